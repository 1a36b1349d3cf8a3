/*
 * Binds each appointment of an Appointment reply to a data-bound row and handles the row's accept
 * and decline buttons. Each bind gives the row a fresh UserClickHandler holding that appointment;
 * both actions go through sendRequest, which posts the new status with the signed-in provider's
 * id. After a parsed reply the server's msg is shown and OwnerAppointmentFragment reloads through
 * its static getAppointments, so this adapter never edits its own list.
 */
package com.fenneno.owners.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenneno.R;
import com.fenneno.controls.CEditText;
import com.fenneno.databinding.ORowAppointmentBinding;
import com.fenneno.owners.fragment.OwnerAppointmentFragment;
import com.fenneno.pojo.Appointment;
import com.fenneno.utils.Constants;
import com.fenneno.utils.StoreUserData;
import com.fenneno.utils.Utils;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the provider's appointments. A pending one can be accepted, or declined with a reason;
 * the appointments page then reloads.
 */
public class OAppointmentAdapter
        extends RecyclerView.Adapter<OAppointmentAdapter.ItemsViewHolder> {

    // Shared with the click handlers and the request call
    Activity activity;
    /**
     * Rows are list.aptmnt: its size is the item count, and position indexes into it.
     */
    Appointment list;

    public OAppointmentAdapter(Activity activity, Appointment list) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(ItemsViewHolder itemsViewHolder, int position) {
        itemsViewHolder.bind(list.aptmnt.get(position), position);
    }

    @Override
    public ItemsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.o_row_appointment, viewGroup, false);
        return new ItemsViewHolder(v);
    }

    @Override
    public int getItemCount() {return list.aptmnt.size();}

    public class ItemsViewHolder extends RecyclerView.ViewHolder {

        ORowAppointmentBinding binding;

        ItemsViewHolder(View itemView) {
            super(itemView);
            // DataBindingUtil.bind attaches the generated ORowAppointmentBinding to the inflated
            // o_row_appointment view.
            binding = DataBindingUtil.bind(itemView);
        }

        public void bind(Appointment.aptmntPOJO appointment, int position) {
            binding.setAppointment(appointment);
            // The handler is rebuilt on every bind, so a recycled holder never acts on the
            // appointment it showed before.
            binding.setHandler(new UserClickHandler(appointment, position));
            // Set both ways on every bind, as holders are recycled.
            int buttons = "pending".equals(appointment.status) ? View.VISIBLE : View.GONE;
            binding.btnAccept.setVisibility(buttons);
            binding.btnDecline.setVisibility(buttons);
            // Worked cases: "pending" shows both buttons and hides the reason; "declined" hides
            // the buttons and shows the reason; any other status, such as "accepted", hides all
            // three.
            binding.tvReason.setVisibility("declined".equals(appointment.status) ? View.VISIBLE : View.GONE);
        }
    }

    public class UserClickHandler {
        private final Appointment.aptmntPOJO appointment;
        int position;

        public UserClickHandler(Appointment.aptmntPOJO appointment, int position) {
            this.appointment = appointment;
            this.position = position;
        }

        public void accept(View view) {
            // Accepting sends an empty string as the reason.
            sendRequest(appointment.appointment_id + "", "accepted", "");
        }

        /**
         * Asks for the reason in a dialog; it is sent as cancel_reason.
         */
        public void decline(View view) {
            // The field is created for each dialog, so every decline starts with an empty reason.
            final CEditText edReason = new CEditText(activity);
            edReason.setHint(R.string.owners_decline_reason_hint);
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.owners_decline_title)
                    .setView(edReason)
                    .setPositiveButton(R.string.decline, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The reason is read only when Decline is pressed; Cancel closes the
                            // dialog without any request.
                            sendRequest(appointment.appointment_id + "", "declined",
                                    edReason.getText().toString());
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                    .show();
        }

        /**
         * Shows the server's msg and reloads the appointments page.
         */
        void sendRequest(String appointmentId, String status, String reason) {
            // Dismissed at the start of both callbacks, so the progress dialog closes on a reply
            // and on a network failure alike.
            Utils.showProgress(activity);
            Call<ResponseBody> result = Utils.CallApi().spAppointmentRequest(
                    new StoreUserData(activity).getString(Constants.USER_ID), appointmentId, status, reason);
            result.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Utils.dismissProgress();
                    try {
                        String res = Utils.body(response);
                        Log.i("API_Response", res);
                        JSONObject object = new JSONObject(res);
                        Utils.showAlert(activity, object.getString("msg"));
                        // Reached only after msg parses; a body without msg throws JSONException
                        // and skips the reload.
                        OwnerAppointmentFragment.getAppointments();
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Utils.dismissProgress();
                    t.printStackTrace();
                }
            });
        }
    }
}

/*
 * Shows the customer's appointments as data-bound rows and handles cancelling them. Each row binds
 * one entry of list.aptmnt together with its own UserClickHandler, and the entry's status decides
 * whether the cancel button and the reason text are visible. The row layout calls the handler's
 * cancel, which asks for confirmation and then sends the request through cancelAppointment. After
 * a parsed reply, AppointmentFragment.getAppointment is called.
 */
package com.fenneno.users.adapter;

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
import com.fenneno.databinding.RowAppointmentBinding;
import com.fenneno.pojo.Appointment;
import com.fenneno.users.fragment.AppointmentFragment;
import com.fenneno.utils.Constants;
import com.fenneno.utils.StoreUserData;
import com.fenneno.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The customer's appointments. A pending or accepted one can be cancelled; a declined one shows
 * its reason.
 */
public class AppointmentAdapter extends RecyclerView.Adapter<AppointmentAdapter.ItemsViewHolder> {
    Activity activity;
    /**
     * The whole response object; the rows come from its aptmnt list.
     */
    Appointment list;

    public AppointmentAdapter(Activity activity, Appointment list) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(ItemsViewHolder itemsViewHolder, int i) {
        // Statuses are compared as exact lowercase strings, so any other value hides both views.
        Appointment.aptmntPOJO object = list.aptmnt.get(i);
        itemsViewHolder.bind(object);
        // Set both ways on every bind, because a recycled holder keeps its previous state.
        boolean live = "pending".equals(object.status) || "accepted".equals(object.status);
        itemsViewHolder.binding.btnCancel.setVisibility(live ? View.VISIBLE : View.GONE);
        itemsViewHolder.binding.tvReason.setVisibility("declined".equals(object.status) ? View.VISIBLE : View.GONE);
    }

    @Override
    public ItemsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_appointment, viewGroup, false);
        return new ItemsViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // The row count follows aptmnt, which must not be null once the adapter is set.
        return list.aptmnt.size();
    }

    public class ItemsViewHolder extends RecyclerView.ViewHolder {
        RowAppointmentBinding binding;

        ItemsViewHolder(View itemView) {
            super(itemView);
            // Attaches the generated binding to the row inflated in onCreateViewHolder.
            binding = DataBindingUtil.bind(itemView);
        }

        public void bind(Appointment.aptmntPOJO appointment) {
            binding.setAppointment(appointment);
            // A fresh handler on each bind, so a recycled row acts on its current appointment
            // rather than the one it showed before.
            binding.setHandler(new UserClickHandler(appointment));
            // Applies the bindings now instead of on the next frame, so the row holds the right
            // data before it is drawn.
            binding.executePendingBindings();
        }
    }

    public class UserClickHandler {
        /**
         * Fixed when the row is bound; cancel acts on this appointment only.
         */
        private final Appointment.aptmntPOJO appointment;

        public UserClickHandler(Appointment.aptmntPOJO appointment) {
            this.appointment = appointment;
        }

        /**
         * Asks first; on yes sends status "cancelled", shows the server's msg and reloads the list.
         */
        public void cancel(View view) {
            // Nothing is sent unless Yes is pressed; No just closes the dialog.
            new AlertDialog.Builder(activity)
                    .setMessage("Do you want to cancel this appointment?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelAppointment();
                        }
                    })
                    .setNegativeButton("No", null)
                    .show();
        }

        void cancelAppointment() {
            Utils.showProgress(activity);
            // The appointment id is sent as a string, together with the stored user id.
            Call<ResponseBody> result = Utils.CallApi().userCancelRequest(
                    new StoreUserData(activity).getString(Constants.USER_ID),
                    "" + appointment.appointment_id, "cancelled");
            result.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Utils.dismissProgress();
                    try {
                        String res = Utils.body(response);
                        Log.i("API_Response", res);
                        JSONObject jsonObject = new JSONObject(res);
                        Utils.showAlert(activity, jsonObject.getString("msg"));
                        // Reached only when the body parsed and held msg; this adapter's list is
                        // not changed here.
                        AppointmentFragment.getAppointment();
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // On a failed call only the progress is hidden, and the list is not refreshed.
                    Utils.dismissProgress();
                    t.printStackTrace();
                }
            });
        }
    }
}

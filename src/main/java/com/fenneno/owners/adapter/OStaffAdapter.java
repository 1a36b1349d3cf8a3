/*
 * Binds each staff member of one provider to a data-bound row with delete and edit actions. Each
 * bind attaches a UserClickHandler holding that member and its position. Delete asks for
 * confirmation and posts the staff id with the signed-in provider's id. It then shows the server's
 * msg and reloads the whole list through the host StaffManageActivity. A tap on the row opens
 * AddStaffActivity with the row's position.
 */
package com.fenneno.owners.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenneno.R;
import com.fenneno.databinding.ORowStaffBinding;
import com.fenneno.owners.activity.AddStaffActivity;
import com.fenneno.owners.activity.StaffManageActivity;
import com.fenneno.pojo.ServiceProvider;
import com.fenneno.pojo.Staff;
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
 * Lists a provider's staff. A row can be deleted after confirmation or opened in the add/edit
 * screen.
 */
public class OStaffAdapter
        extends RecyclerView.Adapter<OStaffAdapter.ItemsViewHolder> {

    // Shared with the click handlers and delete call
    Activity activity;
    /**
     * Rows come from list.staff.
     */
    ServiceProvider.ServiceProviderPOJO list;

    public OStaffAdapter(Activity activity,
                         ServiceProvider.ServiceProviderPOJO list) {
        // Positions handed to the click handlers index list.staff of this object.
        this.list = list;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(ItemsViewHolder itemsViewHolder, int position) {
        // The position is passed on so the handler can name the same row when it opens the edit
        // screen.
        itemsViewHolder.bind(list.staff.get(position), position);
    }

    @Override
    public ItemsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.o_row_staff, viewGroup, false);
        return new ItemsViewHolder(v);
    }

    @Override
    public int getItemCount() {return list.staff.size();}

    public class ItemsViewHolder extends RecyclerView.ViewHolder {

        ORowStaffBinding binding;

        ItemsViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        public void bind(Staff.StaffPOJO staff, int position) {
            binding.setStaff(staff);
            // Rebuilt on each bind, so a recycled holder deletes or edits the member it now shows.
            binding.setHandler(new UserClickHandler(staff, position));
        }
    }

    public class UserClickHandler {
        private final Staff.StaffPOJO staff;
        int position;

        public UserClickHandler(Staff.StaffPOJO staff, int position) {
            this.staff = staff;
            this.position = position;
        }

        public void delete(View view) {
            // The confirmation names the member on a second line; "No" closes the dialog with no
            // request.
            new AlertDialog.Builder(activity)
                    .setMessage("Are you sure you want to remove this staff member?\n" + staff.name)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // staff_id is turned into text with + "" because deleteStaff takes a
                            // String.
                            deleteStaff(staff.staff_id + "");
                        }
                    })
                    .setNegativeButton("No", null)
                    .create()
                    .show();
        }

        /**
         * The adapter's activity must be a StaffManageActivity, since the success path casts it to
         * reload.
         */
        public void deleteStaff(String staffId) {
            // Progress is dismissed first in both callbacks, so it closes on a reply and on a
            // network failure.
            Utils.showProgress(activity);
            Call<ResponseBody> result = Utils.CallApi().staffDelete(
                    new StoreUserData(activity).getString(Constants.USER_ID), staffId);
            result.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Utils.dismissProgress();
                    try {
                        String res = Utils.body(response);
                        Log.i("API_Response", res);
                        JSONObject object = new JSONObject(res);
                        // If the body has no msg, the JSONException skips both the alert and the
                        // reload.
                        Utils.showAlert(activity, object.getString("msg"));
                        ((StaffManageActivity) activity).getServices();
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

        /**
         * AddStaffActivity reads the row from the provider's staff list at "position".
         */
        public void onClick(View view) {
            // Passes only the index, not the member, so the member must still be at this position
            // in the list AddStaffActivity reads.
            activity.startActivity(new Intent(activity, AddStaffActivity.class)
                    .putExtra("position", position));
        }
    }
}

/*
 * Shows a list of holidays in a RecyclerView, one row_holiday row per entry, and lets the user
 * delete a holiday after confirming in a dialog. onCreateViewHolder inflates a row,
 * onBindViewHolder hands the item at that position to the holder, and the holder's bind puts the
 * holiday and a new UserClickHandler on the row's data binding. The handler's onClick shows a
 * Yes/No dialog, and Yes calls deleteHoliday, which sends the delete request with the stored user
 * id and then asks the hosting activity to reload. The activity and the list are shared by every
 * handler the adapter creates.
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
import com.fenneno.databinding.RowHolidayBinding;
import com.fenneno.owners.activity.HolidayManageActivity;
import com.fenneno.pojo.Holiday;
import com.fenneno.utils.Constants;
import com.fenneno.utils.StoreUserData;
import com.fenneno.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HolidayAdapter
        extends RecyclerView.Adapter<HolidayAdapter.ItemsViewHolder> {

    // Shared with the click handlers and delete call
    Activity activity;
    /**
     * Stored as given, not copied: rows are read from it by position and its size is the row
     * count, so changes the caller makes to it show up when rows are next bound.
     */
    ArrayList<Holiday.HolidayPOJO> list;

    public HolidayAdapter(Activity activity,
                          ArrayList<Holiday.HolidayPOJO> list) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(ItemsViewHolder itemsViewHolder, int position) {
        // position stays within 0 to list.size()-1 because getItemCount reports list.size().
        Holiday.HolidayPOJO object =
                list.get(position);
        itemsViewHolder.bind(object, position);
    }

    @Override
    public ItemsViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                              int viewType) {
        // Inflated with attachToRoot false, so the parent supplies layout params while the
        // RecyclerView attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.row_holiday, viewGroup, false);
        return new ItemsViewHolder(v);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {return list.size();}

    public class ItemsViewHolder extends RecyclerView.ViewHolder {

        RowHolidayBinding binding;

        ItemsViewHolder(View itemView) {
            super(itemView);
            // Each holder keeps this one binding and reuses it whenever the recycled row shows
            // another holiday.
            binding = DataBindingUtil.bind(itemView);
        }

        public void bind(Holiday.HolidayPOJO holiday, int position) {
            binding.setHoliday(holiday);
            // A fresh handler on every bind, so a recycled row's handler always refers to the
            // holiday it now shows, not the one it showed before.
            binding.setHandler(new UserClickHandler(holiday ,position));
        }
    }

    public class UserClickHandler {
        private final Holiday.HolidayPOJO holiday;
        int position;

        public UserClickHandler(Holiday.HolidayPOJO holiday,
                                int position) {
            this.holiday = holiday;
            this.position = position;
        }

        public void onClick(View view) {

            // The holiday's content is appended on a new line so the user sees which entry is
            // about to go.
            final AlertDialog dialog =
                    new AlertDialog.Builder(activity)
                            .setMessage("Are you sure you want to remove this holiday?\n" + holiday.content)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Appending "" turns the id into the String that the delete
                                    // call takes.
                                    deleteHoliday(holiday.holiday_id + "");
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                // The empty No listener leaves everything as it is; AlertDialog
                                // closes itself after either button.
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            })
                            .create();
            dialog.show();

        }

        /**
         * Driven by the adapter's activity. That activity must be a HolidayManageActivity, because
         * the success path casts it.
         */
        public void deleteHoliday(String holidayId) {
            // The progress shown here is dismissed as the first step of both onResponse and
            // onFailure, so it closes however the call ends.
            Utils.showProgress(activity);
            // Sends the stored USER_ID together with the holiday id; enqueue runs the request in
            // the background and reports through the callback below.
            Call<ResponseBody> result =
                    Utils.CallApi().holidayDelete(new
                                                       StoreUserData(activity).getString(Constants.USER_ID),holidayId);

            result.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call,
                                       Response<ResponseBody> response) {
                    Utils.dismissProgress();
                    try {
                        // Every response that reaches onResponse is parsed, whatever its status.
                        // If reading the body or parsing fails, or there is no msg field, the
                        // exception is caught and printed, and the reload below is skipped.
                        String res = Utils.body(response);
                        JSONObject object = new JSONObject(res);
                        Utils.showAlert(activity, object.getString("msg"));
                          Log.i("API_Response", res);
                        // Reload the list in the hosting screen
                        ((HolidayManageActivity)activity).getHolidays();

                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // On a network failure only the progress is dismissed; no alert appears and
                    // the list stays as it was.
                    Utils.dismissProgress();
                    t.printStackTrace();
                }
            });

        }

    }
}

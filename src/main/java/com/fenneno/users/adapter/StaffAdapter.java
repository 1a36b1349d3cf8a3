/*
 * Lists staff members in a RecyclerView from a plain ArrayList, with one data-bound row each. A
 * single boolean set at construction switches the adapter between booking mode and view-only mode.
 * That boolean sets whether each row's image is visible and what a tap does. In booking mode a tap
 * needs a stored mobile number and then calls StaffListActivity.selectTime with the staff id.
 * Otherwise the tap is only logged.
 */
package com.fenneno.users.adapter;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenneno.R;
import com.fenneno.databinding.RowStaffBinding;
import com.fenneno.pojo.Staff;
import com.fenneno.users.activity.StaffListActivity;
import com.fenneno.utils.Constants;
import com.fenneno.utils.StoreUserData;
import com.fenneno.utils.Utils;

import java.util.ArrayList;

public class StaffAdapter extends RecyclerView.Adapter<StaffAdapter.ItemsViewHolder> {
    Activity activity;
    /**
     * The list is kept as passed, not copied, so changes made through the same reference show up
     * in getItemCount.
     */
    ArrayList<Staff.StaffPOJO> list;
    /**
     * This adapter's mode, for its rows and their handlers.
     */
    boolean book;

    /**
     * book cannot change after construction, so switching modes needs a new adapter.
     */
    public StaffAdapter(Activity activity, ArrayList<Staff.StaffPOJO> list, boolean book){
        this.book = book;
        this.list = list;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(ItemsViewHolder itemsViewHolder, int i) {
        Staff.StaffPOJO object = list.get(i);
        itemsViewHolder.bind(object,i);
        // Visibility is set on every bind, so each row, recycled or not, ends up matching the
        // adapter's mode.
        if (book)
            itemsViewHolder.image.setVisibility(View.VISIBLE);
        else
            itemsViewHolder.image.setVisibility(View.GONE);
    }

    @Override
    public ItemsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_staff, viewGroup, false);
        return new ItemsViewHolder(v);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ItemsViewHolder extends RecyclerView.ViewHolder {
        RowStaffBinding binding;
        ImageView image;

        ItemsViewHolder(View itemView) {
            super(itemView);
            // The binding renders the staff data. image is looked up separately so
            // onBindViewHolder can toggle it.
            binding = DataBindingUtil.bind(itemView);
            image = itemView.findViewById(R.id.image);
        }

        public void bind(Staff.StaffPOJO staff, int position) {
            binding.setStaff(staff);
            // A fresh handler per bind ties the click to the staff member the row currently shows.
            binding.setHandler(new UserClickHandler(staff,position));
        }
    }

    public class UserClickHandler {
        private final Staff.StaffPOJO staff;
        int position;

        public UserClickHandler(Staff.StaffPOJO staff, int position) {
            this.staff = staff;
            this.position = position;
        }

        public void onClick(View view){
            if (book) {
                // Booking needs a non-empty stored mobile number, for example "9876543210". An
                // empty value shows the profile alert instead. The cast requires the activity to
                // be a StaffListActivity.
                if (new StoreUserData(activity).getString(Constants.USER_MOBILE).length()>0)
                    ((StaffListActivity) activity).selectTime(staff.staff_id);
                else
                    Utils.showAlert(activity,"Please update your profile by adding mobile number.");
            }else{
                // In view-only mode the tap has no effect beyond this log line.
                Log.i("TAG", "onClick: "+book);
            }
        }
    }
}

/*
 * Lists staff members in app_row_staff rows and, when built in booking mode, lets a tap pick the
 * staff member for an appointment. The book flag is fixed at construction and read in two places:
 * onBindViewHolder shows or hides each row's image by it, and the handler's onClick either asks
 * the hosting AppStaffListActivity to selectTime for the tapped staff id or only logs. Each bind
 * attaches the staff record and a new UserClickHandler to the row's data binding.
 */
package com.fenneno.owners.appointment;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenneno.R;
import com.fenneno.databinding.AppRowStaffBinding;
import com.fenneno.pojo.Staff;

import java.util.ArrayList;

public class AppStaffAdapter
    extends RecyclerView.Adapter<AppStaffAdapter.ItemsViewHolder> {

  // Shared with the click handlers
  Activity activity;
  /**
   * Kept as given and read by position; its size is the row count.
   */
  ArrayList<Staff.StaffPOJO> list;
  /**
   * This adapter's mode, for its rows and their handlers.
   */
  boolean book;


  public AppStaffAdapter(Activity activity,
                         ArrayList<Staff.StaffPOJO> list,
                         boolean book) {
    this.book = book;
    this.list = list;
    this.activity = activity;
  }

  @Override
  public void onBindViewHolder(ItemsViewHolder itemsViewHolder, int position) {
    Staff.StaffPOJO object =
        list.get(position);
    itemsViewHolder.bind(object, position);
    // Both branches set visibility, so a row never relies on the image's visibility from the
    // layout or from an earlier bind of a recycled holder.
    if (book) {
      itemsViewHolder.image.setVisibility(View.VISIBLE);
    } else {itemsViewHolder.image.setVisibility(View.GONE);}


  }

  @Override
  public ItemsViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                            int viewType) {
    View v = LayoutInflater.from(viewGroup.getContext()).inflate(
        R.layout.app_row_staff, viewGroup, false);
    return new ItemsViewHolder(v);
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
  }

  @Override
  public int getItemCount() {return list.size();}

  public class ItemsViewHolder extends RecyclerView.ViewHolder {

    ImageView image;
    AppRowStaffBinding binding;

    ItemsViewHolder(View itemView) {
      super(itemView);
      binding = DataBindingUtil.bind(itemView);
     // This is the view onBindViewHolder shows or hides by book.
     image = itemView.findViewById(R.id.image);
    }

    public void bind(Staff.StaffPOJO staff, int position) {
      binding.setStaff(staff);
        // A new handler per bind keeps a recycled row's tap tied to the staff member it now shows,
        // since onClick reads that staff_id.
        binding.setHandler(new UserClickHandler(staff,position));
    }
  }

  public class UserClickHandler{
      private final Staff.StaffPOJO staff;
      int position;

      public UserClickHandler(Staff.StaffPOJO staff,int position){
          this.staff=staff;
          this.position=position;
      }

      public void onClick(View view) {

          // Booking mode needs the adapter's activity to be an AppStaffListActivity, which the cast
          // assumes. Outside booking mode the tap is only logged.
          if (book) {
              ((AppStaffListActivity) activity).selectTime(staff.staff_id);
          } else {
              Log.i("TAG", "onClick: " + book);

          }
      }
  }
}

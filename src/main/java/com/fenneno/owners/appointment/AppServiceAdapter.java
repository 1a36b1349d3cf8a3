/*
 * Lists a provider's services for booking an appointment, one app_row_service row per entry in the
 * provider's service list. Each bind gives the row's binding the service and a new
 * UserClickHandler. That handler's onClick starts AppStaffListActivity with book set to true, the
 * chosen service id and the row position, leaving the next step to that screen. The adapter sends
 * no requests and never changes the list.
 */
package com.fenneno.owners.appointment;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenneno.R;
import com.fenneno.databinding.AppRowServiceBinding;
import com.fenneno.pojo.Service;
import com.fenneno.pojo.ServiceProvider;

public class AppServiceAdapter
    extends RecyclerView.Adapter<AppServiceAdapter.ItemsViewHolder> {

  // Shared with the click handlers
  Activity activity;
  /**
   * A provider object whose service field holds the rows; onBindViewHolder and getItemCount both
   * read list.service, so it must be non-null.
   */
  ServiceProvider.ServiceProviderPOJO list;

  public AppServiceAdapter(Activity activity,
                           ServiceProvider.ServiceProviderPOJO list) {
    this.list = list;
    this.activity = activity;
  }

  @Override
  public void onBindViewHolder(ItemsViewHolder itemsViewHolder, int position) {
    Service.ServicePOJO object =
        list.service.get(position);
    itemsViewHolder.bind(object, position);
  }

  @Override
  public ItemsViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                            int viewType) {
    View v = LayoutInflater.from(viewGroup.getContext()).inflate(
        R.layout.app_row_service, viewGroup, false);
    return new ItemsViewHolder(v);
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
  }

  @Override
  public int getItemCount() {return list.service.size();}

  public class ItemsViewHolder extends RecyclerView.ViewHolder {

    TextView tvName, tvAddress, tvAbout;
    AppRowServiceBinding binding;

    ItemsViewHolder(View itemView) {
      super(itemView);
      tvName = itemView.findViewById(R.id.tv_name);
      tvAddress = itemView.findViewById(R.id.tv_address);
      tvAbout = itemView.findViewById(R.id.tv_about);
      binding = DataBindingUtil.bind(itemView);
    }

    public void bind(Service.ServicePOJO service, int position) {
      binding.setService(service);
        // A new handler on every bind, so a recycled row starts the booking for the service it now
        // shows.
        binding.setHandler(new UserClickHandler(service,position));
    }
  }

  public class UserClickHandler{
      private final Service.ServicePOJO service;
      int position;

      public UserClickHandler(Service.ServicePOJO service, int position){
          this.service=service;
          this.position=position;
      }


      public void onClick(View view) {
          // The extras are keyed "book", "service_id" and "position"; the started screen has to
          // read them with the same keys and types, and service_id goes in with its own type, not
          // turned into a String.
          activity.startActivity(new Intent(activity,
              AppStaffListActivity.class).putExtra("book", true)
              .putExtra("service_id", service.service_id)
              .putExtra("position", position));

      }
  }
}

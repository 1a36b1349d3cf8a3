/*
 * Shows service providers in a RecyclerView, one data-bound row per entry of
 * ServiceProvider.servicePList. Each bind attaches a fresh UserClickHandler holding that row's
 * provider and adapter position. A tap opens OwnerDetails for that provider and passes the row's
 * position as well.
 */
package com.fenneno.users.adapter;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenneno.R;
import com.fenneno.databinding.RowServiceProviderBinding;
import com.fenneno.pojo.ServiceProvider;
import com.fenneno.users.activity.OwnerDetails;

public class ServiceProviderAdapter extends RecyclerView.Adapter<ServiceProviderAdapter.ItemsViewHolder> {
    /**
     * For the handlers of this adapter's rows.
     */
    Activity activity;
    /**
     * Rows and the item count both come from servicePList.
     */
    ServiceProvider list;

    public ServiceProviderAdapter(Activity activity, ServiceProvider list){
        this.list = list;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(ItemsViewHolder itemsViewHolder, int i) {
        // i is the row's adapter position. It is passed on to the handler, so the "position" extra
        // is the index within servicePList.
        ServiceProvider.ServiceProviderPOJO object = list.servicePList.get(i);
        itemsViewHolder.bind(object,i);
    }

    @Override
    public ItemsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_service_provider, viewGroup, false);
        return new ItemsViewHolder(v);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return list.servicePList.size();
    }

    public class ItemsViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvAddress, tvAbout;
        RowServiceProviderBinding binding;

        ItemsViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvAbout = itemView.findViewById(R.id.tv_about);

            // Rows render through this binding. The TextViews above are not used by bind.
            binding = DataBindingUtil.bind(itemView);
        }

        public void bind(ServiceProvider.ServiceProviderPOJO service, int position) {
            binding.setService(service);
            // A new handler on each bind makes a recycled row's click carry its current provider
            // and position.
            binding.setHandler(new UserClickHandler(service,position));
        }
    }

    public class UserClickHandler {
        private final ServiceProvider.ServiceProviderPOJO serviceProviderPOJO;
        int position;

        public UserClickHandler(ServiceProvider.ServiceProviderPOJO serviceProviderPOJO, int position) {
            this.serviceProviderPOJO = serviceProviderPOJO;
            this.position = position;
        }

        public void onClick(View view){
            Log.i("onclick", "onclick");
            // Sends providerId plus the row index. OwnerDetails is opened for every user type,
            // with no user-type check.
            activity.startActivity(new Intent(activity, OwnerDetails.class)
                    .putExtra("providerId", serviceProviderPOJO.service_provider_id).putExtra("position",position));
        }
    }
}

/*
 * Lists the services of one service provider, one data-bound row per entry of that provider's
 * service list. Each row gets a click handler that opens StaffListActivity in booking mode with
 * the service's id and time. Every row passes the same position, the one the adapter was
 * constructed with, rather than its own index.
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
import com.fenneno.databinding.RowServiceBinding;
import com.fenneno.pojo.Service;
import com.fenneno.pojo.ServiceProvider;
import com.fenneno.users.activity.StaffListActivity;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ItemsViewHolder> {
    Activity activity;
    /**
     * A single provider object, not a list. Its service field supplies the rows.
     */
    ServiceProvider.ServiceProviderPOJO list;
    /**
     * Set once in the constructor. It is the value every row forwards, not a row index.
     */
    int position;
    public ServiceAdapter(Activity activity, ServiceProvider.ServiceProviderPOJO list, int position){
        this.list = list;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onBindViewHolder(ItemsViewHolder itemsViewHolder, int i) {
        Service.ServicePOJO object = list.service.get(i);
        // The adapter-level position is passed here instead of i, so all rows share it. For
        // example, with position = 3, rows 0, 1 and 2 all send position 3.
        itemsViewHolder.bind(object,position);
    }

    @Override
    public ItemsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_service, viewGroup, false);
        return new ItemsViewHolder(v);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return list.service.size();
    }

    public class ItemsViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvAddress, tvAbout;
        RowServiceBinding binding;

        ItemsViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvAbout = itemView.findViewById(R.id.tv_about);

            // Rows render through this binding. The TextViews above are not read by bind.
            binding = DataBindingUtil.bind(itemView);
        }
        public void bind(Service.ServicePOJO service, int position) {
            binding.setService(service);
            binding.setHandler(new UserClickHandler(service,position));
        }
    }

    public class UserClickHandler {
        private final Service.ServicePOJO service;
        int position;

        public UserClickHandler(Service.ServicePOJO service, int position) {
            this.service = service;
            this.position = position;
        }

        public void onClick(View view){
            Log.i("onclick", "onclick");
            // "book" is always true here. The service id, the service time and the shared position
            // go along with it.
            activity.startActivity(new Intent(activity, StaffListActivity.class).putExtra("book",true)
            .putExtra("service_id",service.service_id).putExtra("service_time",service.service_time)
            .putExtra("position", position));

        }
    }
}

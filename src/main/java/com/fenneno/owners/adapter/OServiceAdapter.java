/*
 * Lists a service provider's services in a RecyclerView with o_row_service rows, and gives each
 * row two actions: delete the service after confirmation, or open AddServiceActivity for it. Rows
 * come from the service list inside the provider object, and each bind gives the row's data
 * binding the service and a new UserClickHandler. delete shows a Yes/No dialog whose Yes runs
 * deleteService, which sends the stored user id and the service id and, once the server answers
 * with a msg, reloads through the hosting ServiceManageActivity. onClick instead starts
 * AddServiceActivity with the row's adapter position as the "position" extra.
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
import android.widget.TextView;

import com.fenneno.R;
import com.fenneno.databinding.ORowServiceBinding;
import com.fenneno.owners.activity.AddServiceActivity;
import com.fenneno.owners.activity.ServiceManageActivity;
import com.fenneno.pojo.Service;
import com.fenneno.pojo.ServiceProvider;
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

public class OServiceAdapter
        extends RecyclerView.Adapter<OServiceAdapter.ItemsViewHolder> {

    // Shared with the click handlers and delete call
    Activity activity;
    /**
     * A single provider object whose service field supplies the rows; onBindViewHolder and
     * getItemCount both read list.service, so that field must be non-null by the time the
     * RecyclerView asks for a count.
     */
    ServiceProvider.ServiceProviderPOJO list;

    public OServiceAdapter(Activity activity,
                           ServiceProvider.ServiceProviderPOJO list) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(ItemsViewHolder itemsViewHolder, int position) {
        // position indexes list.service, which getItemCount bounds to 0 through size()-1.
        Service.ServicePOJO object =
                list.service.get(position);
        itemsViewHolder.bind(object, position);
    }

    @Override
    public ItemsViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                              int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to itself later.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.o_row_service, viewGroup, false);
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
        ORowServiceBinding binding;

        ItemsViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvAbout = itemView.findViewById(R.id.tv_about);
            // Each holder keeps one generated binding and reuses it whenever its row is recycled
            // for another service.
            binding = DataBindingUtil.bind(itemView);
        }

        public void bind(Service.ServicePOJO service, int position) {
            binding.setService(service);
            // A new handler per bind keeps a recycled row's actions tied to the service it now
            // shows.
            binding.setHandler(new UserClickHandler(service,position));
        }
    }

    public class UserClickHandler {
        private final Service.ServicePOJO service;
        int position;

        public UserClickHandler(Service.ServicePOJO service,
                                int position) {
            this.service = service;
            this.position = position;
        }

        /**
         * Only asks for confirmation; nothing is sent until Yes runs deleteService.
         */
        public void delete(View view) {

            final AlertDialog dialog =
                    new AlertDialog.Builder(activity)
                            .setMessage("Are you sure you want to remove this service?\n" + service.service_name)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The id is turned into a String by appending "", matching the
                                    // parameter of deleteService.
                                    deleteService(service.service_id + "");
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                // No does nothing beyond the dialog closing itself.
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            })
                            .create();
            dialog.show();

        }

        /**
         * The adapter's activity must be a ServiceManageActivity, since the success path casts it to
         * reload.
         */
        public void deleteService(String serviceId) {
            // Both callbacks dismiss this progress first, so it never outlives the request.
            Utils.showProgress(activity);
            Call<ResponseBody> result =
                    Utils.CallApi().serviceDelete(new
                                                           StoreUserData(activity).getString(Constants.USER_ID),serviceId);

            result.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call,
                                       Response<ResponseBody> response) {
                    Utils.dismissProgress();
                    try {
                        // Parsed whatever the HTTP status. A body that cannot be read, is not JSON
                        // or lacks msg is printed and caught, and then the reload is skipped
                        // because it comes after.
                        String res = Utils.body(response);
                        JSONObject object = new JSONObject(res);
                        Utils.showAlert(activity, object.getString("msg"));
                         Log.i("API_Response", res);
                        // Reload the list in the hosting screen
                        ((ServiceManageActivity)activity).getServices();

                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure only closes the progress; the list is left unchanged and
                    // no message is shown.
                    Utils.dismissProgress();
                    t.printStackTrace();
                }
            });

        }


        /**
         * Passes the list.service index captured when the row was bound, not the service itself,
         * so the started screen gets only that index under "position".
         */
        public void onClick(View view) {
            activity.startActivity(new Intent(activity,
                                             AddServiceActivity.class).putExtra("position", position));
        }
    }
}

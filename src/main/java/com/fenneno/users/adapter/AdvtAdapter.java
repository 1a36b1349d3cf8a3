/*
 * Shows a list of advertisements in a RecyclerView, one data-bound row per entry of
 * Advertisement.advtList. Each row binds its AdvtPOJO and a fresh UserClickHandler into the
 * layout. The handler either opens the provider's details or shows the image full screen. The
 * details click is ignored unless the stored user type equals Constants.USER.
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
import com.fenneno.databinding.RowAdvertisementBinding;
import com.fenneno.main.FullScreenImage;
import com.fenneno.pojo.Advertisement;
import com.fenneno.users.activity.OwnerDetails;
import com.fenneno.utils.Constants;
import com.fenneno.utils.StoreUserData;

public class AdvtAdapter extends RecyclerView.Adapter<AdvtAdapter.ItemsViewHolder> {
    /**
     * The activity this adapter's handlers start activities from.
     */
    Activity activity;
    /**
     * The rows come from this object's advtList. getItemCount and onBindViewHolder both read it,
     * so the two stay consistent only while the list is not changed without notifying the adapter.
     */
    Advertisement list;

    public AdvtAdapter(Activity activity, Advertisement list){
        this.list = list;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(ItemsViewHolder itemsViewHolder, int i) {
        // The adapter position i indexes advtList directly. For example, i = 0 binds the first
        // advertisement.
        Advertisement.AdvtPOJO object = list.advtList.get(i);
        itemsViewHolder.bind(object,i);
    }

    @Override
    public ItemsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_advertisement, viewGroup, false);
        return new ItemsViewHolder(v);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return list.advtList.size();
    }

    public class ItemsViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvAddress, tvAbout;
        RowAdvertisementBinding binding;

        ItemsViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvAbout = itemView.findViewById(R.id.tv_about);

            // The rows are drawn through this binding. The TextViews found above are not used by
            // bind.
            binding = DataBindingUtil.bind(itemView);
        }

        public void bind(Advertisement.AdvtPOJO advt, int position) {
            binding.setAdvt(advt);
            // A new handler is made on every bind, so a recycled row's clicks act on the
            // advertisement it shows now, not on the one it showed before.
            binding.setHandler(new UserClickHandler(advt,position));
        }
    }

    public class UserClickHandler {
        private final Advertisement.AdvtPOJO advt;
        int position;

        public UserClickHandler(Advertisement.AdvtPOJO advt, int position) {
            this.advt = advt;
            this.position = position;
        }

        public void onClick(View view){
            Log.i("onclick", "onclick");
            // The user type is read from storage on each click. Only the Constants.USER type opens
            // OwnerDetails; for any other type the click just logs.
            if (new StoreUserData(activity).getString(Constants.USER_TYPE).equals(Constants.USER)){
                activity.startActivity(new Intent(activity, OwnerDetails.class)
                        .putExtra("providerId", advt.service_provider_id));
            }
        }

        /**
         * Unlike onClick, this opens the full-screen image for every user type and passes only the
         * image URL.
         */
        public void fullScreen(View view){
            activity.startActivity(new Intent(activity, FullScreenImage.class)
                    .putExtra("imageUrl", advt.advertisement_image));
        }
    }
}

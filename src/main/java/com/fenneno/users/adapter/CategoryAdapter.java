/*
 * Lists service categories in a RecyclerView, one data-bound row per entry of
 * Category.categoryList. A tap on a row does not start an activity. It asks the hosting
 * UserMainActivity to show a ServiceProviderFragment titled with the category name, and passes the
 * category id in a Bundle. The adapter therefore works only inside UserMainActivity.
 */
package com.fenneno.users.adapter;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenneno.R;
import com.fenneno.databinding.RowServiceCategoryBinding;
import com.fenneno.pojo.Category;
import com.fenneno.users.activity.UserMainActivity;
import com.fenneno.users.fragment.ServiceProviderFragment;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ItemsViewHolder> {
    /**
     * For the handlers of this adapter's rows.
     */
    Activity activity;
    /**
     * Rows are read from categoryList, which is also what getItemCount counts.
     */
    Category list;

    public CategoryAdapter(Activity activity, Category list){
        this.list = list;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(ItemsViewHolder itemsViewHolder, int i) {
        Category.CategoryPOJO object = list.categoryList.get(i);
        itemsViewHolder.bind(object,i);
    }

    @Override
    public ItemsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_service_category, viewGroup, false);
        return new ItemsViewHolder(v);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return list.categoryList.size();
    }

    public class ItemsViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivCategory;
        RowServiceCategoryBinding binding;

        ItemsViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_category_name);
            ivCategory = itemView.findViewById(R.id.iv_category);

            // Rows render through this binding. tvName and ivCategory are looked up but not used
            // by bind.
            binding = DataBindingUtil.bind(itemView);
        }

        public void bind(Category.CategoryPOJO category, int position) {
            binding.setObject(category);
            // A fresh handler on each bind keeps clicks tied to the category the row currently
            // shows.
            binding.setHandler(new UserClickHandler(category,position));
        }
    }

    public class UserClickHandler {
        private final Category.CategoryPOJO category;
        int position;

        public UserClickHandler(Category.CategoryPOJO category, int position) {
            this.category = category;
            this.position = position;
        }

        public void onClick(View view){
            Log.i("onclick", "onclick");
            // The fragment reads the category through the "catId" key. The cast below requires the
            // adapter's activity to be a UserMainActivity; any other activity throws a
            // ClassCastException on click.
            Bundle bundle = new Bundle();
            bundle.putInt("catId", category.category_id);
            ((UserMainActivity) activity).changeFragment(new ServiceProviderFragment(),
                    category.category_name, bundle, true);
        }
    }
}

package com.fenneno.owners.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.fenneno.R;
import com.fenneno.owners.adapter.OStaffAdapter;
import com.fenneno.pojo.ServiceProvider;

/**
 * Lists the signed-in provider's staff; add opens AddStaffActivity, a row opens it in edit mode.
 */
public class StaffManageActivity extends ProviderItemsActivity {

    @Override
    int layout() {
        return R.layout.activity_staff_manage;
    }

    @Override
    Class<? extends Activity> addScreen() {
        return AddStaffActivity.class;
    }

    @Override
    RecyclerView.Adapter adapter(ServiceProvider.ServiceProviderPOJO provider) {
        return new OStaffAdapter(activity, provider);
    }
}

package com.fenneno.owners.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.fenneno.R;
import com.fenneno.owners.adapter.OServiceAdapter;
import com.fenneno.pojo.ServiceProvider;

/**
 * Lists the signed-in provider's services; add opens AddServiceActivity, a row opens it in edit mode.
 */
public class ServiceManageActivity extends ProviderItemsActivity {

    @Override
    int layout() {
        return R.layout.activity_service_manage;
    }

    @Override
    Class<? extends Activity> addScreen() {
        return AddServiceActivity.class;
    }

    @Override
    RecyclerView.Adapter adapter(ServiceProvider.ServiceProviderPOJO provider) {
        return new OServiceAdapter(activity, provider);
    }
}

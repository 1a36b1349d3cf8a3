/*
 * Lists the services of the provider stored at the "position" index of the shared
 * Constants._serviceProvider list, which OwnerDetails fills before starting this screen. It passes
 * that provider and index to ServiceAdapter and shows a placeholder image when the provider has no
 * services.
 */
package com.fenneno.users.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenneno.R;
import com.fenneno.pojo.ServiceProvider;
import com.fenneno.users.adapter.ServiceAdapter;
import com.fenneno.utils.Constants;
import com.fenneno.utils.StoreUserData;

public class ServiceListActivity extends AppCompatActivity {

    Activity activity;
    StoreUserData storeUserData;

    private RelativeLayout header;
    private ImageView back;

    private RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    ImageView ivNoResult;

    ServiceProvider.ServiceProviderPOJO serviceProviderPOJO;

    int providerId = -1, position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_list);

        providerId = getIntent().getIntExtra("providerId", -1);
        position = getIntent().getIntExtra("position", -1);

        // Must come before the adapter is set, because it assigns activity and creates the
        // RecyclerView's layout manager.
        findViews();

        // The provider comes only from the shared list at this index, so position must have been
        // supplied.
        if (position != -1)
            serviceProviderPOJO = Constants._serviceProvider.servicePList.get(position);

        recyclerView.setAdapter(new ServiceAdapter(activity, serviceProviderPOJO, position));

        // The adapter is set even when the list is empty; the placeholder image is then shown over
        // the empty list.
        if (serviceProviderPOJO.service.size() == 0) {
            ivNoResult.setVisibility(View.VISIBLE);
        } else {
            ivNoResult.setVisibility(View.GONE);
        }
    }

    private void findViews() {
        activity = this;
        storeUserData = new StoreUserData(activity);

        header = findViewById(R.id.header);
        back = findViewById(R.id.back);

        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // Tells the RecyclerView that adapter changes never alter its own size, so it can skip
        // re-measuring.
        recyclerView.setHasFixedSize(true);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ivNoResult = findViewById(R.id.iv_no_result);
    }
}

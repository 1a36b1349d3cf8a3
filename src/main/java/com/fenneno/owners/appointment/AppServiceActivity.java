/*
 * Fetches the signed-in provider's details once, when the screen is created, and lists that
 * provider's services through AppServiceAdapter. The reply also replaces the shared
 * Constants._serviceProvider that other screens read. Back simply finishes.
 */
package com.fenneno.owners.appointment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.fenneno.R;
import com.fenneno.pojo.ServiceProvider;
import com.fenneno.utils.Constants;
import com.fenneno.utils.StoreUserData;
import com.fenneno.utils.Utils;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * First step of a walk-in booking: the signed-in provider's own services. A row leads on to
 * AppStaffListActivity.
 */
public class AppServiceActivity extends AppCompatActivity {

    /**
     * Context for StoreUserData and the adapter; set in onCreate before the fetch.
     */
    Activity activity;
    StoreUserData storeUserData;
    private ImageView back;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_service);
        activity = this;
        storeUserData = new StoreUserData(activity);
        back = findViewById(R.id.back);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Loaded once here rather than in onResume, so the list is not refreshed when the user
        // comes back from a later step.
        getServices();
    }

    /**
     * Loads the provider's details into Constants._serviceProvider and lists its services.
     */
    public void getServices() {
        Call<ResponseBody> result = Utils.CallApi().serviceDetails(storeUserData.getString(Constants.USER_ID));
        result.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String res = Utils.body(response);
                    Log.i("API_Response", res);
                    // Replaced on each reply even when result is false, overwriting whatever
                    // another screen loaded earlier.
                    Constants._serviceProvider = new Gson().fromJson(new StringReader(res), ServiceProvider.class);
                    // Element 0 is used as this provider's entry; when result is false no adapter
                    // is set and the list stays empty.
                    if (Constants._serviceProvider.result)
                        recyclerView.setAdapter(new AppServiceAdapter(activity, Constants._serviceProvider.servicePList.get(0)));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only prints the trace, and the screen stays empty.
                t.printStackTrace();
            }
        });
    }
}

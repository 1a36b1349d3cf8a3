/*
 * Shared base for the provider's service and staff management screens. Subclasses supply the
 * layout, the add screen and the row adapter. This class wires back and add, and on each resume
 * fetches the provider's details and hands the first provider entry to the subclass's adapter. The
 * fetched object is also kept in the global Constants._serviceProvider.
 */
package com.fenneno.owners.activity;

import android.app.Activity;
import android.content.Intent;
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
 * A list of the signed-in provider's own services or staff, reloaded on every resume; add opens the
 * add screen, a row opens it in edit mode.
 */
public abstract class ProviderItemsActivity extends AppCompatActivity implements View.OnClickListener {

    Activity activity;
    StoreUserData storeUserData;
    private ImageView back, add;
    private RecyclerView recyclerView;

    /**
     * The layout must contain views with ids back, add and recyclerView, since onCreate looks them
     * up and sets listeners on the first two.
     */
    abstract int layout();

    /**
     * Started with no extras, unlike a row tap, which passes a position.
     */
    abstract Class<? extends Activity> addScreen();

    /**
     * Called only after a successful load, with element 0 of the fetched provider list.
     */
    abstract RecyclerView.Adapter adapter(ServiceProvider.ServiceProviderPOJO provider);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());
        activity = this;
        storeUserData = new StoreUserData(activity);
        back = findViewById(R.id.back);
        add = findViewById(R.id.add);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        back.setOnClickListener(this);
        add.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume makes changes saved on the add screen appear when the user
        // returns.
        getServices();
    }

    @Override
    public void onClick(View v) {
        if (v == back) finish();
        else if (v == add) startActivity(new Intent(activity, addScreen()));
    }

    /**
     * Loads the provider's details into Constants._serviceProvider (element 0 is this provider,
     * which the add screens read by position) and lists its items.
     */
    public void getServices() {
        Call<ResponseBody> result = Utils.CallApi().serviceDetails(storeUserData.getString(Constants.USER_ID));
        result.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String res = Utils.body(response);
                    Log.i("API_Response", res);
                    // The global is replaced on each reply, even when result is false.
                    Constants._serviceProvider = new Gson().fromJson(new StringReader(res), ServiceProvider.class);
                    // When result is false the list keeps its previous adapter.
                    if (Constants._serviceProvider.result)
                        recyclerView.setAdapter(adapter(Constants._serviceProvider.servicePList.get(0)));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}

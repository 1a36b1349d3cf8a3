package com.fenneno.users.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenneno.R;
import com.fenneno.pojo.ServiceProvider;
import com.fenneno.users.adapter.ServiceProviderAdapter;
import com.fenneno.utils.Constants;
import com.fenneno.utils.StoreUserData;
import com.fenneno.utils.Utils;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists service providers, filtered by a category id and/or search text taken from the fragment
 * arguments.
 */
public class ServiceProviderFragment extends Fragment {
    Activity activity;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    StoreUserData storeUserData;
    ServiceProviderAdapter adapter;
    int catId = 0;
    String search = "";
    ImageView ivNoResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.recyclerview_only, container, false);
        findViews(rootView);
        // An arguments Bundle is expected here. A missing key falls back to 0 or an empty string.
        catId = getArguments().getInt("catId", 0);/*Category id passed in the arguments*/
        search = getArguments().getString("search", "");/*Search text passed in the arguments*/
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the results follow the current arguments and server data.
        getServices(); /*Call service provider's data from getServices()*/
    }


    private void findViews(View rootView) {
        activity = getActivity();
        storeUserData = new StoreUserData(activity);   /*Stored data of the logged in user*/

         /*Find Recycler View For Show Item Data*/
        recyclerView = rootView.findViewById(R.id.recyclerView);
        ivNoResult = rootView.findViewById(R.id.iv_no_result);

        /*Here Set Vertically Recycler View*/
        layoutManager = new LinearLayoutManager(activity);

        /*Item changes do not change the Recycler View size*/
        recyclerView.setHasFixedSize(true);

        /*Here Set Layout*/
        recyclerView.setLayoutManager(layoutManager); /*Set Layout In Recycler View*/
    }


    /*Here Call API For getting Service Provider details*/
    public void getServices() {

        Utils.showProgress(activity); /*Method for show loading progress bar*/

        // Category id 0 means no category and is sent as ""; any other id is sent as text, for
        // example 7 as "7".
        Call<ResponseBody> result = Utils.CallApi().serviceList(catId == 0 ? "" : "" + catId, search);/*Here Call API for data*/


        result.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                Utils.dismissProgress(); /*Method is define for stop loading progress bar*/
                try {
                    String res = Utils.body(response); /*Convert Response to String*/
                    Log.i("API_Response", res);
                    Reader reader = new StringReader(res);
                    Gson gson = new Gson();
                    Constants._serviceProvider = gson.fromJson(reader, ServiceProvider.class); /*Here Now Data Store In Class*/
                    // Each reply gets a new adapter, so the rows always match Constants._serviceProvider.
                    adapter = new ServiceProviderAdapter(activity, Constants._serviceProvider);    /*Here Call service provider adapter for show service details*/
                    recyclerView.setAdapter(adapter); /*Here Set Adapter*/
                    // For an empty result the no-result icon is shown along with the server's msg
                    // text.
                    if (Constants._serviceProvider.servicePList.size() == 0) /*Check Condition If Data Not Getting*/
                    {
                        ivNoResult.setVisibility(View.VISIBLE);
                        Toast.makeText(activity, Constants._serviceProvider.msg, Toast.LENGTH_SHORT).show();
                    } else {
                        ivNoResult.setVisibility(View.GONE);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.dismissProgress();
                t.printStackTrace();
            }
        });
    }
}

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

import com.fenneno.R;
import com.fenneno.pojo.Advertisement;
import com.fenneno.users.adapter.AdvtAdapter;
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
 * Shows the advertisement list from the server in a vertical list. The list is fetched again each
 * time the fragment resumes.
 */
public class AdvertisementFragment extends Fragment {
    Activity activity;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    StoreUserData storeUserData;
    AdvtAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.recyclerview_only, container, false);
        findViews(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here instead of in onCreateView means that coming back to this screen always
        // brings a fresh list.
        getAdvertisements(); /*Load the advertisements*/
    }


    private void findViews(View rootView) {
        activity = getActivity();
        storeUserData = new StoreUserData(activity);

         /*Find Recycler View For Show Item Data*/
        recyclerView = rootView.findViewById(R.id.recyclerView);

        /*Here Set Vertically Recycler View*/
        layoutManager = new LinearLayoutManager(activity);

        /*Item changes do not change the Recycler View size*/
        recyclerView.setHasFixedSize(true);

        /*Here Set Layout*/
        recyclerView.setLayoutManager(layoutManager); /*Set Layout In Recycler View*/
    }


    /*Here Call API For getting advertisements*/
    public void getAdvertisements() {

        Call<ResponseBody> result = Utils.CallApi().advtList();

        /*Here Call API for Response*/
        result.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    String res = Utils.body(response);/*Convert Response to String*/
                    Log.i("API_Response", res);
                    Reader reader = new StringReader(res);
                    Gson gson = new Gson();
                    // The parsed result goes into the shared Constants._advt field, so any other
                    // code reading it sees the latest list.
                    Constants._advt = gson.fromJson(reader, Advertisement.class);
                    // Each response builds a new adapter rather than updating the previous one.
                    adapter = new AdvtAdapter(activity, Constants._advt); /*Here Call advertisement adapter for show advertisement details*/
                    recyclerView.setAdapter(adapter); /*Here Set Adapter*/
                    // The adapter is set even for an empty list, so old rows are replaced before
                    // the alert is shown.
                    if (Constants._advt.advtList.size() == 0) /*Check Condition If Data Not Getting*/
                    {
                        Utils.showAlert(activity, "No promotions found.");
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure is only logged, and the list keeps whatever adapter it already
                // had.
                t.printStackTrace();
            }
        });
    }

}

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

import com.fenneno.R;
import com.fenneno.pojo.Appointment;
import com.fenneno.users.adapter.AppointmentAdapter;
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
 * Lists the appointments of the logged-in account, which may be a user or a service provider.
 */
public class AppointmentFragment extends Fragment {
    /**
     * These fields are static so that the static getAppointment() can reach them. They hold the
     * objects from the most recently created view.
     */
    static Activity activity;
    LinearLayoutManager layoutManager;
    static RecyclerView recyclerView; /*Declare Recycler View*/
    static StoreUserData storeUserData;
    static AppointmentAdapter adapter;
    ImageView ivNoResult;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.recyclerview_only, container, false);

        findViews(rootView);  /*This method is define find all views*/

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list current after the user comes back from another
        // screen.
        getAppointment(); /*This method is define get appointment*/
    }


    private void findViews(View rootView) {
        activity = getActivity();
        storeUserData = new StoreUserData(activity); /*Stored data of the logged in user*/

        /*Find Recycler View for show item data*/
        recyclerView = rootView.findViewById(R.id.recyclerView);

        /*Here Set Vertically Recycler View*/
        layoutManager = new LinearLayoutManager(activity);

        /*Item changes do not change the Recycler View size*/
        recyclerView.setHasFixedSize(true);

        /*Here Set Layout of Recycler View*/
        recyclerView.setLayoutManager(layoutManager); /*Set Layout In Recycler View*/

        ivNoResult = rootView.findViewById(R.id.iv_no_result);/*No Result Icon*/
    }


    /*Here Call API For getting appointments of the user or service provider*/
    public static void getAppointment() {

        // Any stored type other than "USER" is sent as "service". This is the same mapping
        // SettingFragment uses.
        Call<ResponseBody> result = Utils.CallApi().appointmentList(storeUserData.getString(Constants.USER_ID), storeUserData.getString(Constants.USER_TYPE).equals(Constants.USER) ? "user" : "service");


        result.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                try {
                    String res = Utils.body(response);/*Convert Response to String*/
                    Log.i("API_Response", res);
                    Reader reader = new StringReader(res);
                    Gson gson = new Gson();
                    // The shared Constants._apptmnt field is replaced with each response.
                    Constants._apptmnt = gson.fromJson(reader, Appointment.class);
                    // The adapter is built against the activity of the latest view, not the one
                    // that started the call.
                    adapter = new AppointmentAdapter(activity, Constants._apptmnt); /*Here Call appointment adapter for show appointment details*/
                    recyclerView.setAdapter(adapter); /*Here Set Adapter*/
                    if (Constants._apptmnt.aptmnt.size() == 0) /*Check Condition If Data Not Getting*/
                    {
                        Utils.showAlert(activity, "No appointments found.");
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failure is only logged, so the previous list stays on screen.
                t.printStackTrace();
            }
        });
    }
}

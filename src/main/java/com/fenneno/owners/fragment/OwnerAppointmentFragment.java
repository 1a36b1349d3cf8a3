/*
 * Shows the signed-in account's appointments in a vertical RecyclerView and shows the host
 * activity's add button while the fragment is resumed, which opens AppServiceActivity. findViews
 * stores the activity, the stored-user helper and the RecyclerView in static fields so that the
 * static getAppointments can reach them. Each onResume requests the list again and replaces the
 * adapter when the response arrives. getAppointments therefore needs a view to have been created
 * first, since it reads those static fields.
 */
package com.fenneno.owners.fragment;

import android.app.Activity;
import android.content.Intent;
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
import com.fenneno.owners.adapter.OAppointmentAdapter;
import com.fenneno.owners.appointment.AppServiceActivity;
import com.fenneno.pojo.Appointment;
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

public class OwnerAppointmentFragment extends Fragment{

    /**
     * Static, so it is shared by every instance; findViews sets it and onResume, onPause and
     * getAppointments read it.
     */
    static Activity activity;
    ImageView btnAdd;

    static StoreUserData storeUserData;

    /**
     * Static so that the static getAppointments can attach a new adapter after each response.
     */
    static RecyclerView recyclerView;
    static OAppointmentAdapter adapter;

    LinearLayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.recyclerview_only, container, false);
        findViews(rootView);
        return rootView;
    }

    /**
     * Reloads on every resume, so returning from AppServiceActivity shows a freshly fetched list.
     */
    @Override
    public void onResume() {
        super.onResume();
        getAppointments();
        // The add button belongs to the host activity's layout, not to this fragment's view, so it
        // is looked up through the activity.
        btnAdd = activity.findViewById(R.id.btn_add);
        btnAdd.setVisibility(View.VISIBLE);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity,AppServiceActivity.class));
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the shared button again so other screens of the host do not show it.
        btnAdd = activity.findViewById(R.id.btn_add);
        btnAdd.setVisibility(View.GONE);
    }

    private void findViews(View rootView)
    {

        activity = getActivity();
        storeUserData = new StoreUserData(activity);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
    }

    public static void getAppointments()
    {
        // The second argument is "user" when the stored user type equals Constants.USER and
        // "service" for any other stored type.
        Call<ResponseBody> result = Utils.CallApi().appointmentList(
                storeUserData.getString(Constants.USER_ID),
                storeUserData.getString(Constants.USER_TYPE).equals(Constants.USER) ? "user" : "service"
        );
        result.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String res = Utils.body(response);
                    Log.i("API_Response", res);
                    Reader reader = new StringReader(res);
                    Gson gson = new Gson();
                    // The parsed result replaces the global Constants._apptmnt, and a new adapter
                    // is built from it on each response.
                    Constants._apptmnt = gson.fromJson(reader, Appointment.class);
                    adapter = new OAppointmentAdapter(activity,Constants._apptmnt);
                    recyclerView.setAdapter(adapter);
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

package com.fenneno.users.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenneno.R;
import com.fenneno.controls.CButton;
import com.fenneno.controls.CEditText;
import com.fenneno.utils.Constants;
import com.fenneno.utils.StoreUserData;
import com.fenneno.utils.Utils;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lets the logged-in account change its password. The current, new and confirm fields are checked
 * locally before the server request.
 */
public class SettingFragment extends Fragment implements View.OnClickListener {
    Activity activity;
    StoreUserData storeUserData;
    private CEditText edCurrent, edNew, edConfirm;
    CButton btnUpdate;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.user_settings, container, false);
        findViews(rootView);
        return rootView;
    }


    private void findViews(View rootView) {
        activity = getActivity();
        storeUserData = new StoreUserData(activity); /*Stored data of the logged in user*/

        edCurrent = rootView.findViewById(R.id.ed_current);
        edNew = rootView.findViewById(R.id.ed_new);
        edConfirm = rootView.findViewById(R.id.ed_confirm);

        btnUpdate = rootView.findViewById(R.id.btn_update);
        btnUpdate.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden first so it does not cover the alerts that follow.
        Utils.hideKB(activity, activity.getCurrentFocus()); /*method define fot hide keyboard*/
        if (view == btnUpdate) /*Here Click On Update Button*/
        {
            // The checks run in order and stop at the first failure, so only one alert shows at a
            // time.
            if (Utils.isEmpty(edCurrent))/*Here Condition If Current password Field is Empty*/
            {
                Utils.showAlert(activity, "Please enter current password.");
            } else if (Utils.isEmpty(edNew))/*Here Condition If New password Field is Empty*/
            {
                Utils.showAlert(activity, "Please enter new password.");
            } else if (Utils.isEmpty(edConfirm))/*Here Condition If Confirm password Field is Empty*/
            {
                Utils.showAlert(activity, "Please enter confirm password.");
            } else if (!edNew.getText().toString().equals(edConfirm.getText().toString()))/*Here Condition If New password Field And Confirm password Field is not match*/
            {
                Utils.showAlert(activity, "New password and confirm password must be same.");
            } else {
                changePassword(); /*Here Call method cahngePassword*/
            }
        }
    }


    /*Here Call API For changing the password*/

    public void changePassword() {
        Utils.showProgress(activity); /*Method for show loading progress bar*/
        // The confirm field is sent as the new password; onClick has already checked that it
        // equals edNew. Any stored type other than "USER" is sent as "service".
        Call<ResponseBody> result = Utils.CallApi().changePassword(storeUserData.getString(Constants.USER_ID), edCurrent.getText().toString(), edConfirm.getText().toString(), storeUserData.getString(Constants.USER_TYPE).equals(Constants.USER) ? "user" : "service");


        result.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                Utils.dismissProgress(); /*Method is define for stop loading progress bar*/
                try {
                    String res = Utils.body(response);/*Convert Response to String*/
                    JSONObject object = new JSONObject(res);
                    // The fields are cleared only on success, so after a rejected attempt the user
                    // can correct them. The server's msg is shown either way.
                    if (object.getBoolean("result")) {
                        edCurrent.setText("");
                        edNew.setText("");
                        edConfirm.setText("");
                    }
                    Utils.showAlert(activity, object.getString("msg"));
                    Log.i("API_Response", res);
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The progress dialog is closed on failure too, so it does not stay on screen.
                Utils.dismissProgress(); /*Method is define for stop loading progress bar*/
                t.printStackTrace();
            }
        });
    }
}

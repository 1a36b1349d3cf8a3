/*
 * Collects a new user's registration details, checks them one at a time, and sends them to the
 * server. onCreate runs findViews, which binds the views and makes the activity its own click
 * listener. A tap on the register button goes through the checks in order and stops at the first
 * one that fails, showing one alert. Only when every check passes and the device is online does
 * register run. register saves the push token, shows a progress dialog and enqueues the request,
 * and both callbacks close that dialog.
 */
package com.fenneno.users.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;

import com.fenneno.R;
import com.fenneno.controls.CButton;
import com.fenneno.controls.CEditText;
import com.fenneno.utils.Constants;
import com.fenneno.utils.StoreUserData;
import com.fenneno.utils.Utils;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserRegisterActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView logo;
    /**
     * Read only when the register button is tapped. The confirm field is only compared with the
     * password and is never sent.
     */
    private CEditText edFname, edLname, edEmail, edPassword, edCPassword, edMobileNumber;
    Activity activity;
    private CButton btnRegister;
    /**
     * Created in findViews. It holds the push token under Constants.FCM, which register writes and
     * then reads back for the request.
     */
    StoreUserData storeUserData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register);
        // Binds the views and wires the click listener. Until this runs, onClick has no button to
        // compare against.
        findViews();


    }
    private void findViews() {
        // activity is set first because the StoreUserData on the next line and every later alert
        // and progress call use it.
        activity=this;
        storeUserData = new StoreUserData(activity);
        logo = findViewById(R.id.logo);
        edFname = findViewById(R.id.ed_fname);
        edLname = findViewById(R.id.ed_lname);
        edEmail = findViewById(R.id.ed_email);
        edPassword = findViewById(R.id.ed_password);
        edCPassword = findViewById(R.id.ed_c_password);
        edMobileNumber = findViewById(R.id.ed_mobile_number);
        btnRegister = findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click, before the view is checked.
        Utils.hideKB(activity,getCurrentFocus());
        if (v == btnRegister) {
            if (Utils.isEmpty(edFname)) {
                Utils.showAlert(activity, "Please enter First Name.");
            } else if (Utils.isEmpty(edLname)) {
                Utils.showAlert(activity, "Please enter Last Name.");
            }  else if (Utils.isEmpty(edEmail)) {
                Utils.showAlert(activity, "Please enter Email-Id.");
            }  else if (!(Patterns.EMAIL_ADDRESS.matcher(edEmail.getText().toString()).matches())) {
                Utils.showAlert(activity, "Please enter valid Email-Id.");
            }else if (Utils.isEmpty(edPassword)) {
                Utils.showAlert(activity, "Please enter Password.");
            }else if (Utils.isEmpty(edCPassword)) {
                Utils.showAlert(activity, "Please enter Confirm Password.");
            } else if (!edCPassword.getText().toString().equals(edPassword.getText().toString())) {
                Utils.showAlert(activity, "Password and Confirm Password must be same.");
            } else if (Utils.isEmpty(edMobileNumber)) {
                Utils.showAlert(activity, "Please enter Mobile Number.");
            } else if(Utils.isOnline(activity)){
                register();
            }else{
                Utils.internetAlert(activity);
            }
        }
    }
    public void register(){
        // The token is written to storage and then read back, so the request sends whatever
        // StoreUserData returns for Constants.FCM after this write.
        storeUserData.setString(Constants.FCM, FirebaseInstanceId.getInstance().getToken());
        // Shown before the call is enqueued. onResponse and onFailure each dismiss it, so every
        // outcome closes it.
        Utils.showProgress(activity);
        Call<ResponseBody> result = Utils.CallApi().userRegister(
                edFname.getText().toString(),
                edLname.getText().toString(),
                edEmail.getText().toString(),
                edPassword.getText().toString(),
                edMobileNumber.getText().toString(),
                storeUserData.getString(Constants.FCM)
        );
        // enqueue runs the call asynchronously. Both callbacks refer to the activity field
        // captured here.
        result.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.dismissProgress();
                try {
                    // Retrofit calls onResponse for any HTTP status. The body is expected to be
                    // JSON with a "msg" key. An error status, a read or a JSON error is only
                    // printed, and no alert appears.
                    String res = Utils.body(response);
                    JSONObject object = new JSONObject(res);
                    // If "msg" is missing, getString throws before the log line below runs, so
                    // that response is never logged.
                    Utils.showAlert(activity, object.getString("msg"), true);
                    Log.i("API_Response",res);
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only dismisses the dialog and prints the trace. The user sees
                // no message.
                Utils.dismissProgress();
                t.printStackTrace();
            }
        });
    }
}

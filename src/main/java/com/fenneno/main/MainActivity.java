/*
 * Decides at launch whether to sign in or go straight home, then handles the sign-in form.
 * onCreate checks the stored USER_ID, and if it is set, openHome reads the stored USER_TYPE and
 * closes this screen before any layout is set. Otherwise each tap goes through onClick, which
 * checks the email with checkEmail and the network before login or forgot send their request. A
 * successful login writes USER_ID, USER_TYPE and USER_MOBILE into StoreUserData, the same store
 * onCreate reads on the next launch, then calls openHome.
 */
package com.fenneno.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.RadioButton;

import com.fenneno.R;
import com.fenneno.controls.CButton;
import com.fenneno.controls.CEditText;
import com.fenneno.controls.CTextView;
import com.fenneno.owners.activity.OwnerMainActivity;
import com.fenneno.owners.activity.OwnerRegister;
import com.fenneno.users.activity.UserMainActivity;
import com.fenneno.users.activity.UserRegisterActivity;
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

/**
 * Launcher and sign-in screen. A stored USER_ID skips straight to the home of the stored type.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    Activity activity;
    StoreUserData storeUserData;
    private CEditText edEmail, edPassword;
    private RadioButton rbProvider;
    private CButton btnLogin, btnUserRegister, btnOwnerRegister;
    private CTextView tvForgot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        storeUserData = new StoreUserData(activity);
        // Any non-empty stored id skips the form. The return keeps setContentView and findViews
        // from running on this path.
        if (storeUserData.getString(Constants.USER_ID).length() > 0) {
            openHome();
            return;
        }
        setContentView(R.layout.activity_main);
        findViews();
    }

    private void findViews() {
        edEmail = findViewById(R.id.ed_email);
        edPassword = findViewById(R.id.ed_password);
        rbProvider = findViewById(R.id.rb_provider);
        btnLogin = findViewById(R.id.btn_login);
        tvForgot = findViewById(R.id.tv_forgot);
        btnUserRegister = findViewById(R.id.btn_user_register);
        btnOwnerRegister = findViewById(R.id.btn_owner_register);
        btnLogin.setOnClickListener(this);
        tvForgot.setOnClickListener(this);
        btnUserRegister.setOnClickListener(this);
        btnOwnerRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every tap, before any branch is taken.
        Utils.hideKB(activity, getCurrentFocus());
        if (v == btnUserRegister)
            startActivity(new Intent(activity, UserRegisterActivity.class));

        else if (v == btnOwnerRegister)
            startActivity(new Intent(activity, OwnerRegister.class));

        else if (v == btnLogin) {
            // checkEmail shows its own alert, so false just stops here.
            if (!checkEmail()) return;
            // Password is checked before the network, so an empty field is reported even when
            // offline.
            if (Utils.isEmpty(edPassword))
                Utils.showAlert(activity, "Please enter Password.");
            else if (Utils.isOnline(activity)) login();
            else Utils.internetAlert(activity);
        }

        else if (v == tvForgot) {
            // The forgot request needs only a valid email.
            if (!checkEmail()) return;
            if (Utils.isOnline(activity)) forgot();
            else Utils.internetAlert(activity);
        }
    }

    /** Shows the first thing wrong with the email, if any; true when it is fine. */
    boolean checkEmail() {
        // Empty is tested first so a blank field gets the "enter" message rather than the "valid"
        // one.
        if (Utils.isEmpty(edEmail))
            Utils.showAlert(activity, "Please enter Email-Id.");
        else if (!Patterns.EMAIL_ADDRESS.matcher(edEmail.getText().toString()).matches())
            Utils.showAlert(activity, "Please enter valid Email-Id.");
        else
            return true;
        return false;
    }

    /** "user" or "service", as the API names the two kinds of account. */
    String userType() {
        // Read at call time, so the radio state when the button is tapped decides the type.
        return rbProvider.isChecked() ? "service" : "user";
    }

    void openHome() {
        // Any stored type other than SERVICE_PROVIDER, an empty one included, opens the user home.
        boolean provider = storeUserData.getString(Constants.USER_TYPE).equals(Constants.SERVICE_PROVIDER);
        startActivity(new Intent(activity, provider ? OwnerMainActivity.class : UserMainActivity.class));
        // finish takes this screen off the stack, so Back from the home does not return to
        // sign-in.
        finish();
    }

    public void login() {
        // The token is saved first and then read back from the store for the request below.
        storeUserData.setString(Constants.FCM, FirebaseInstanceId.getInstance().getToken());
        // Captured before the call so the callback maps the type that was actually sent, even if
        // the radio changes meanwhile.
        final String type = userType();
        Utils.showProgress(activity);
        Call<ResponseBody> result = Utils.CallApi().userLogin(
                edEmail.getText().toString(),
                edPassword.getText().toString(),
                storeUserData.getString(Constants.FCM),
                type);

        result.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.dismissProgress();
                try {
                    String res = Utils.body(response);
                    Log.i("API_Response", res);
                    JSONObject object = new JSONObject(res);
                    // A false result shows the server's msg. A reply that lacks result, data or
                    // one of the keys read below throws JSONException and is only printed.
                    if (object.getBoolean("result")) {
                        JSONObject data = object.getJSONObject("data");
                        storeUserData.setString(Constants.USER_ID, data.getString("user_id"));
                        // "service" becomes SERVICE_PROVIDER, the value openHome tests for.
                        storeUserData.setString(Constants.USER_TYPE, type.equals("service") ? Constants.SERVICE_PROVIDER : Constants.USER);
                        storeUserData.setString(Constants.USER_MOBILE, data.getString("mobile_no"));
                        // Runs only after all three values are stored, since openHome reads
                        // USER_TYPE.
                        openHome();
                    } else
                        Utils.showAlert(activity, object.getString("msg"));
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a transport failure the spinner is dismissed and no alert is shown.
                Utils.dismissProgress();
                t.printStackTrace();
            }
        });
    }

    public void forgot() {
        Utils.showProgress(activity);
        Call<ResponseBody> result = Utils.CallApi().forgot(edEmail.getText().toString(), userType());

        result.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.dismissProgress();
                try {
                    String res = Utils.body(response);
                    Log.i("API_Response", res);
                    // The server's msg is shown as it is, whatever the outcome of the request.
                    Utils.showAlert(activity, new JSONObject(res).getString("msg"));
                } catch (IOException | JSONException e) {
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

/*
 * Collects an owner's registration form, a map location and a multi-select of categories, and
 * submits them to the owner register API. onResume fetches the category list, storing it in
 * Constants._category and feeding the names to the MultiSelectDialog. At submit time, getCSVId
 * maps the dialog's selected indices back into that same list to build the category ids. The
 * location comes back from MapsActivity through onActivityResult. The register button runs an
 * ordered series of checks before register posts the data asynchronously.
 */
package com.fenneno.owners.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;

import com.fenneno.R;
import com.fenneno.controls.CButton;
import com.fenneno.controls.CEditText;
import com.fenneno.main.MapsActivity;
import com.fenneno.pojo.Category;
import com.fenneno.utils.Constants;
import com.fenneno.utils.MultiSelectDialog;
import com.fenneno.utils.StoreUserData;
import com.fenneno.utils.Utils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OwnerRegister extends AppCompatActivity implements View.OnClickListener {
    Activity activity;
    private CButton btnCategory;
    private CButton btnLocation;
    private CButton btnRegister;
    private CEditText edAddress;
    private CEditText edCPassword;
    private CEditText edEmail;
    private CEditText edMobileNumber;
    private CEditText edName;
    private CEditText edPassword;
    private CEditText edWebsite;
    private ImageView logo;
    MultiSelectDialog multiSelectDialog;
    StoreUserData storeUserData;
    String catIds = "";
    /**
     * -99.99 marks a coordinate not yet chosen; both the location check in onClick and
     * onActivityResult compare against it.
     */
    Double latitude = -99.99;
    Double longitude = -99.99;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_register);
        findViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including after returning from MapsActivity, so the category list
        // is fetched again each time.
        getCategory();
    }

    private void findViews() {
        activity = this;
        storeUserData = new StoreUserData(activity);
        logo = findViewById(R.id.logo);
        edName = findViewById(R.id.ed_name);
        edEmail = findViewById(R.id.ed_email);
        edWebsite = findViewById(R.id.ed_website);
        edAddress = findViewById(R.id.ed_address);
        btnLocation = findViewById(R.id.btn_location);
        btnCategory = findViewById(R.id.btn_category);
        edMobileNumber = findViewById(R.id.ed_mobile_number);
        edPassword = findViewById(R.id.ed_password);
        edCPassword = findViewById(R.id.ed_c_password);
        btnRegister = findViewById(R.id.btn_register);
        btnLocation.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnCategory.setOnClickListener(this);

        // The dialog is created with btnCategory and no items; its items are filled in later by
        // getCategory's response.
        multiSelectDialog = new MultiSelectDialog(activity, btnCategory, "Select Category");
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click, before any dialog or screen opens.
        Utils.hideKB(activity, getCurrentFocus());

        // Request code 35 is sent with the current coordinates, which start as the -99.99
        // sentinel.
        if (v == btnLocation)
            startActivityForResult(new Intent(activity, MapsActivity.class)
                    .putExtra("latitude", latitude)
                    .putExtra("longitude", longitude), 35);

        else if (v == btnCategory) multiSelectDialog.showMultiDialog();

        else if (v == btnRegister) {
                // Checks run top to bottom and only the first failing one alerts; for example a
                // valid email with an empty website stops at the website check. The location check
                // fails while either coordinate still equals the sentinel, so a location from
                // MapsActivity is required.
                if (Utils.isEmpty(edName))
                    Utils.showAlert(activity, "Please enter Name.");


                else if (Utils.isEmpty(edEmail))
                    Utils.showAlert(activity, "Please enter Email-Id.");

                else if (!Patterns.EMAIL_ADDRESS.matcher(edEmail.getText().toString()).matches())
                    Utils.showAlert(activity, "Please enter valid Email-Id.");

                else if (Utils.isEmpty(edWebsite))
                    Utils.showAlert(activity, "Please enter Website.");

                else if (!Patterns.WEB_URL.matcher(edWebsite.getText().toString()).matches())
                    Utils.showAlert(activity, "Please enter valid Website.");

                else if (Utils.isEmpty(edAddress))
                    Utils.showAlert(activity, "Please enter Address.");

                else if (latitude == -99.99 || longitude == -99.99)
                    Utils.showAlert(activity, "Please select location.");

                else if (Utils.isEmpty(edMobileNumber))
                    Utils.showAlert(activity, "Please enter Mobile Number.");

                else if (Utils.isEmpty(edPassword))
                    Utils.showAlert(activity, "Please enter Password.");

                else if (Utils.isEmpty(edCPassword))
                    Utils.showAlert(activity, "Please enter Confirm Password.");

                else if (!edCPassword.getText().toString().equals(edPassword.getText().toString()))
                    Utils.showAlert(activity, "Password and Confirm Password must be same.");

                else {
                    // The request is sent only when Utils.isOnline reports a connection; otherwise
                    // an internet alert is shown.
                    if (Utils.isOnline(activity)) register();
                    else Utils.internetAlert(activity);
                }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is accepted only with RESULT_OK and a returned latitude other than the
        // sentinel; then both coordinates are replaced and the button text changes.
        if (resultCode == RESULT_OK && data.getDoubleExtra("latitude", -99.99) != -99.99) {
            latitude = data.getDoubleExtra("latitude", -99.99);
            longitude = data.getDoubleExtra("longitude", -99.99);

            btnLocation.setText("Update Location");
        }
    }

    public void register() {

        // The token is stored first and then read back from storeUserData to fill the last API
        // parameter.
        storeUserData.setString(Constants.FCM, FirebaseInstanceId.getInstance().getToken());

        Utils.showProgress(activity);
        // Arguments go in this order: category id list, name, email, password, address,
        // coordinates, mobile number, website and token.
        Call<ResponseBody> result = Utils.CallApi().ownerRegister(
                getCSVId(),
                edName.getText().toString(),
                edEmail.getText().toString(),
                edPassword.getText().toString(),
                edAddress.getText().toString(),
                latitude, longitude,
                edMobileNumber.getText().toString(),
                edWebsite.getText().toString(),
                storeUserData.getString(Constants.FCM));

        result.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.dismissProgress();
                try {
                    // The body is parsed as JSON with a boolean result and a msg string; an IO or
                    // parse failure is only printed, so no alert appears.
                    String res = Utils.body(response);
                    JSONObject object = new JSONObject(res);

                    // On success showAlert gets an extra true argument; on failure the server
                    // message is shown with the two-argument form.
                    if (object.getBoolean("result"))
                        Utils.showAlert(activity, object.getString("msg"), true);
                    else
                        Utils.showAlert(activity, object.getString("msg"));

                    Log.i("API_Response", res);


                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only prints the error and dismisses the progress; no alert is
                // shown.
                t.printStackTrace();
                Utils.dismissProgress();
            }
        });
    }

    public void getCategory() {

        Utils.showProgress(activity);
        Call<ResponseBody> result = Utils.CallApi().categoryList();

        result.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.dismissProgress();
                try {
                    String res = Utils.body(response);
                    Log.i("API_Response", res);

                    Reader reader = new StringReader(res);
                    Gson gson = new Gson();
                    // The parsed list is kept in the shared Constants._category so getCSVId can
                    // later look up ids by index.
                    Constants._category = gson.fromJson(reader, Category.class);

                    String[] array = new String[Constants._category.categoryList.size()];

                    // Names are copied in list order, so dialog index j refers to categoryList
                    // entry j.
                    for (int j = 0; j < array.length; j++)
                        array[j] = Constants._category.categoryList.get(j).category_name;

                    multiSelectDialog.setItems(array);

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

    /**
     * Builds the comma-separated id string from the selected indices: with indices 0 and 2 holding
     * ids 5 and 9 it returns 5,9, and with nothing selected it returns an empty string. foundOne
     * puts a comma only before the second and later ids.
     */
    String getCSVId() {
        StringBuilder sb = new StringBuilder();
        boolean foundOne = false;

        List<Integer> indexes = multiSelectDialog.getSelectedIndices();

        for (int i = 0; i < indexes.size(); ++i) {
            if (foundOne) sb.append(",");
            foundOne = true;
            sb.append(Constants._category.categoryList.get(indexes.get(i)).category_id);
        }

        Log.i("CSVId", sb.toString());
        return sb.toString();
    }
}

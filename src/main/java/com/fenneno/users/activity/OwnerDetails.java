/*
 * Shows one service provider's profile (name, about text, address, website, phone, profile and
 * banner images) and acts on its buttons. The provider comes either from the shared
 * Constants._serviceProvider list at the index given by the "position" extra, or from a
 * serviceDetails API call when only "providerId" is given. That call replaces the shared object
 * and shows its first entry. The buttons open maps, the browser, the dialer once CALL_PHONE is
 * granted, the service and staff screens, and alert dialogs built from the opening-hours and
 * holiday APIs. The services and booking buttons pass on position, so the next screen reads the
 * same list entry.
 */
package com.fenneno.users.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenneno.R;
import com.fenneno.controls.CButton;
import com.fenneno.controls.CTextView;
import com.fenneno.pojo.ServiceProvider;
import com.fenneno.utils.Constants;
import com.fenneno.utils.StoreUserData;
import com.fenneno.utils.Utils;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class OwnerDetails extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this in findViews; the Glide calls and alerts use it as their context.
     */
    Activity activity;
    StoreUserData storeUserData;

    private ImageView ivCoverImage, ivProfile, back;
    private CTextView tvTitle, tvAbout, tvAddress;
    private CButton btnLocation, btnWebsite, btnCall, btnServices, btnStaff, btnOpeningHours, btnHolidays,
            btnBookAppointment;

    /**
     * The provider on screen; null until onCreate takes it from the shared list or getServices
     * loads it, which is why the location branch checks it for null.
     */
    ServiceProvider.ServiceProviderPOJO serviceProviderPOJO;
    /**
     * -1 in either field means that intent extra was not supplied. onCreate picks the data source
     * from whichever one is set; position becomes 0 once getServices has loaded the provider.
     */
    int providerId = -1, position = -1;


    /**
     * Gains one CALL_PHONE entry on every call tap made without the permission and is never
     * cleared, so the request array can list that permission more than once.
     */
    List<String> permissions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_details);
        // Must run before the branches below, because it assigns activity and binds the views they
        // fill; Glide.with(activity) needs a non-null activity.
        findViews();

        providerId = getIntent().getIntExtra("providerId", -1);
        position = getIntent().getIntExtra("position", -1);

        // position wins when both extras are present, and then no API call is made. The shared
        // list must already hold an entry at that index, or get throws.
        if (position != -1) {
            serviceProviderPOJO = Constants._serviceProvider.servicePList.get(position);
            tvTitle.setText(serviceProviderPOJO.service_provider_name);
            tvAbout.setText(serviceProviderPOJO.about);
            tvAddress.setText(serviceProviderPOJO.address);
            btnWebsite.setText(serviceProviderPOJO.website_name);
            btnCall.setText(serviceProviderPOJO.mobile_no);
            Glide.with(activity)
                    .load(serviceProviderPOJO.profile_image)
                    .into(ivProfile);

            Glide.with(activity)
                    .load(serviceProviderPOJO.banner_image)
                    .into(ivCoverImage);
        } else if (providerId != -1) {
            // Loads asynchronously, so the views stay empty until the response arrives.
            getServices();
        } else {
            // Neither extra was given; nothing is loaded, and the provider-dependent buttons only
            // show alerts or do nothing.
            Snackbar.make(btnWebsite, "Something went wrong, please try again later.", Snackbar.LENGTH_SHORT).show();
        }

    }

    /**
     * Binds every view and registers this activity as the listener for all nine clickable views,
     * so onClick can tell them apart by reference comparison.
     */
    private void findViews() {
        activity = this;
        storeUserData = new StoreUserData(activity);

        ivCoverImage = findViewById(R.id.iv_cover_image);
        ivProfile = findViewById(R.id.iv_profile);

        tvTitle = findViewById(R.id.tv_title);
        tvAbout = findViewById(R.id.tv_about);
        tvAddress = findViewById(R.id.tv_address);

        btnLocation = findViewById(R.id.btn_location);
        btnWebsite = findViewById(R.id.btn_website);
        btnCall = findViewById(R.id.btn_call);
        btnServices = findViewById(R.id.btn_services);
        btnStaff = findViewById(R.id.btn_staff);
        btnOpeningHours = findViewById(R.id.btn_opening_hours);
        btnHolidays = findViewById(R.id.btn_holidays);
        btnBookAppointment = findViewById(R.id.btn_book_appointment);
        back = findViewById(R.id.back);

        btnLocation.setOnClickListener(this);
        btnWebsite.setOnClickListener(this);
        btnCall.setOnClickListener(this);
        btnServices.setOnClickListener(this);
        btnStaff.setOnClickListener(this);
        btnOpeningHours.setOnClickListener(this);
        btnHolidays.setOnClickListener(this);
        btnBookAppointment.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Location, Services and Book need the provider; until it is loaded they find no location
        // or do nothing. An empty latitude counts as no location.
        if (v == btnLocation) {
            // "-99.99" marks a provider without coordinates
            if (serviceProviderPOJO != null && serviceProviderPOJO.latitude.length() > 0 && !serviceProviderPOJO.latitude.equals("-99.99")) {
                try {
                    String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=" +
                            serviceProviderPOJO.latitude + "," + serviceProviderPOJO.longitude);
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(uri));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Utils.showAlert(activity, "No application found that can open the location.");
                }
            } else {
                Utils.showAlert(activity, "No location found.");
            }
        } else if (v == btnWebsite) {
            // The button text, which is the provider's website_name, is parsed directly as the URI
            // to open.
            if (!Utils.isEmpty(btnWebsite)) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(btnWebsite.getText().toString())));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Utils.showAlert(activity, "No application found that can open the Website.");
                }
            }
        } else if (v == btnCall) {
            if (!Utils.isEmpty(btnCall)) {
                // CALL_PHONE is a runtime permission. Without it this tap only requests it with
                // code 99 and places no call, so the user must tap again after granting.
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(android.Manifest.permission.CALL_PHONE);
                    ActivityCompat.requestPermissions(activity,
                            permissions.toArray(new String[permissions.size()]),
                            99);
                } else {
                    // ACTION_CALL dials the number straight away rather than opening the dialer
                    // for confirmation.
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + btnCall.getText().toString())));
                }
            }
        } else if ((v == btnServices || v == btnBookAppointment) && position != -1) {
            startActivity(new Intent(activity, ServiceListActivity.class).
                    putExtra("providerId", providerId).
                    putExtra("position", position));

        } else if (v == btnStaff) {
            // No guard here: providerId is -1 when the screen was opened with only position.
            startActivity(new Intent(activity, StaffListActivity.class).
                    putExtra("providerId", providerId));

        } else if (v == btnOpeningHours) {
            getOpenClose();

        } else if (v == btnHolidays) {
            getHolidays();

        } else if (v == back) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 99 matches the request made in onClick. Any denied result sets required, which
        // opens a dialog whose Ok button leads to this app's system settings page. A grant only
        // logs; the call still needs another tap.
        switch (requestCode) {

            case 99:
                boolean required = false;
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Log.d("Permissions", "Permission Granted: " + permissions[i]);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Log.d("Permissions", "Permission Denied: " + permissions[i]);
                        required = true;
                    }
                }
                if (required) {
                    showCustomDialog("You need to allow access to some permissions.",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.fromParts("package", getPackageName(), null));
                                    // Lets the settings screen start in its own task, since the
                                    // intent comes from a dialog callback.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            });
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;

        }
    }


    /**
     * The dialog cannot be dismissed by back or an outside touch, so its single Ok button, which
     * runs listener, is the only way out.
     */
    private void showCustomDialog(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("Ok", listener)
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Fetches the provider by providerId and replaces the shared Constants._serviceProvider with
     * the result, so screens that read that list by index see this provider. No progress indicator
     * is shown.
     */
    public void getServices() {
        Call<ResponseBody> result = Utils.CallApi().serviceDetails(providerId);
        result.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The whole body is read in one go. An error status or a read failure is only
                    // logged, and the views stay unfilled.
                    String res = Utils.body(response);
                    Log.i("API_Response", res);
                    Reader in = new StringReader(res);
                    Gson gson = new Gson();
                    // Gson maps the JSON body onto ServiceProvider, discarding any list that was
                    // shared before.
                    Constants._serviceProvider = gson.fromJson(in, ServiceProvider.class);

                    if (Constants._serviceProvider.result) {
                        // Only the first entry is shown. Setting position to 0 enables the
                        // services and booking buttons and makes them pass index 0 into the shared
                        // list just replaced.
                        serviceProviderPOJO = Constants._serviceProvider.servicePList.get(0);
                        position = 0;
                        tvTitle.setText(serviceProviderPOJO.service_provider_name);
                        tvAbout.setText(serviceProviderPOJO.about);
                        tvAddress.setText(serviceProviderPOJO.address);
                        btnWebsite.setText(serviceProviderPOJO.website_name);
                        btnCall.setText(serviceProviderPOJO.mobile_no);
                        Glide.with(activity)
                                .load(serviceProviderPOJO.profile_image)
                                .into(ivProfile);

                        Glide.with(activity)
                                .load(serviceProviderPOJO.banner_image)
                                .into(ivCoverImage);
                    } else {
                        Snackbar.make(btnWebsite, "Something went wrong, please try again later.", Snackbar.LENGTH_SHORT).show();
                    }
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

    /**
     * Shows a progress indicator, which is dismissed on both success and failure before anything
     * else happens. Only the first element of "data" is used, and it must contain an opening and a
     * closing key for all seven days.
     */
    public void getOpenClose() {
        Utils.showProgress(activity);
        Call<ResponseBody> result = Utils.CallApi().openingClosing(providerId);
        result.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.dismissProgress();
                try {
                    String res = Utils.body(response);
                    Log.i("API_Response", res);
                    JSONObject jsonObject = new JSONObject(res);

                    // When result is false, the server's "msg" is shown. A missing key throws
                    // JSONException, which is only logged, so no alert appears.
                    if (jsonObject.getBoolean("result")) {
                        JSONObject object = jsonObject.getJSONArray("data").getJSONObject(0);

                        String out = "";
                        String input = "";

                        // Each day becomes "Day : opening - closing"; for example, "09:00" and
                        // "18:00" give "Monday : 09:00 - 18:00".
                        input = object.getString("monday_opening");
                        input += " - " + object.getString("monday_closing");
                        out += "Monday : " + input + "\n";

                        input = object.getString("tuesday_opening");
                        input += " - " + object.getString("tuesday_closing");
                        out += "Tuesday : " + input + "\n";

                        input = object.getString("wednesday_opening");
                        input += " - " + object.getString("wednesday_closing");
                        out += "Wednesday : " + input + "\n";

                        input = object.getString("thursday_opening");
                        input += " - " + object.getString("thursday_closing");
                        out += "Thursday : " + input + "\n";

                        input = object.getString("friday_opening");
                        input += " - " + object.getString("friday_closing");
                        out += "Friday : " + input + "\n";

                        input = object.getString("saturday_opening");
                        input += " - " + object.getString("saturday_closing");
                        out += "Saturday : " + input + "\n";

                        input = object.getString("sunday_opening");
                        input += " - " + object.getString("sunday_closing");
                        // The last line has no trailing newline, unlike the six before it.
                        out += "Sunday : " + input;

                        Utils.showAlert(activity, "Schedule", out);
                    } else {
                        Utils.showAlert(activity, jsonObject.getString("msg"));
                    }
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

   /**
    * Works like getOpenClose, but it lists every element of "data" instead of only the first.
    */
   public void getHolidays() {
        Utils.showProgress(activity);
        Call<ResponseBody> result = Utils.CallApi().holidayList(providerId);
        result.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.dismissProgress();
                try {
                    String res = Utils.body(response);
                    Log.i("API_Response", res);
                    JSONObject jsonObject = new JSONObject(res);

                    if (jsonObject.getBoolean("result")) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        String out = "";
                        // Each entry adds "date : content" and a newline; an empty array still
                        // opens the alert, with an empty body.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            String date = object.getString("date");
                            String content = object.getString("content");
                            out += date + " : " + content + "\n";
                        }
                        Utils.showAlert(activity, "Holidays", out);
                    } else {
                        Utils.showAlert(activity, jsonObject.getString("msg"));
                    }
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

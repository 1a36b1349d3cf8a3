/*
 * Shows a form with a name field and a time button for one service and sends it to the server,
 * either as a new service or as an edit of an existing one. onCreate reads the "position" extra:
 * -1 means add mode, and any other value picks that entry from the first provider record in
 * Constants._serviceProvider and prefills the form. onClick checks the form and calls addService,
 * which posts asynchronously and closes the screen only when the JSON reply's "result" is true.
 */
package com.fenneno.owners.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenneno.R;
import com.fenneno.controls.CButton;
import com.fenneno.controls.CEditText;
import com.fenneno.controls.CTextView;
import com.fenneno.pojo.Service;
import com.fenneno.utils.CTimePickerDialog;
import com.fenneno.utils.Constants;
import com.fenneno.utils.StoreUserData;
import com.fenneno.utils.TimePicker;
import com.fenneno.utils.Utils;

import java.io.IOException;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddServiceActivity extends AppCompatActivity implements View.OnClickListener {

    Activity activity;
    StoreUserData storeUserData;
    CTextView title;
    /**
     * -1 marks add mode; any other value is the index, in the first provider's service list, of
     * the service being edited, and it also decides which API call addService makes.
     */
    int position = -1;
    /**
     * Set only in edit mode; its service_id identifies the record sent to editService.
     */
    Service.ServicePOJO servicePOJO;
    //Header
    private RelativeLayout header;
    private ImageView back;
    private CEditText edName;
    private CButton btnTime, btnUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_service);
        findViews();

        // A missing extra falls back to -1, so a plain start of this screen is add mode.
        position = getIntent().getIntExtra("position", -1);
        if (position != -1) {
            // Reads shared static provider data, so servicePList must already hold at least one
            // entry and position must lie within its service list, or get throws
            // IndexOutOfBoundsException.
            servicePOJO = Constants._serviceProvider.servicePList.get(0).service.get(position);
            btnTime.setText(servicePOJO.service_time);
            edName.setText(servicePOJO.service_name);
            title.setText("Update Service Details");
            btnUpdate.setText("Update");
        }
    }

    private void findViews() {
        activity = this;
        title = findViewById(R.id.title);
        storeUserData = new StoreUserData(activity);
        //Header
        header = findViewById(R.id.header);
        back = findViewById(R.id.back);
        edName = findViewById(R.id.ed_name);
        btnTime = findViewById(R.id.ed_service_time);
        btnUpdate = findViewById(R.id.btn_update);

        btnUpdate.setOnClickListener(this);
        back.setOnClickListener(this);

        btnTime.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard for every click, before a branch is chosen.
        Utils.hideKB(activity, getCurrentFocus());
        if (v == btnUpdate) {
            // Checks run in order and stop at the first failure: empty name, empty time, then a
            // zero time. The zero check takes both the padded "00:00:00" form and the unpadded
            // "0:0:0" that the picker writes for midnight with zero seconds.
            if (Utils.isEmpty(edName))
                Utils.showAlert(activity, "Please enter name.");
            else if (Utils.isEmpty(btnTime))
                Utils.showAlert(activity, "Please enter time.");
            else if (btnTime.getText().toString().equals("00:00:00") || btnTime.getText().toString().equals("0:0:0")) {
                Utils.showAlert(activity, "Please enter time.");
            } else {
                addService();
            }

        } else if (v == back) {
            finish();
        } else if (v == btnTime) {
            // The picker opens at the current hour, minute and second.
            final Calendar calendar = Calendar.getInstance();
            CTimePickerDialog mTimePicker = new CTimePickerDialog(activity, new CTimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds) {
                    // Fields are joined without zero padding, so 9 h 5 min 0 s becomes "9:5:0";
                    // this exact text is what gets checked and sent.
                    btnTime.setText(hourOfDay + ":" + minute + ":" + seconds);
                }
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND), true);
            mTimePicker.setTitle("Select service time");
            mTimePicker.show();
        }
    }

    public void addService() {
        Utils.showProgress(activity);
        Call<ResponseBody> result = null;
        // position alone picks the endpoint. Edit sends the existing service_id plus the user id
        // stored on the device, while add sends only the user id; both send the current name and
        // time text.
        if (position != -1) {
            result = Utils.CallApi().editService("" + servicePOJO.service_id, storeUserData.getString(Constants.USER_ID),
                    edName.getText().toString(), btnTime.getText().toString());
        } else {
            result = Utils.CallApi().addService(storeUserData.getString(Constants.USER_ID),
                    edName.getText().toString(), btnTime.getText().toString());
        }

        result.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The progress dialog is dismissed before parsing, so it also goes away when the
                // body can't be read or isn't JSON; in that case the error is only printed and the
                // screen stays open.
                Utils.dismissProgress();
                try {
                    String res = Utils.body(response);
                    JSONObject object = new JSONObject(res);
                    // A true result closes the screen, and false shows the server's "msg" and
                    // keeps the form for another try. A reply without "result" makes getBoolean
                    // throw, which the catch below only prints.
                    if (object.getBoolean("result")) {
                        finish();
                    } else {
                        Utils.showAlert(activity, object.getString("msg"));
                    }
                    Log.i("API_Response", res);
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only prints the trace and hides the progress dialog; no
                // message is shown and the form stays filled.
                t.printStackTrace();

                Utils.dismissProgress();
            }
        });
    }

}

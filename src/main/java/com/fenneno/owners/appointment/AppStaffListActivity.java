/*
 * Lists the staff who offer one service and books a walk-in appointment with one of them. onCreate
 * reads the book flag and service id from the intent, wires the back button and calls getStaff.
 * getStaff loads the list asynchronously and hands it, with the flag, to AppStaffAdapter. The
 * adapter's rows call back into selectTime, which chains a date dialog into a time dialog and
 * passes the formatted moment to bookAppointment for the server call.
 */
package com.fenneno.owners.appointment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TimePicker;

import com.fenneno.R;
import com.fenneno.pojo.Staff;
import com.fenneno.utils.Constants;
import com.fenneno.utils.StoreUserData;
import com.fenneno.utils.Utils;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.StringReader;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Second step of a walk-in booking: the provider's staff for the chosen service (extras book and
 * service_id). A row calls selectTime, which books the chosen date and time.
 */
public class AppStaffListActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate and used as the context for the dialogs, the progress indicator and
     * the adapter.
     */
    Activity activity;
    StoreUserData storeUserData;
    private ImageView back;
    private RecyclerView recyclerView;
    /**
     * Read from the intent with false as default; this class only passes it through to
     * AppStaffAdapter.
     */
    boolean book;
    /**
     * Is -1 when the intent has no service_id, and is sent as is in both server calls.
     */
    int serviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_staff_list);
        activity = this;
        storeUserData = new StoreUserData(activity);
        book = getIntent().getBooleanExtra("book", false);
        serviceId = getIntent().getIntExtra("service_id", -1);
        back = findViewById(R.id.back);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Called last, after recyclerView has its layout manager, because the response sets the
        // adapter on it.
        getStaff();
    }

    void getStaff() {
        // The logged-in user's id goes where StaffListActivity passes a provider id. It is parsed
        // as an int, so a non-numeric stored value throws NumberFormatException before any request
        // is made.
        Call<ResponseBody> result = Utils.CallApi().staffList(
                Integer.parseInt(storeUserData.getString(Constants.USER_ID)), serviceId);
        result.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String res = Utils.body(response);
                    Log.i("API_Response", res);
                    Staff staff = new Gson().fromJson(new StringReader(res), Staff.class);
                    // The adapter is set only when the response arrives; until then the list stays
                    // empty.
                    recyclerView.setAdapter(new AppStaffAdapter(activity, staff.staffList, book));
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
     * Asks for a date, then a time, and books that staff member for the chosen service.
     */
    public void selectTime(final int staffId) {
        // Only used to preset both dialogs to the current date and time.
        final Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int month, final int day) {
                // The time dialog opens only after a date is chosen and uses the 24-hour view;
                // cancelling either dialog books nothing.
                new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                    // Month 0, day 5, hour 9 and minute 7 give a string ending in -01-05 09:07:00;
                    // the seconds are always 00.
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        // month is 0-based
                        bookAppointment(staffId, String.format(Locale.ENGLISH,
                                "%04d-%02d-%02d %02d:%02d:00", year, month + 1, day, hour, minute));
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Shows the server's msg; on success its OK closes this screen.
     */
    void bookAppointment(int staffId, String time) {
        // The progress indicator is dismissed in both callbacks, so it closes whether the call
        // succeeds or fails.
        Utils.showProgress(activity);
        // Unlike in getStaff, the user id is passed here as the stored string, without parsing.
        Call<ResponseBody> result = Utils.CallApi().serviceProviderBookAppointment(
                storeUserData.getString(Constants.USER_ID), serviceId, time, staffId);
        result.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.dismissProgress();
                try {
                    String res = Utils.body(response);
                    Log.i("API_Response", res);
                    JSONObject object = new JSONObject(res);
                    Utils.showAlert(activity, object.getString("msg"), object.getBoolean("result"));
                } catch (IOException | JSONException e) {
                    // A body that is not JSON, or that lacks msg or result, ends here with no
                    // alert.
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

/*
 * Edits the weekly opening and closing times of the provider held in the first entry of
 * Constants._serviceProvider.servicePList. onCreate fills one start and one end button per day
 * from that record. Tapping any of the fourteen buttons opens selectTime's picker, and each day's
 * "closed" checkbox hides that day's row and writes "00:00:00" into both of its times. On update,
 * onClick checks every open day, and only if all pass does updateOpeningClosing send the fourteen
 * time texts with the stored user id, closing the screen when the server's JSON reply reports
 * success.
 */
package com.fenneno.owners.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenneno.R;
import com.fenneno.controls.CButton;
import com.fenneno.controls.CTextView;
import com.fenneno.pojo.ServiceProvider;
import com.fenneno.utils.CTimePickerDialog;
import com.fenneno.utils.Constants;
import com.fenneno.utils.StoreUserData;
import com.fenneno.utils.TimePicker;
import com.fenneno.utils.Utils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OpenCloseActivity extends AppCompatActivity implements View.OnClickListener {

    Activity activity;
    /**
     * Supplies the user id stored on the device, which is sent as the first argument of the
     * update.
     */
    StoreUserData storeUserData;
    /**
     * The provider record whose stored times prefill the form; it comes from shared static data
     * and is only read here, never written back.
     */
    ServiceProvider.ServiceProviderPOJO pojo;
    //Header
    private RelativeLayout header;
    private ImageView back;
    private CTextView title;
    /**
     * Each day has the same four views: a "closed" checkbox, the row holding its times, and start
     * and end buttons. The button text, in hour:minute:second form, is the only place a chosen
     * time is held.
     */
    private CheckBox cbMonClose;
    private LinearLayout monTime;
    private CButton edMonStart;
    private CButton edMonEnd;
    private CheckBox cbTueClose;
    private LinearLayout tueTime;
    private CButton edTueStart;
    private CButton edTueEnd;
    private CheckBox cbWedClose;
    private LinearLayout wedTime;
    private CButton edWedStart;
    private CButton edWedEnd;
    private CheckBox cbThuClose;
    private LinearLayout thuTime;
    private CButton edThuStart;
    private CButton edThuEnd;
    private CheckBox cbFriClose;
    private LinearLayout friTime;
    private CButton edFriStart;
    private CButton edFriEnd;
    private CheckBox cbSatClose;
    private LinearLayout satTime;
    private CButton edSatStart;
    private CButton edSatEnd;
    private CheckBox cbSunClose;
    private LinearLayout sunTime;
    private CButton edSunStart;
    private CButton edSunEnd;
    private CButton btnUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_close);
        findViews();

        // Requires servicePList to hold at least one entry. The checkboxes are not set from the
        // record, so every day starts as open, whatever times it holds, including "00:00:00".
        pojo = Constants._serviceProvider.servicePList.get(0);
        edMonStart.setText(pojo.monday_opening);
        edMonEnd.setText(pojo.monday_closing);
        edTueStart.setText(pojo.tuesday_opening);
        edTueEnd.setText(pojo.tuesday_closing);
        edWedStart.setText(pojo.wednesday_opening);
        edWedEnd.setText(pojo.wednesday_closing);
        edThuStart.setText(pojo.thursday_opening);
        edThuEnd.setText(pojo.thursday_closing);
        edFriStart.setText(pojo.friday_opening);
        edFriEnd.setText(pojo.friday_closing);
        edSatStart.setText(pojo.saturday_opening);
        edSatEnd.setText(pojo.saturday_closing);
        edSunStart.setText(pojo.sunday_opening);
        edSunEnd.setText(pojo.sunday_closing);

    }

    private void findViews() {
        activity = this;
        storeUserData = new StoreUserData(activity);
        //Header
        header = findViewById(R.id.header);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        cbMonClose = findViewById(R.id.cb_mon_close);
        monTime = findViewById(R.id.mon_time);
        edMonStart = findViewById(R.id.ed_mon_start);
        edMonEnd = findViewById(R.id.ed_mon_end);
        cbTueClose = findViewById(R.id.cb_tue_close);
        tueTime = findViewById(R.id.tue_time);
        edTueStart = findViewById(R.id.ed_tue_start);
        edTueEnd = findViewById(R.id.ed_tue_end);
        cbWedClose = findViewById(R.id.cb_wed_close);
        wedTime = findViewById(R.id.wed_time);
        edWedStart = findViewById(R.id.ed_wed_start);
        edWedEnd = findViewById(R.id.ed_wed_end);
        cbThuClose = findViewById(R.id.cb_thu_close);
        thuTime = findViewById(R.id.thu_time);
        edThuStart = findViewById(R.id.ed_thu_start);
        edThuEnd = findViewById(R.id.ed_thu_end);
        cbFriClose = findViewById(R.id.cb_fri_close);
        friTime = findViewById(R.id.fri_time);
        edFriStart = findViewById(R.id.ed_fri_start);
        edFriEnd = findViewById(R.id.ed_fri_end);
        cbSatClose = findViewById(R.id.cb_sat_close);
        satTime = findViewById(R.id.sat_time);
        edSatStart = findViewById(R.id.ed_sat_start);
        edSatEnd = findViewById(R.id.ed_sat_end);
        cbSunClose = findViewById(R.id.cb_sun_close);
        sunTime = findViewById(R.id.sun_time);
        edSunStart = findViewById(R.id.ed_sun_start);
        edSunEnd = findViewById(R.id.ed_sun_end);
        btnUpdate = findViewById(R.id.btn_update);

        edMonStart.setOnClickListener(this);
        edMonEnd.setOnClickListener(this);
        edTueStart.setOnClickListener(this);
        edTueEnd.setOnClickListener(this);
        edWedStart.setOnClickListener(this);
        edWedEnd.setOnClickListener(this);
        edThuStart.setOnClickListener(this);
        edThuEnd.setOnClickListener(this);
        edFriStart.setOnClickListener(this);
        edFriEnd.setOnClickListener(this);
        edSatStart.setOnClickListener(this);
        edSatEnd.setOnClickListener(this);
        edSunStart.setOnClickListener(this);
        edSunEnd.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
        back.setOnClickListener(this);

        // Checking hides the row and zeroes both times, so a closed day is sent as "00:00:00" to
        // "00:00:00"; the request carries no separate closed flag. Unchecking only shows the row
        // again, and the zeroed times stay until new ones are picked.
        cbMonClose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    monTime.setVisibility(View.GONE);
                    edMonStart.setText("00:00:00");
                    edMonEnd.setText("00:00:00");
                } else {
                    monTime.setVisibility(View.VISIBLE);
                }
            }
        });

        cbTueClose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    tueTime.setVisibility(View.GONE);
                    edTueStart.setText("00:00:00");
                    edTueEnd.setText("00:00:00");
                } else {
                    tueTime.setVisibility(View.VISIBLE);
                }
            }
        });

        cbWedClose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    wedTime.setVisibility(View.GONE);
                    edWedStart.setText("00:00:00");
                    edWedEnd.setText("00:00:00");
                } else {
                    wedTime.setVisibility(View.VISIBLE);
                }
            }
        });

        cbThuClose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    thuTime.setVisibility(View.GONE);
                    edThuStart.setText("00:00:00");
                    edThuEnd.setText("00:00:00");
                } else {
                    thuTime.setVisibility(View.VISIBLE);
                }
            }
        });

        cbFriClose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    friTime.setVisibility(View.GONE);
                    edFriStart.setText("00:00:00");
                    edFriEnd.setText("00:00:00");
                } else {
                    friTime.setVisibility(View.VISIBLE);
                }
            }
        });

        cbSatClose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    satTime.setVisibility(View.GONE);
                    edSatStart.setText("00:00:00");
                    edSatEnd.setText("00:00:00");
                } else {
                    satTime.setVisibility(View.VISIBLE);
                }
            }
        });

        cbSunClose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    sunTime.setVisibility(View.GONE);
                    edSunStart.setText("00:00:00");
                    edSunEnd.setText("00:00:00");
                } else {
                    sunTime.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each of the fourteen time buttons goes to selectTime with itself as the target, so the
        // picked time lands on the button that was tapped. The cast holds because only CButton
        // fields reach these branches.
        if (view == edMonStart) {
            selectTime((CButton) view);
        } else if (view == edMonEnd) {
            selectTime((CButton) view);
        } else if (view == edTueStart) {
            selectTime((CButton) view);
        } else if (view == edTueEnd) {
            selectTime((CButton) view);
        } else if (view == edWedStart) {
            selectTime((CButton) view);
        } else if (view == edWedEnd) {
            selectTime((CButton) view);
        } else if (view == edThuStart) {
            selectTime((CButton) view);
        } else if (view == edThuEnd) {
            selectTime((CButton) view);
        } else if (view == edFriStart) {
            selectTime((CButton) view);
        } else if (view == edFriEnd) {
            selectTime((CButton) view);
        } else if (view == edSatStart) {
            selectTime((CButton) view);
        } else if (view == edSatEnd) {
            selectTime((CButton) view);
        } else if (view == edSunStart) {
            selectTime((CButton) view);
        } else if (view == edSunEnd) {
            selectTime((CButton) view);
        } else if (view == btnUpdate) {
            // check stays true unless an open day closes before it opens or lacks a time that
            // parses. Every day is checked, not just up to the first failure, so each bad day gets
            // its own error mark.
            boolean check = true;
            // For parsing, the count of pattern letters doesn't fix the digit count, so the
            // unpadded picker text "9:5:0" parses as 09:05:00. Both times parse onto the same day,
            // so comparing their millisecond values compares times of day.
            SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
            // A day whose checkbox is ticked is skipped entirely, so its zeroed times are never
            // checked.
            if (!cbMonClose.isChecked()) {
                try {
                    Date start = df.parse(edMonStart.getText().toString());
                    Date end = df.parse(edMonEnd.getText().toString());
                    long startMs = start.getTime();
                    long endMs = end.getTime();

                    // Only a closing time strictly earlier than the opening time fails. For
                    // example, 18:0:0 to 9:0:0 fails, 9:0:0 to 17:30:0 passes, and equal times
                    // such as 00:00:00 to 00:00:00 pass; the error mark goes on the end button.
                    if (startMs > endMs) {
                        edMonEnd.setError("Closing time must me greater than opening time.");
                        check = false;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    // A start or end text that doesn't parse, such as an empty one, puts the mark
                    // on the end button even when the start text is the one that failed.
                    edMonEnd.setError("Please select opening and closing time.");
                    check = false;
                }
            }
            // Tuesday through Sunday repeat the Monday check with their own views, and each block
            // can set check to false on its own.
            if (!cbTueClose.isChecked()) {
                try {
                    Date start = df.parse(edTueStart.getText().toString());
                    Date end = df.parse(edTueEnd.getText().toString());
                    long startMs = start.getTime();
                    long endMs = end.getTime();

                    if (startMs > endMs) {
                        edTueEnd.setError("Closing time must me greater than opening time.");
                        check = false;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    edTueEnd.setError("Please select opening and closing time.");
                    check = false;
                }
            }
            if (!cbWedClose.isChecked()) {
                try {
                    Date start = df.parse(edWedStart.getText().toString());
                    Date end = df.parse(edWedEnd.getText().toString());
                    long startMs = start.getTime();
                    long endMs = end.getTime();

                    if (startMs > endMs) {
                        edWedEnd.setError("Closing time must me greater than opening time.");
                        check = false;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    edWedEnd.setError("Please select opening and closing time.");
                    check = false;
                }
            }
            if (!cbThuClose.isChecked()) {
                try {
                    Date start = df.parse(edThuStart.getText().toString());
                    Date end = df.parse(edThuEnd.getText().toString());
                    long startMs = start.getTime();
                    long endMs = end.getTime();

                    if (startMs > endMs) {
                        edThuEnd.setError("Closing time must me greater than opening time.");
                        check = false;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    edThuEnd.setError("Please select opening and closing time.");
                    check = false;
                }
            }
            if (!cbFriClose.isChecked()) {
                try {
                    Date start = df.parse(edFriStart.getText().toString());
                    Date end = df.parse(edFriEnd.getText().toString());
                    long startMs = start.getTime();
                    long endMs = end.getTime();

                    if (startMs > endMs) {
                        edFriEnd.setError("Closing time must me greater than opening time.");
                        check = false;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    edFriEnd.setError("Please select opening and closing time.");
                    check = false;
                }
            }
            if (!cbSatClose.isChecked()) {
                try {
                    Date start = df.parse(edSatStart.getText().toString());
                    Date end = df.parse(edSatEnd.getText().toString());
                    long startMs = start.getTime();
                    long endMs = end.getTime();

                    if (startMs > endMs) {
                        edSatEnd.setError("Closing time must me greater than opening time.");
                        check = false;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    edSatEnd.setError("Please select opening and closing time.");
                    check = false;
                }
            }
            if (!cbSunClose.isChecked()) {
                try {
                    Date start = df.parse(edSunStart.getText().toString());
                    Date end = df.parse(edSunEnd.getText().toString());
                    long startMs = start.getTime();
                    long endMs = end.getTime();

                    if (startMs > endMs) {
                        edSunEnd.setError("Closing time must me greater than opening time.");
                        check = false;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    edSunEnd.setError("Please select opening and closing time.");
                    check = false;
                }
            }

            // Nothing is sent while any open day has failed; the error marks stay on the buttons
            // until selectTime clears them.
            if (check) {
                updateOpeningClosing();
            }

        } else if (view == back) {
            finish();
        }
    }

    /**
     * Posts the times asynchronously. onClick calls it only after every open day passes, and it
     * shows a progress dialog that both callbacks dismiss.
     */
    public void updateOpeningClosing() {
        Utils.showProgress(activity);

        // Sends the button texts as they stand, with closed days as zeros, as start then end for
        // each day from Monday to Sunday, after the stored user id.
        Call<ResponseBody> result = Utils.CallApi().addOpeningClosing(storeUserData.getString(Constants.USER_ID), edMonStart.getText().toString(), edMonEnd.getText().toString()
                , edTueStart.getText().toString(), edTueEnd.getText().toString()
                , edWedStart.getText().toString(), edWedEnd.getText().toString()
                , edThuStart.getText().toString(), edThuEnd.getText().toString()
                , edFriStart.getText().toString(), edFriEnd.getText().toString()
                , edSatStart.getText().toString(), edSatEnd.getText().toString()
                , edSunStart.getText().toString(), edSunEnd.getText().toString());

        result.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed before parsing, so an unreadable or non-JSON body still hides the
                // progress dialog; that case only prints the error and leaves the screen open.
                Utils.dismissProgress();
                try {
                    String res = Utils.body(response);
                    JSONObject object = new JSONObject(res);
                    // A true "result" closes the screen, and false shows the server's "msg". A
                    // reply without "result" makes getBoolean throw, which lands in the catch
                    // below.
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
                // On a network failure the trace is printed and the progress dialog hidden; the
                // user gets no message and the entered times are kept.
                t.printStackTrace();

                Utils.dismissProgress();
            }
        });
    }

    /**
     * Opens a time picker for one button and writes the chosen time back into it; the parameter is
     * final so the listener can reach the button after this method returns.
     */
    void selectTime(final CButton button) {
        // Clears any error mark left on this button by an earlier update attempt, since a new time
        // is about to be chosen for it.
        button.setError(null);
        // The picker starts at the current time of day, not at the time already shown on the
        // button.
        final Calendar calendar = Calendar.getInstance();
        CTimePickerDialog mTimePicker = new CTimePickerDialog(activity, new CTimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds) {
                // Joined without zero padding, so 14 h 0 min 0 s becomes "14:0:0"; both the check
                // in onClick and the request use this text.
                button.setText(hourOfDay + ":" + minute + ":" + seconds);
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND), true);
        mTimePicker.setTitle("Select time");
        mTimePicker.show();
    }
}

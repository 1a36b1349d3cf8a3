/*
 * Shows a service provider's staff and, in book mode, walks the customer through booking one of
 * them. onCreate picks the mode. Book mode takes the provider id from the shared
 * Constants._serviceProvider entry at position and calls getStaff; plain mode calls
 * getProviderStaff. Both paths end in showStaff, which replaces staffList and the adapter. In book
 * mode StaffAdapter calls selectTime, and the chosen date goes to getAvailableTime, which fetches
 * the booked intervals and uses freeTimes to cut the staff member's hours for that weekday into
 * free slots; a chosen slot goes to bookAppointment.
 */
package com.fenneno.users.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;

import com.fenneno.R;
import com.fenneno.pojo.ServiceProvider;
import com.fenneno.pojo.Staff;
import com.fenneno.users.adapter.StaffAdapter;
import com.fenneno.utils.Constants;
import com.fenneno.utils.StoreUserData;
import com.fenneno.utils.Utils;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A provider's staff. Plain mode (extra providerId): all of its staff. Book mode (extras book,
 * service_id, service_time, position into Constants._serviceProvider.servicePList): the staff for
 * that service; tapping one leads to selectTime.
 */
public class StaffListActivity extends AppCompatActivity {

    Activity activity;
    StoreUserData storeUserData;

    private ImageView back;
    private RecyclerView recyclerView;
    ImageView ivNoResult;

    boolean book;
    /**
     * All three stay -1 until onCreate reads the intent; in book mode providerId is then replaced
     * from the shared provider list.
     */
    int providerId = -1, position = -1, serviceId = -1;
    /**
     * The service length given to serviceMinutes. It is read only in book mode and is null when
     * the extra is absent.
     */
    String serviceTime;
    /**
     * Starts empty and is replaced by showStaff; staffOf searches it, so it must hold the same
     * list the adapter shows.
     */
    ArrayList<Staff.StaffPOJO> staffList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_list);
        findViews();

        book = getIntent().getBooleanExtra("book", false);
        providerId = getIntent().getIntExtra("providerId", -1);
        position = getIntent().getIntExtra("position", -1);
        serviceId = getIntent().getIntExtra("service_id", -1);
        serviceTime = getIntent().getStringExtra("service_time");

        if (book) {
            // Needs Constants._serviceProvider to be loaded and position to be in range of its
            // servicePList; the providerId extra is ignored in this mode.
            providerId = Constants._serviceProvider.servicePList.get(position).service_provider_id;
            getStaff();
        } else {
            getProviderStaff();
        }
    }

    /**
     * Also sets activity and storeUserData, so it must run before anything that uses them.
     */
    private void findViews() {
        activity = this;
        storeUserData = new StoreUserData(activity);

        back = findViewById(R.id.back);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        ivNoResult = findViewById(R.id.iv_no_result);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Builds a new adapter on each call rather than updating the old one; the no-result image
     * shows only for an empty list.
     */
    void showStaff(ArrayList<Staff.StaffPOJO> list) {
        staffList = list;
        recyclerView.setAdapter(new StaffAdapter(activity, staffList, book));
        ivNoResult.setVisibility(staffList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Book mode: the staff of this provider who give the chosen service.
     */
    public void getStaff() {
        Utils.showProgress(activity);
        Call<ResponseBody> result = Utils.CallApi().staffList(providerId, serviceId);
        result.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.dismissProgress();
                try {
                    String res = Utils.body(response);
                    Log.i("API_Response", res);
                    // The parsed list is also kept in Constants._staff, not only shown.
                    Constants._staff = new Gson().fromJson(res, Staff.class);
                    showStaff(Constants._staff.staffList);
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
     * Plain mode: all staff of the provider, from its details. Parsed into a local object so that
     * Constants._serviceProvider (which the calling screens index by position) stays as it is.
     */
    public void getProviderStaff() {
        Utils.showProgress(activity);
        Call<ResponseBody> result = Utils.CallApi().serviceDetails(providerId);
        result.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.dismissProgress();
                try {
                    String res = Utils.body(response);
                    Log.i("API_Response", res);
                    ServiceProvider provider = new Gson().fromJson(res, ServiceProvider.class);
                    // Only the staff attached to the first entry of servicePList are shown; a
                    // false result or an empty servicePList shows the empty state.
                    if (provider.result && provider.servicePList.size() > 0)
                        showStaff(provider.servicePList.get(0).staff);
                    else
                        showStaff(new ArrayList<Staff.StaffPOJO>());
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
     * Called by StaffAdapter in book mode: pick a date from today on, then a free start time.
     */
    public void selectTime(final int staffId) {
        // Presets the picker to today and also supplies its lower bound.
        final Calendar today = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar date = Calendar.getInstance();
                // Only the date fields change, and the time of day stays that of now; later code
                // reads only DAY_OF_WEEK and the formatted day.
                date.set(year, month, dayOfMonth);
                getAvailableTime(staffId, date);
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        // The bound is one second before now, so today stays selectable and earlier days do not.
        dialog.getDatePicker().setMinDate(today.getTimeInMillis() - 1000);
        dialog.show();
    }

    /**
     * Asks which intervals of that staff member are booked on the date, then offers the free
     * start times, or says there are none.
     */
    void getAvailableTime(final int staffId, final Calendar date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // The same yyyy-MM-dd format is applied to now below, and comparing the two strings
        // decides whether the chosen day is today.
        final String day = format.format(date.getTime());
        // At 14:30, earliest is 14*60+30+1 = 871, so a 14:30 slot (870) is skipped; any other day
        // gives 0.
        final Calendar now = Calendar.getInstance();
        // For today, times that have already begun are not offered.
        final int earliest = day.equals(format.format(now.getTime()))
                ? now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + 1 : 0;

        Utils.showProgress(activity);
        Call<ResponseBody> result = Utils.CallApi().getAvailableTime(
                storeUserData.getString(Constants.USER_ID), providerId, serviceId, day, staffId);
        result.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.dismissProgress();
                try {
                    String res = Utils.body(response);
                    Log.i("API_Response", res);
                    JSONObject jsonObject = new JSONObject(res);
                    // A false result shows the server's msg and offers no times.
                    if (!jsonObject.getBoolean("result")) {
                        Utils.showAlert(activity, jsonObject.getString("msg"));
                        return;
                    }
                    JSONArray array = jsonObject.getJSONArray("data");
                    // Each booked entry keeps its start_time and end_time strings as {start, end},
                    // which freeTimes later reads through minutes().
                    List<String[]> booked = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        booked.add(new String[]{object.getString("start_time"), object.getString("end_time")});
                    }

                    // staffOf returns null for an id that is not in staffList, so staffId must
                    // come from the list shown.
                    String[] hours = hoursOf(staffOf(staffId), date.get(Calendar.DAY_OF_WEEK));
                    // serviceTime must be set in book mode, because serviceMinutes turns it into
                    // the slot length.
                    final ArrayList<String> times = freeTimes(hours[0], hours[1],
                            serviceMinutes(serviceTime), booked, earliest);
                    // A day that is closed, fully booked or already past gets this message instead
                    // of an empty dialog.
                    if (times.size() == 0) {
                        Utils.showAlert(activity, "No free time on " + day + ". Please choose another date.");
                        return;
                    }
                    new AlertDialog.Builder(activity)
                            .setTitle("Select time")
                            .setItems(times.toArray(new String[times.size()]), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // A chosen 10:30 is sent as the day followed by 10:30:00, the
                                    // yyyy-MM-dd HH:mm:ss form that bookAppointment expects.
                                    bookAppointment(staffId, day + " " + times.get(which) + ":00");
                                }
                            })
                            .show();
                } catch (IOException | JSONException e) {
                    // Missing keys or a body that is not JSON end here with no message; the
                    // progress was already hidden.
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
     * Books the start time ("yyyy-MM-dd HH:mm:ss") and shows the server's msg.
     */
    void bookAppointment(int staffId, String time) {
        // Progress is shown before the call and hidden in each callback.
        Utils.showProgress(activity);
        Call<ResponseBody> result = Utils.CallApi().userBookAppointment(
                storeUserData.getString(Constants.USER_ID), providerId, serviceId, time, staffId);
        result.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.dismissProgress();
                try {
                    String res = Utils.body(response);
                    Log.i("API_Response", res);
                    // Only msg is read, and this screen stays open whatever the result.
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

    /**
     * Linear search by staff_id; returns null when no staff member matches.
     */
    Staff.StaffPOJO staffOf(int staffId) {
        for (Staff.StaffPOJO staff : staffList)
            if (staff.staff_id == staffId)
                return staff;
        return null;
    }

    /**
     * {opening, closing} of the staff member on a Calendar.DAY_OF_WEEK.
     */
    static String[] hoursOf(Staff.StaffPOJO s, int dayOfWeek) {
        // Among valid DAY_OF_WEEK values, only SUNDAY reaches the default branch.
        switch (dayOfWeek) {
            case Calendar.MONDAY: return new String[]{s.monday_opening, s.monday_closing};
            case Calendar.TUESDAY: return new String[]{s.tuesday_opening, s.tuesday_closing};
            case Calendar.WEDNESDAY: return new String[]{s.wednesday_opening, s.wednesday_closing};
            case Calendar.THURSDAY: return new String[]{s.thursday_opening, s.thursday_closing};
            case Calendar.FRIDAY: return new String[]{s.friday_opening, s.friday_closing};
            case Calendar.SATURDAY: return new String[]{s.saturday_opening, s.saturday_closing};
            default: return new String[]{s.sunday_opening, s.sunday_closing};
        }
    }

    /**
     * Minute of the day of a time "H:m[:s]", which may have a date and a space before it.
     */
    static int minutes(String time) {
        // lastIndexOf gives -1 when there is no space, so the whole string is read. Seconds are
        // ignored: "09:30:00" gives 9*60+30 = 570, and a date followed by "14:05:00" gives 845.
        String[] parts = time.substring(time.lastIndexOf(' ') + 1).split(":");
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }

    /**
     * A service's length in minutes: service_time is "H:m:s" as the provider picks it, or plain
     * minutes.
     */
    static int serviceMinutes(String serviceTime) {
        // "01:30:00" gives 90 minutes and "45" gives 45; the seconds of the colon form are
        // dropped.
        return serviceTime.contains(":") ? minutes(serviceTime) : Integer.parseInt(serviceTime.trim());
    }

    /**
     * The free start times ("HH:mm") of one working day. Candidates run from opening in steps of
     * length minutes; each must end by closing, must not overlap any booked {start, end} interval
     * (end exclusive; times as minutes() reads them), and must start at or after earliest (minute
     * of the day). An empty opening or closing means closed; so does "00:00:00" for both, as no
     * slot then ends by closing.
     */
    public static ArrayList<String> freeTimes(String opening, String closing, int length,
                                              List<String[]> booked, int earliest) {
        // Callers treat the empty list returned here as no free time.
        ArrayList<String> times = new ArrayList<>();
        if (opening == null || closing == null || opening.trim().isEmpty() || closing.trim().isEmpty()
                || length <= 0)
            return times;
        int open = minutes(opening), close = minutes(closing);
        // Slots lie back to back from opening, one length apart. With 09:00 to 12:00, length 60
        // and a booking from 10:30 to 11:00, starts 540, 600 and 660 are tried. 600 overlaps
        // because 600 < 660 and 630 < 660, so only 09:00 and 11:00 remain.
        for (int start = open; start + length <= close; start += length) {
            // Starts before earliest stay out even when nothing is booked.
            boolean free = start >= earliest;
            // A slot and a booking overlap when each starts before the other ends, so a booking
            // that ends exactly at start does not block the slot.
            for (String[] b : booked)
                if (start < minutes(b[1]) && minutes(b[0]) < start + length)
                    free = false;
            // start / 60 and start % 60 turn 660 into 11:00.
            if (free)
                times.add(String.format(Locale.ENGLISH, "%02d:%02d", start / 60, start % 60));
        }
        return times;
    }
}

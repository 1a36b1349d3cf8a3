/*
 * Shows the provider's holidays and adds new ones through a chain of two dialogs. The list is
 * fetched from the server on every resume and after each add, and each fetch replaces the adapter
 * with a fresh HolidayAdapter. Adding runs onClick's date picker, then askContent's text dialog,
 * then addHoliday's request; the server's msg is shown and the list reloaded. The signed-in id is
 * read from StoreUserData each time a request is built.
 */
package com.fenneno.owners.activity;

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
import com.fenneno.controls.CEditText;
import com.fenneno.owners.adapter.HolidayAdapter;
import com.fenneno.pojo.Holiday;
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
 * Lists the signed-in provider's holidays; add asks for a date, then for the holiday's text.
 */
public class HolidayManageActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Context for dialogs, the adapter and StoreUserData; set in onCreate before anything else
     * uses it.
     */
    Activity activity;
    StoreUserData storeUserData;
    private ImageView back, add;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday_manage);
        activity = this;
        storeUserData = new StoreUserData(activity);
        back = findViewById(R.id.back);
        add = findViewById(R.id.add);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        back.setOnClickListener(this);
        add.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate also refreshes the list when the user returns
        // from another screen.
        getHolidays();
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == add) {
            // The picker opens on today's date from the device calendar.
            Calendar calendar = Calendar.getInstance();
            new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    // month is 0-based; the date goes out as "yyyy-MM-dd".
                    askContent(String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month + 1, day));
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    }

    /**
     * The chosen date becomes the dialog title; the typed text is sent as it is, so an empty field
     * is still sent as empty content.
     */
    void askContent(final String date) {
        final CEditText edContent = new CEditText(activity);
        edContent.setHint(R.string.owners_holiday_hint);
        new AlertDialog.Builder(activity)
                .setTitle(date)
                .setView(edContent)
                .setPositiveButton(R.string.owners_add, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        addHoliday(date, edContent.getText().toString());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    void addHoliday(String date, String content) {
        // The progress dialog is dismissed at the start of both callbacks, so it closes on a reply
        // and on a network failure alike.
        Utils.showProgress(activity);
        Call<ResponseBody> result = Utils.CallApi().addHoliday(storeUserData.getString(Constants.USER_ID), date, content);
        result.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.dismissProgress();
                try {
                    String res = Utils.body(response);
                    Log.i("API_Response", res);
                    // If the body is not JSON or has no msg, the JSONException skips both the
                    // alert and the reload.
                    Utils.showAlert(activity, new JSONObject(res).getString("msg"));
                    getHolidays();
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
     * Loads the provider's holidays; HolidayAdapter calls this after a delete.
     */
    public void getHolidays() {
        // Integer.parseInt needs the stored USER_ID to be a plain decimal integer string; unlike
        // addHoliday, this call takes the id as an int.
        Call<ResponseBody> result = Utils.CallApi().holidayList(Integer.parseInt(storeUserData.getString(Constants.USER_ID)));
        result.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String res = Utils.body(response);
                    Log.i("API_Response", res);
                    Holiday holiday = new Gson().fromJson(new StringReader(res), Holiday.class);
                    // A new adapter is set on every successful load, so the list shows only the
                    // latest reply.
                    recyclerView.setAdapter(new HolidayAdapter(activity, holiday.holidayList));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the list keeps whatever it showed before.
                t.printStackTrace();
            }
        });
    }
}

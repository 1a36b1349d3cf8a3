package com.fenneno.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Utils {

    private static ProgressDialog progressDialog;
    private static Retrofit retrofit;
    private static String retrofitBaseUrl;

    /**
     * Hides the soft keyboard. A null view falls back to the activity's focused view.
     */
    public static void hideKB(Activity activity, View view) {
        if (view == null) view = activity.getCurrentFocus();
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isEmpty(TextView textView) {
        return textView.getText().toString().trim().length() == 0;
    }

    public static void showAlert(Activity activity, String message) {
        showAlert(activity, message, false);
    }

    /**
     * closeOnOk: OK also finishes the activity (e.g. after a registration); the alert can't be
     * cancelled then. A screen that has closed (a late reply) shows none, as its window is gone.
     */
    public static void showAlert(final Activity activity, String message, final boolean closeOnOk) {
        if (activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(!closeOnOk)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (closeOnOk) activity.finish();
                    }
                })
                .show();
    }

    public static void showAlert(Activity activity, String title, String message) {
        if (activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    public static boolean isOnline(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void internetAlert(Activity activity) {
        showAlert(activity, "No internet connection. Please check your connection and try again.");
    }

    /**
     * Shows the one progress dialog; a call while it shows on the same activity does nothing, one
     * left showing on another activity is dismissed first.
     */
    public static void showProgress(Activity activity) {
        if (progressDialog != null && progressDialog.isShowing()) {
            if (progressDialog.getOwnerActivity() == activity) return;
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setOwnerActivity(activity);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        progressDialog = null;
    }

    /**
     * The reply's text. Retrofit leaves body() null for an HTTP error status; that throws an
     * IOException here, so the callers' catch takes it as a reply that can't be read.
     */
    public static String body(Response<ResponseBody> response) throws IOException {
        ResponseBody body = response.body();
        if (body == null) throw new IOException("No reply body, HTTP " + response.code());
        return body.string();
    }

    /**
     * The API on the base URL from the system property "fenneno.api", else Constants.API. One
     * Retrofit is kept while the base URL stays the same; on Android it calls back on the main
     * thread.
     */
    public static API CallApi() {
        String baseUrl = System.getProperty("fenneno.api", Constants.API);
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            retrofit = new Retrofit.Builder().baseUrl(baseUrl).build();
            retrofitBaseUrl = baseUrl;
        }
        return retrofit.create(API.class);
    }
}

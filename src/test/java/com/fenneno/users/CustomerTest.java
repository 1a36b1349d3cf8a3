package com.fenneno.users;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.fenneno.AppTest;
import com.fenneno.stub.BackendServer;
import com.fenneno.users.activity.OwnerDetails;
import com.fenneno.users.activity.UserMainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Customer-side helpers: server setup of providers, rows of lists, and the booking dialogs. */
public abstract class CustomerTest extends AppTest {

    /** Registers a provider in a category and returns its id. */
    protected int provider(String name, String category) throws Exception {
        String email = uniqueEmail("provider");
        post("service_provider_register.php", "category_id", category, "service_provider_name", name,
                "email", email, "password", "secret1", "address", name + " Street", "latitude", "48.5",
                "longitude", "2.25", "mobile_no", "5550200", "website", "http://example.test", "token", "t");
        return Integer.parseInt(post("user_login.php", "email", email, "password", "secret1", "token", "t",
                "user_type", "service").getJSONObject("data").getString("user_id"));
    }

    /** Adds a service ("HH:mm:ss" long) and returns its id. */
    protected String service(int provider, String name, String time) throws Exception {
        post("service_add_edit.php", "service_provider_id", "" + provider, "service_name", name, "service_time", time);
        JSONArray services = details(provider).getJSONArray("service");
        return services.getJSONObject(services.length() - 1).getString("service_id");
    }

    /** Adds a staff member giving the services (ids, comma separated), with extra hour fields. */
    protected void staff(int provider, String name, String services, String... hours) throws Exception {
        List<String> form = new ArrayList<>(Arrays.asList("service_provider_id", "" + provider,
                "service_id", services, "name", name, "designation", "Stylist"));
        form.addAll(Arrays.asList(hours));
        post("add_edit_staff.php", form.toArray(new String[0]));
    }

    /** A provider in the first category with "Haircut" (one hour) given by "Sam"; returns its id. */
    protected int salon(String name) throws Exception {
        int id = provider(name, "1");
        staff(id, "Sam", service(id, "Haircut", "01:00:00"));
        return id;
    }

    protected JSONObject details(int provider) throws Exception {
        return post("service_provider_details.php", "service_provider_id", "" + provider)
                .getJSONArray("data").getJSONObject(0);
    }

    /** Books service number `service` of the provider with its first staff member, on the server. */
    protected JSONObject book(String user, int provider, int service, String time) throws Exception {
        JSONObject details = details(provider);
        return post("book_appointment.php", "user_id", user, "service_provider_id", "" + provider,
                "service_id", details.getJSONArray("service").getJSONObject(service).getString("service_id"),
                "service_book_time", time, "staff_id", details.getJSONArray("staff").getJSONObject(0).getString("staff_id"));
    }

    /** The customer's appointments as the server holds them. */
    protected JSONArray appointments(String userId) throws Exception {
        return post("appointment_list.php", "user_id", userId, "user_type", "user").getJSONArray("data");
    }

    /** Uploads a promotion picture for the provider (a multipart form, as the app sends it). */
    protected void promotion(int provider, String content) throws Exception {
        byte[] png;
        try (InputStream in = BackendServer.class.getClassLoader().getResourceAsStream("slide-1.png")) {
            png = new byte[in.available()];
            for (int n = 0; n < png.length; ) n += in.read(png, n, png.length - n);
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("image", "promo.png", RequestBody.create(MediaType.parse("image/png"), png))
                .addFormDataPart("service_provider_id", "" + provider)
                .addFormDataPart("content", content).build();
        Request request = new Request.Builder().url(server.url() + "api/advirtisment_insert.php").post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string().contains("\"result\":true"));
        }
    }

    /** A signed-in customer (mobile stored) at the home screen; returns the user id. */
    protected String customer() throws Exception {
        return signIn(newCustomer(), false);
    }

    /** Home -> category row -> provider row -> the provider's details. */
    protected OwnerDetails openProvider(UserMainActivity home, int category, int provider) {
        tap(row(list(home), category));
        tap(row(list(home), provider));
        return next(home, OwnerDetails.class);
    }

    protected static Calendar daysAhead(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return day;
    }

    protected static String date(Calendar day) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(day.getTime());
    }

    /** Taps staff row 0, picks the date, and returns the times offered (none if an alert shows). */
    protected static List<String> offeredTimes(Activity staffList, Calendar day) {
        tap(row(list(staffList), 0));
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue("no date picker", picker instanceof DatePickerDialog && picker.isShowing());
        ((DatePickerDialog) picker).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                day.get(Calendar.DAY_OF_MONTH));
        ((DatePickerDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("times or an alert", () -> times() != null || !dialogMessage().isEmpty());
        List<String> offered = new ArrayList<>();
        ListView times = times();
        for (int i = 0; times != null && i < times.getAdapter().getCount(); i++)
            offered.add(times.getAdapter().getItem(i).toString());
        return offered;
    }

    /** Picks a time from the showing list of times. */
    protected static void pick(String time, List<String> offered) {
        ListView times = times();
        int i = offered.indexOf(time);
        assertTrue(time + " not offered", i >= 0);
        times.performItemClick(times.getAdapter().getView(i, null, times), i, i);
        settle();
    }

    private static ListView times() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? ((AlertDialog) dialog).getListView() : null;
    }
}

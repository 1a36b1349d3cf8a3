package com.fenneno;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenneno.main.MainActivity;
import com.fenneno.stub.BackendServer;
import com.fenneno.utils.Constants;
import com.fenneno.utils.StoreUserData;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Base of the tests that run the app: a fresh stand-in server per test, the app pointed at it
 * through the fenneno.api setting, and ways to wait for Retrofit callbacks on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static final AtomicInteger accounts = new AtomicInteger();
    protected BackendServer server;
    private HttpServer failing;

    @Before
    public void startServer() {
        server = BackendServer.start(0);
        System.setProperty("fenneno.api", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        if (failing != null) failing.stop(0);
    }

    /** From now on the app's calls reach a server that answers each with HTTP 500 and no body. */
    protected void errorStatus() throws IOException {
        failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        System.setProperty("fenneno.api", "http://127.0.0.1:" + failing.getAddress().getPort() + "/");
    }

    /** From now on the server answers the app's calls as usual again. */
    protected void normalReplies() {
        System.setProperty("fenneno.api", server.url());
    }

    /** True while a progress dialog shows. */
    protected static boolean progressShows() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof ProgressDialog && dialog.isShowing();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets pending calls finish: idles the looper for a short while. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The message text of the newest dialog, or "" when none shows. */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return "";
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null || message.getText() == null ? "" : message.getText().toString();
    }

    /** Waits for a showing dialog whose message contains the text. */
    protected static void waitForMessage(String text) {
        waitFor("a dialog saying \"" + text + "\"", () -> dialogMessage().contains(text));
    }

    /** The screen's list, once its adapter is set. */
    protected static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor("the list", () -> list.getAdapter() != null);
        return list;
    }

    /** Row i of a RecyclerView once laid out; its bindings are run. */
    protected static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        assertNotNull("no row " + i, holder);
        return holder.itemView;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static void tap(View view) {
        view.performClick();
        settle();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("no view " + id, view != null);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Posts a form straight to the stand-in server and returns its JSON reply. */
    protected JSONObject post(String path, String... namesAndValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < namesAndValues.length; i += 2) form.add(namesAndValues[i], namesAndValues[i + 1]);
        Request request = new Request.Builder().url(server.url() + "api/" + path).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    protected static String uniqueEmail(String kind) {
        return kind + accounts.incrementAndGet() + "@mail.test";
    }

    /** Registers a customer on the server and returns its email; its password is "secret1". */
    protected String newCustomer() throws Exception {
        String email = uniqueEmail("customer");
        post("user_register.php", "first_name", "Ann", "last_name", "Lee", "email", email,
                "password", "secret1", "mobile_no", "5550100", "token", "t");
        return email;
    }

    /** Registers a provider in the first seeded category and returns its email; password "secret1". */
    protected String newProvider(String name) throws Exception {
        String email = uniqueEmail("provider");
        post("service_provider_register.php", "category_id", "1", "service_provider_name", name,
                "email", email, "password", "secret1", "address", "1 Main Street", "latitude", "48.5",
                "longitude", "2.25", "mobile_no", "5550200", "website", "http://example.test", "token", "t");
        return email;
    }

    /** Signs in on the server and stores the account as MainActivity does; returns the user id. */
    protected String signIn(String email, boolean provider) throws Exception {
        JSONObject reply = post("user_login.php", "email", email, "password", "secret1", "token", "t",
                "user_type", provider ? "service" : "user");
        JSONObject data = reply.getJSONObject("data");
        StoreUserData store = new StoreUserData(RuntimeEnvironment.getApplication());
        store.setString(Constants.USER_ID, data.getString("user_id"));
        store.setString(Constants.USER_TYPE, provider ? Constants.SERVICE_PROVIDER : Constants.USER);
        store.setString(Constants.USER_MOBILE, data.getString("mobile_no"));
        return data.getString("user_id");
    }

    /** Starts the app at its launcher, which skips to the signed-in home; returns that home. */
    protected <T extends Activity> T startHome(Class<T> home) {
        return open(Robolectric.buildActivity(MainActivity.class).setup().get(), home).get();
    }

    /** Starts the activity that the given one asked to start last. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        return open(from, type).get();
    }

    /** Starts the activity the given one asked for last, keeping its controller (for pause/resume). */
    protected static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started " + type.getSimpleName(),
                next != null && type.getName().equals(next.getComponent().getClassName()));
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        settle();
        return controller;
    }
}

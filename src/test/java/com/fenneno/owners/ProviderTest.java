package com.fenneno.owners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenneno.AppTest;
import com.fenneno.owners.activity.OwnerMainActivity;
import com.fenneno.stub.BackendServer;
import com.fenneno.utils.TimePicker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Provider-side helpers: a signed-in provider, server setup, list rows, dialogs and pictures. */
public abstract class ProviderTest extends AppTest {
    protected String providerId;

    /** Each test runs signed in as a new provider "Salon", with storage and camera allowed. */
    @Before
    public void signInProvider() throws Exception {
        providerId = signIn(newProvider("Salon"), true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // FileProvider keeps its roots for the process, as storage stays put on a phone; each
        // test here has storage folders of its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    protected OwnerMainActivity home() {
        return startHome(OwnerMainActivity.class);
    }

    /** Adds a service to the signed-in provider on the server and returns its id. */
    protected String service(String name, String time) throws Exception {
        post("service_add_edit.php", "service_provider_id", providerId, "service_name", name, "service_time", time);
        JSONArray services = details().getJSONArray("service");
        return services.getJSONObject(services.length() - 1).getString("service_id");
    }

    protected void staff(String name, String serviceIds) throws Exception {
        post("add_edit_staff.php", "service_provider_id", providerId, "service_id", serviceIds, "name", name,
                "designation", "Stylist");
    }

    /** The signed-in provider as the server holds it. */
    protected JSONObject details() {
        try {
            return post("service_provider_details.php", "service_provider_id", providerId).getJSONArray("data").getJSONObject(0);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Leaves a screen for another and comes back to it (its onResume reloads). */
    protected static void comeBack(ActivityController<?> controller) {
        controller.pause().resume();
        settle();
    }

    protected static int count(Activity activity) {
        return list(activity).getAdapter().getItemCount();
    }

    protected static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static Dialog latest() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog showing", dialog != null && dialog.isShowing());
        return dialog;
    }

    /** Presses the positive button of the newest (support) alert dialog. */
    protected static void ok() {
        ((AlertDialog) latest()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The first view of that type in the tree, or null. */
    protected static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Types into the text field of the newest dialog and presses its positive button. */
    protected static void answer(String text) {
        find(latest().getWindow().getDecorView(), android.widget.EditText.class).setText(text);
        ok();
    }

    /** Taps a time button and sets its hours, minutes and seconds picker. */
    protected static void pickTime(Activity activity, int button, int h, int m, int s) {
        click(activity, button);
        TimePicker picker = find(latest().getWindow().getDecorView(), TimePicker.class);
        picker.setHour(h);
        picker.setMinute(m);
        picker.setSecond(s);
        ok();
    }

    /** Chooses item i of the newest dialog's list. */
    protected static void choose(int i) {
        ListView items = ((AlertDialog) latest()).getListView();
        items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
        settle();
    }

    protected static byte[] picture() throws Exception {
        try (InputStream in = BackendServer.class.getClassLoader().getResourceAsStream("slide-1.png")) {
            byte[] png = new byte[in.available()];
            for (int n = 0; n < png.length; ) n += in.read(png, n, png.length - n);
            return png;
        }
    }

    /** Taps a picture view, chooses Gallery, and hands back a PNG file as the picked picture. */
    protected static void pickFromGallery(Activity host, View pictureView) throws Exception {
        File file = File.createTempFile("picked", ".png");
        Files.write(file.toPath(), picture());
        pickFromGallery(host, pictureView, Uri.fromFile(file));
    }

    /** The same, handing back the given Uri as the picked picture. */
    protected static void pickFromGallery(Activity host, View pictureView, Uri picked) {
        tap(pictureView);
        choose(0);
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        assertNotNull("no gallery asked for", asked);
        shadowOf(host).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(picked));
        settle();
    }

    /** A picture from a provider (a cloud drive, say) that has no file path behind it. */
    protected static final Uri CLOUD_PICTURE = Uri.parse("content://com.cloud.drive/pictures/7");

    /** Taps a picture view, chooses Camera, writes the photo, and hands back the camera's OK. */
    protected static void takePhoto(Activity host, View pictureView) throws Exception {
        tap(pictureView);
        choose(1);
        ShadowActivity.IntentForResult camera = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        writePhoto(camera.intent);
        shadowOf(host).receiveResult(camera.intent, Activity.RESULT_OK, null);
        settle();
    }

    /**
     * Writes the picture as a camera app does, into the file behind the content Uri that the
     * camera intent names (under external storage, as the app's file_paths serve it); its folder
     * must be there.
     */
    protected static void writePhoto(Intent camera) throws Exception {
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        File photo = new File(Environment.getExternalStorageDirectory(), output.getPath().replaceFirst("^/images/", ""));
        assertTrue("no folder for the photo", photo.getParentFile().isDirectory());
        Files.write(photo.toPath(), picture());
    }

    /** The bytes the server serves at a picture URL. */
    protected static byte[] fetch(String url) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().bytes();
        }
    }
}

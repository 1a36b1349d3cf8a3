package com.fenneno.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenneno.AppTest;
import com.fenneno.R;
import com.fenneno.owners.activity.OwnerMainActivity;
import com.fenneno.owners.activity.OwnerRegister;
import com.fenneno.users.activity.UserMainActivity;
import com.fenneno.users.activity.UserRegisterActivity;
import com.fenneno.utils.Constants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Register a customer and a provider from the sign-in screen, then sign in. */
public class RegisterTest extends AppTest {

    /**
     * Presses OK on the newest dialog, such as a success alert or the category list, and then lets
     * any follow-up calls run.
     */
    static void okLatest() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Sends a down event and then an up event at the same spot and time, in view-relative
     * coordinates, which the view takes as a single tap.
     */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Fills the customer form: Mia Ross, password "pass123", mobile 5550111. */
    static void fillCustomer(Activity register, String email) {
        type(register, R.id.ed_fname, "Mia");
        type(register, R.id.ed_lname, "Ross");
        type(register, R.id.ed_email, email);
        type(register, R.id.ed_password, "pass123");
        type(register, R.id.ed_c_password, "pass123");
        type(register, R.id.ed_mobile_number, "5550111");
    }

    /** Fills the provider form's texts: Nail Bar, password "nails12". */
    static void fillProvider(Activity register, String email) {
        type(register, R.id.ed_name, "Nail Bar");
        type(register, R.id.ed_email, email);
        type(register, R.id.ed_website, "http://nailbar.test");
        type(register, R.id.ed_address, "2 High Street");
        type(register, R.id.ed_mobile_number, "5550222");
        type(register, R.id.ed_password, "nails12");
        type(register, R.id.ed_c_password, "nails12");
    }

    @Test
    public void registersCustomerThenSignsIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.btn_user_register);
        // next fails unless the sign-in screen last asked for exactly this activity.
        UserRegisterActivity register = next(main, UserRegisterActivity.class);
        String email = uniqueEmail("new");
        fillCustomer(register, email);
        click(register, R.id.btn_register);
        // The success alert appears only after the server's reply is read, and pressing its OK
        // must finish the register screen.
        waitForMessage("Registration successful");
        okLatest();
        assertTrue(register.isFinishing());

        SignInTest.login(main, email, "pass123", false);
        // MainActivity finishes once it starts a home screen, so isFinishing marks the sign-in as
        // done. The stored mobile number must be the one typed at registration.
        waitFor("the customer home", main::isFinishing);
        assertEquals(UserMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("5550111", SignInTest.store().getString(Constants.USER_MOBILE));
    }

    /** With error statuses from the server both register screens stay open, as typed. */
    @Test
    public void errorStatusesLeaveBothRegisterScreensOpen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // From here on, every call gets HTTP 500 with no body, including the category list that
        // the provider screen loads.
        errorStatus();
        click(main, R.id.btn_user_register);
        UserRegisterActivity customer = next(main, UserRegisterActivity.class);
        fillCustomer(customer, uniqueEmail("new"));
        click(customer, R.id.btn_register);
        settle();
        assertTrue(!customer.isFinishing());

        click(main, R.id.btn_owner_register);
        OwnerRegister provider = next(main, OwnerRegister.class); // its categories get an error status
        click(provider, R.id.btn_location);
        // The map screen is not run: its result is handed back directly with latitude 48.5 and
        // longitude 2.25, so only the server's error can stop the registration.
        shadowOf(provider).receiveResult(shadowOf(provider).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("latitude", 48.5).putExtra("longitude", 2.25));
        fillProvider(provider, uniqueEmail("shop"));
        click(provider, R.id.btn_register);
        settle();
        assertTrue(!provider.isFinishing());
        // The typed name still being in its field shows that the form was kept.
        assertEquals("Nail Bar", ((TextView) provider.findViewById(R.id.ed_name)).getText().toString());
    }

    @Test
    public void registersProviderWithTwoCategoriesAndMapLocation() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.btn_owner_register);
        // The controller is kept so that the screen can be paused and resumed around the map
        // screen, as happens when another activity covers it.
        ActivityController<OwnerRegister> controller =
                Robolectric.buildActivity(OwnerRegister.class, shadowOf(main).getNextStartedActivity()).setup();
        OwnerRegister register = controller.get();
        settle();

        click(register, R.id.btn_category);
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Checks rows 0 and 2, the first and third categories. They count only once OK is pressed,
        // because the dialog works on a copy of the checks.
        items.performItemClick(items.getChildAt(0), 0, 0);
        items.performItemClick(items.getChildAt(2), 2, 2);
        okLatest();

        click(register, R.id.btn_location);
        ShadowActivity.IntentForResult forMap = shadowOf(register).getNextStartedActivityForResult();
        // With no location chosen yet, the map intent carries -99.99 as its latitude.
        assertEquals(-99.99, forMap.intent.getDoubleExtra("latitude", 0), 0);
        controller.pause();
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, forMap.intent).setup().get();
        View map = maps.findViewById(R.id.map);
        // Taps a quarter of the way across and down to pick a point; the last assertion requires
        // that point to be a real, non-zero coordinate.
        tap(map, map.getWidth() / 4f, map.getHeight() / 4f);
        click(maps, R.id.btn_done);
        // Done must finish the map screen with RESULT_OK and an intent that holds the picked
        // point.
        assertTrue(maps.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(maps).getResultCode());
        Intent picked = shadowOf(maps).getResultIntent();
        shadowOf(register).receiveResult(forMap.intent, Activity.RESULT_OK, picked);
        controller.resume(); // reloads the categories; the chosen ones stay chosen
        settle();
        // The location button's text shows that the result was received and survived the resume.
        assertEquals("Update Location", ((TextView) register.findViewById(R.id.btn_location)).getText().toString());

        String email = uniqueEmail("shop");
        fillProvider(register, email);
        click(register, R.id.btn_register);
        waitForMessage("Registration successful");
        okLatest();
        assertTrue(register.isFinishing());

        SignInTest.login(main, email, "nails12", true);
        waitFor("the provider home", main::isFinishing);
        assertEquals(OwnerMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        String id = SignInTest.store().getString(Constants.USER_ID);
        JSONObject held = post("service_provider_details.php", "service_provider_id", id).getJSONArray("data").getJSONObject(0);
        JSONArray categories = post("category_list.php").getJSONArray("data");
        // The server must hold the chosen ids joined by a comma in item order; for example, ids 1
        // and 3 give "1,3".
        assertEquals(categories.getJSONObject(0).getInt("category_id") + "," + categories.getJSONObject(2).getInt("category_id"),
                held.getString("category_id"));
        // Here -99.99 is only the fallback for a missing extra; the stored coordinates must equal
        // the picked ones within 1e-9.
        assertEquals(picked.getDoubleExtra("latitude", -99.99), held.getDouble("latitude"), 1e-9);
        assertEquals(picked.getDoubleExtra("longitude", -99.99), held.getDouble("longitude"), 1e-9);
        double latitude = held.getDouble("latitude"), longitude = held.getDouble("longitude");
        // A latitude or longitude of zero, or one out of range, would mean the tap chose no point,
        // so each must be non-zero and within ±90 or ±180 respectively.
        assertTrue("no point was picked", latitude != 0 && Math.abs(latitude) < 90 && longitude != 0 && Math.abs(longitude) < 180);
    }
}

/*
 * Tests the Setting page from both the customer and the provider home: a password change that goes
 * through, one met with an error status, and the Share button. home() builds and signs in an
 * account and records its email in a field, and later sign-in steps read that field. newPassword()
 * fills the three password fields, and each test then chooses what to tap. Outcomes are checked on
 * the page, then through the sign-in screen or a direct post to the login endpoint.
 */
package com.fenneno.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fenneno.AppTest;
import com.fenneno.R;
import com.fenneno.owners.activity.OwnerMainActivity;
import com.fenneno.users.activity.UserMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** From both homes: change password in Setting; Share. */
public class SettingTest extends AppTest {

    /**
     * Set by each home() call and read after logout, so within a loop pass it holds the account
     * made in that pass.
     */
    String email;

    /** Makes and signs in an account (password "secret1"), and opens its home. */
    Activity home(boolean provider) throws Exception {
        email = provider ? newProvider("Trim Shop") : newCustomer();
        signIn(email, provider);
        // The home opened follows the same flag as the account kind, so a provider account is
        // never shown the customer home.
        return provider ? startHome(OwnerMainActivity.class) : startHome(UserMainActivity.class);
    }

    /** Opens Setting and asks to change "secret1" to "better2". */
    static void newPassword(Activity home) {
        // The Setting page is opened and given time to show before ed_current and the other fields
        // are filled, since they are looked up only after that click.
        click(home, R.id.btn_setting);
        settle();
        type(home, R.id.ed_current, "secret1");
        type(home, R.id.ed_new, "better2");
        type(home, R.id.ed_confirm, "better2");
    }

    @Test
    public void changedPasswordReplacesTheOldOneOnBothSides() throws Exception {
        // Customer first (false), then provider (true); each pass makes a fresh account, so the
        // second pass never meets the first pass's changed password.
        for (boolean provider : new boolean[]{false, true}) {
            Activity home = home(provider);
            newPassword(home);
            click(home, R.id.btn_update);
            waitForMessage("Password changed successfully.");
            // An emptied current-password field is the page's visible sign that the change went
            // through.
            assertEquals("", ((TextView) home.findViewById(R.id.ed_current)).getText().toString());

            // A fresh sign-in screen after logout must refuse the old password and accept the new
            // one, which shows the change reached the server and not just the page.
            click(home, R.id.btn_logout);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            SignInTest.login(main, email, "secret1", provider);
            waitForMessage("Wrong password.");
            SignInTest.login(main, email, "better2", provider);
            // MainActivity finishing is taken as the sign that it moved on to the home.
            waitFor("the home", main::isFinishing);
        }
    }

    @Test
    public void errorStatusLeavesThePasswordAndTheFields() throws Exception {
        Activity home = home(false);
        newPassword(home);
        // Set after the fields are filled and just before Update, so the update request is the one
        // answered with an error status.
        errorStatus();
        click(home, R.id.btn_update);
        settle();
        // The current-password field keeps "secret1", unlike the success case where it is emptied.
        assertEquals("secret1", ((TextView) home.findViewById(R.id.ed_current)).getText().toString());
        // A direct login post with the old password must still give result true, so the stored
        // password is unchanged.
        assertTrue(post("user_login.php", "email", email, "password", "secret1", "token", "t", "user_type", "user")
                .getBoolean("result"));
    }

    @Test
    public void shareSendsTheAppsShareTextFromBothHomes() throws Exception {
        for (boolean provider : new boolean[]{false, true}) {
            Activity home = home(provider);
            click(home, R.id.btn_share);
            // Share starts a chooser that wraps the send intent, so ACTION_SEND is read from the
            // chooser's EXTRA_INTENT rather than from the started intent itself.
            Intent chooser = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("text/plain", send.getType());
            // The shared text is the share_content string followed directly by "com.fenneno", with
            // nothing added between them.
            assertEquals(home.getString(R.string.share_content) + "com.fenneno", send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }
}

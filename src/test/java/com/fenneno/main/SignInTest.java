/*
 * Tests the sign-in screen, the saved session and the forgot-password link for both account kinds.
 * login() fills email and password, picks the kind's radio button and taps Login. The tests then
 * read the saved session through StoreUserData. A later start of the home is followed by logout,
 * which must clear the saved id and return to a MainActivity that stays on the sign-in form.
 */
package com.fenneno.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenneno.AppTest;
import com.fenneno.R;
import com.fenneno.owners.activity.OwnerMainActivity;
import com.fenneno.users.activity.UserMainActivity;
import com.fenneno.utils.Constants;
import com.fenneno.utils.StoreUserData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Sign in, stay signed in, sign out; forgot password. */
public class SignInTest extends AppTest {

    /**
     * Built anew on each call on the test application, so each assertion reads what is saved at
     * that moment.
     */
    static StoreUserData store() {
        return new StoreUserData(RuntimeEnvironment.getApplication());
    }

    /** Fills the sign-in screen and taps Login. */
    static void login(MainActivity main, String email, String password, boolean provider) {
        type(main, R.id.ed_email, email);
        type(main, R.id.ed_password, password);
        // The kind is chosen before Login is tapped; the forgot-password test shows that this
        // choice decides which accounts are searched.
        click(main, provider ? R.id.rb_provider : R.id.rb_user);
        click(main, R.id.btn_login);
    }

    @Test
    public void signInLastsUntilLogoutOnBothSides() throws Exception {
        for (boolean provider : new boolean[]{false, true}) {
            String email = provider ? newProvider("Cut Above") : newCustomer();
            Class<? extends Activity> home = provider ? OwnerMainActivity.class : UserMainActivity.class;
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

            login(main, email, "wrong1", provider);
            waitForMessage("Wrong password.");
            // A wrong password leaves the saved id empty, so a failed login signs no one in.
            assertEquals("", store().getString(Constants.USER_ID));

            login(main, email, "secret1", provider);
            waitFor("the home", main::isFinishing);
            // The activity started when the sign-in screen finishes must be the home class for the
            // chosen kind.
            assertEquals(home.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            // Both passes expect id "1", so ids are counted separately for each kind; the saved
            // mobile is 5550100 for a customer and 5550200 for a provider.
            assertEquals("1", store().getString(Constants.USER_ID));
            assertEquals(provider ? Constants.SERVICE_PROVIDER : Constants.USER, store().getString(Constants.USER_TYPE));
            assertEquals(provider ? "5550200" : "5550100", store().getString(Constants.USER_MOBILE));

            Activity signedIn = startHome(home); // the next start skips the sign-in
            click(signedIn, R.id.btn_logout);
            // Logout clears the id at once, before the next screen is built.
            assertEquals("", store().getString(Constants.USER_ID));
            Intent back = shadowOf(signedIn).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
            // MainActivity is rebuilt from the logout intent: it shows the login button and starts
            // nothing, so with the id cleared it no longer moves straight on to a home.
            MainActivity again = Robolectric.buildActivity(MainActivity.class, back).setup().get();
            assertNotNull(again.findViewById(R.id.btn_login));
            assertNull(shadowOf(again).getNextStartedActivity());
        }
    }

    @Test
    public void forgotPasswordShowsServerAnswerForTheChosenKind() throws Exception {
        String email = newCustomer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(main, R.id.ed_email, email);
        // The email belongs to a customer account, so asking with the provider kind finds no
        // account.
        click(main, R.id.rb_provider);
        click(main, R.id.tv_forgot);
        waitForMessage("No account found with this email.");
        // Switching to the customer kind and asking again gets the reply saying the password is
        // unchanged.
        click(main, R.id.rb_user);
        click(main, R.id.tv_forgot);
        waitForMessage("your password is unchanged");
    }
}

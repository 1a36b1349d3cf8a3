package com.fenneno.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.fenneno.AppTest;
import com.fenneno.R;
import com.fenneno.owners.activity.OwnerRegister;
import com.fenneno.users.activity.UserMainActivity;
import com.fenneno.users.activity.UserRegisterActivity;
import com.fenneno.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Harmless mistakes that the sign-in, register and setting screens catch: a message, nothing sent. */
public class FormChecksTest extends AppTest {

    /** The server's answer to a sign-in with these details. */
    String serverLogin(String email, String password, boolean provider) throws Exception {
        // Posts straight to user_login.php and not through the app, so the reply reflects only
        // what the server holds. Provider sign-ins send user_type "service".
        return post("user_login.php", "email", email, "password", password, "token", "t",
                "user_type", provider ? "service" : "user").getString("msg");
    }

    /**
     * The arguments alternate a view id (an Integer) and its text, so their count must be even.
     */
    static void fill(Activity activity, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) type(activity, (Integer) idsAndTexts[i], (String) idsAndTexts[i + 1]);
    }

    @Test
    public void screensShowTheirMessageAndSendNothing() throws Exception {
        // Sign in: no password; forgot password: a malformed email.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The empty password must be caught on the screen itself: dialogMessage is read at once,
        // with no wait for a reply.
        SignInTest.login(main, newCustomer(), "", false);
        assertEquals("Please enter Password.", dialogMessage());
        type(main, R.id.ed_email, "ann.mail.test");
        click(main, R.id.tv_forgot);
        assertEquals("Please enter valid Email-Id.", dialogMessage());
        // settle lets any call that might have been sent finish before the checks that no screen
        // was started and no user id was stored.
        settle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("", SignInTest.store().getString(Constants.USER_ID));

        // Customer register: the confirmation differs.
        UserRegisterActivity user = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        fill(user, R.id.ed_fname, "Mia", R.id.ed_lname, "Ross", R.id.ed_email, "mia@mail.test",
                R.id.ed_password, "pass123", R.id.ed_c_password, "pass124", R.id.ed_mobile_number, "5550111");
        click(user, R.id.btn_register);
        assertEquals("Password and Confirm Password must be same.", dialogMessage());
        settle();
        // The register screen must stay open, and a server sign-in with the typed details must
        // still find no account.
        assertTrue(!user.isFinishing() && serverLogin("mia@mail.test", "pass123", false).startsWith("No account"));

        // Provider register: everything but a location.
        OwnerRegister owner = Robolectric.buildActivity(OwnerRegister.class).setup().get();
        // Lets the calls the provider screen makes on start finish before the form is filled.
        settle();
        fill(owner, R.id.ed_name, "Nail Bar", R.id.ed_email, "bar@mail.test", R.id.ed_website, "http://bar.test",
                R.id.ed_address, "2 High Street", R.id.ed_mobile_number, "5550222",
                R.id.ed_password, "nails12", R.id.ed_c_password, "nails12");
        click(owner, R.id.btn_register);
        assertEquals("Please select location.", dialogMessage());
        settle();
        assertTrue(!owner.isFinishing() && serverLogin("bar@mail.test", "nails12", true).startsWith("No account"));

        // Setting: the new password and its confirmation differ.
        String email = newCustomer();
        signIn(email, false);
        UserMainActivity home = startHome(UserMainActivity.class);
        click(home, R.id.btn_setting);
        settle();
        fill(home, R.id.ed_current, "secret1", R.id.ed_new, "better2", R.id.ed_confirm, "better3");
        click(home, R.id.btn_update);
        assertEquals("New password and confirm password must be same.", dialogMessage());
        settle();
        // The old password still signing in shows that no update reached the server.
        assertEquals("Signed in successfully.", serverLogin(email, "secret1", false));
    }
}

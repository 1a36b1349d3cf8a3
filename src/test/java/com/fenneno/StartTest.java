/*
 * Runs the launcher activity under Robolectric, walks its view tree and prints every visible text
 * or hint, then checks that the sign-in button exists. When no fenneno.api property is set, it
 * starts a BackendServer of its own and points the property at it. The finally block stops that
 * server and clears the property, so later tests again find it unset.
 */
package com.fenneno;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenneno.main.MainActivity;
import com.fenneno.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app at its launcher and prints what the first screen shows. With -Dfenneno.api set it
 * talks to that server (the README's start command); otherwise it starts a stand-in server itself.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherShowsSignIn() {
        BackendServer own = null;
        // An unset property reads as "" through the default, and only in that case is a server
        // started here.
        if (System.getProperty("fenneno.api", "").isEmpty()) {
            own = BackendServer.start(0);
            System.setProperty("fenneno.api", own.url());
        }
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            List<String> texts = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), texts);
            System.out.println("First screen (" + activity.getClass().getSimpleName() + ", server "
                    + System.getProperty("fenneno.api") + "):");
            for (String text : texts) System.out.println("  " + text);
            assertTrue(texts.toString(), activity.findViewById(R.id.btn_login) != null);
        } finally {
            if (own != null) {
                own.stop();
                System.clearProperty("fenneno.api");
            }
        }
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE drops its whole subtree, because this return comes before the
        // walk over its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text wins over hint, and a hint is shown in square brackets: an empty field with
            // hint Email gives "[Email]". A view with neither adds nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "[" + text.getHint() + "]";
            if (!shown.isEmpty()) texts.add(shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}

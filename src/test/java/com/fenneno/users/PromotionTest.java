/*
 * Runs the customer's home screen against the in-memory back end to check the promotions list. The
 * first test registers two providers and gives a promotion only to the second. It then opens the
 * list, follows the row into that provider's details, and follows the row's picture into the
 * full-screen viewer. The second test calls errorStatus() once the list has a row, then taps the
 * provider's buttons and the list again, checking that each shows nothing or starts no new screen.
 */
package com.fenneno.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.fenneno.R;
import com.fenneno.main.FullScreenImage;
import com.fenneno.users.activity.OwnerDetails;
import com.fenneno.users.activity.UserMainActivity;

import org.junit.Test;

/** Promotions, opening the provider, and the picture full screen. */
public class PromotionTest extends CustomerTest {

    @Test
    public void promotionOpensItsProviderAndShowsThePictureFullScreen() throws Exception {
        customer();
        // This provider has no promotion, so finding Bright Cuts at row 0 shows the list holds
        // promotions rather than every provider.
        provider("Other Cuts", "1");
        promotion(provider("Bright Cuts", "2"), "Half price");
        UserMainActivity home = startHome(UserMainActivity.class);
        click(home, R.id.btn_advertisement);

        View row = row(list(home), 0);
        assertEquals("Bright Cuts", text(row, R.id.tv_name));
        tap(row);
        OwnerDetails details = next(home, OwnerDetails.class);
        // The details load in the background, so the test waits until the title shows the
        // provider's name.
        waitFor("the provider", () -> text(details.getWindow().getDecorView(), R.id.tv_title).equals("Bright Cuts"));

        // The full-screen button sits inside the same promotion row, and FullScreenImage is
        // expected as the next activity started from home.
        tap(row.findViewById(R.id.iv_full_screen));
        FullScreenImage full = next(home, FullScreenImage.class);
        String url = full.getIntent().getStringExtra("imageUrl");
        // The server keeps uploaded pictures under "upload-N" names served from /pictures/, so the
        // picture handed over must carry that prefix.
        assertTrue(url, url.startsWith(server.url() + "pictures/upload-"));
        ImageView picture = full.findViewById(R.id.iv_image);
        // The picture is fetched from the server, so a drawable appears only after the download
        // finishes.
        waitFor("the picture", () -> picture.getDrawable() != null);
    }

    /** Error statuses for the list and for a provider opened from it: its taps wait for it. */
    @Test
    public void errorStatusesLeaveThePromotionsAndTheProviderEmpty() throws Exception {
        customer();
        promotion(provider("Bright Cuts", "2"), "Half price");
        UserMainActivity home = startHome(UserMainActivity.class);
        click(home, R.id.btn_advertisement);
        View row = row(list(home), 0);
        // This is called only after row 0 exists, so the list itself has loaded and the details
        // screen opened next meets the error statuses.
        errorStatus();
        tap(row);
        OwnerDetails details = next(home, OwnerDetails.class);
        click(details, R.id.btn_location);
        // With no provider data loaded there is no location to show, so the screen answers with
        // this alert.
        assertEquals("No location found.", dialogMessage());
        click(details, R.id.btn_services);
        // Without loaded details, the services button must not start another screen.
        assertNull(shadowOf(details).getNextStartedActivity());
        click(details, R.id.btn_opening_hours);
        // These steps have no assertion; settle() lets the taps run, so any crash they cause fails
        // the test.
        settle();
        click(details, R.id.btn_holidays);
        settle();
        click(home, R.id.btn_advertisement);
        settle();
    }
}

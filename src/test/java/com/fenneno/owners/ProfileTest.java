/*
 * Tests the provider's profile page: loading its fields, editing and saving them with a location
 * picked on the map, and uploading profile and cover pictures from the gallery, the camera and a
 * cloud source. pickOnMap() builds MapsActivity from the intent the profile asked with, taps the
 * map, presses Done and hands the result back to home, so the next save carries the picked
 * coordinates. Each save or upload is checked by polling details() until the server shows the
 * change, because the replies come back later.
 */
package com.fenneno.owners;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.fenneno.R;
import com.fenneno.main.MapsActivity;
import com.fenneno.owners.activity.OwnerMainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The provider's profile: texts, map location, profile and cover pictures. */
public class ProfileTest extends ProviderTest {

    /** Opens the map from the profile, taps a quarter in from its top left, and returns with Done. */
    private static Intent pickOnMap(OwnerMainActivity home) {
        click(home, R.id.btn_location);
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        // The map is opened at the provider's stored latitude, 48.5 here.
        assertEquals(48.5, asked.intent.getDoubleExtra("latitude", 0), 1e-9);
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, asked.intent).setup().get();
        View map = maps.findViewById(R.id.map);
        long now = SystemClock.uptimeMillis();
        // A down and an up event at the same point and time, a quarter of the map's width and
        // height in, make a single tap.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, map.getWidth() / 4f, map.getHeight() / 4f, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, map.getWidth() / 4f, map.getHeight() / 4f, 0));
        click(maps, R.id.btn_done);
        // Done's result is handed to home together with the original request intent, since
        // MapsActivity was built apart from home and does not return to it by itself.
        Intent picked = shadowOf(maps).getResultIntent();
        shadowOf(home).receiveResult(asked.intent, shadowOf(maps).getResultCode(), picked);
        return picked;
    }

    @Test
    public void profileLoadsEditsSavesWithMapLocationAndUploadsBothPictures() throws Exception {
        OwnerMainActivity home = home();
        click(home, R.id.btn_profile);
        // The fields fill only after the load is answered, so the test waits for the title rather
        // than reading it at once.
        waitFor("the profile", () -> shown(home, R.id.et_title).equals("Salon"));
        assertEquals("1 Main Street", shown(home, R.id.et_address));
        assertEquals("5550200", shown(home, R.id.et_call));
        assertEquals("http://example.test", shown(home, R.id.et_website));

        type(home, R.id.et_title, "Salon Nova");
        type(home, R.id.et_about, "Cuts and colour");
        type(home, R.id.et_address, "3 Park Lane");
        type(home, R.id.et_website, "http://nova.test");
        type(home, R.id.et_call, "5550999");
        Intent picked = pickOnMap(home);
        click(home, R.id.btn_save);
        // Polled until the server holds the new name, since the save request is not answered at
        // once.
        waitFor("the saved profile", () -> details().optString("service_provider_name").equals("Salon Nova"));
        JSONObject held = details();
        assertEquals("Cuts and colour", held.getString("about"));
        assertEquals("3 Park Lane", held.getString("address"));
        assertEquals("http://nova.test", held.getString("website_name"));
        assertEquals("5550999", held.getString("mobile_no"));
        // The quarter-in tap picks 48.525 and 2.225, and the save sends exactly those values to
        // the server.
        assertEquals(48.525, picked.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(2.225, picked.getDoubleExtra("longitude", 0), 1e-9);
        assertEquals(48.525, held.getDouble("latitude"), 1e-9);
        assertEquals(2.225, held.getDouble("longitude"), 1e-9);

        // The profile picture upload leaves banner_image empty, so each picture goes to its own
        // field.
        pickFromGallery(home, home.findViewById(R.id.iv_profile));
        waitFor("the profile picture", () -> !details().optString("profile_image").isEmpty());
        assertEquals("", details().getString("banner_image"));
        pickFromGallery(home, home.findViewById(R.id.iv_cover_image));
        waitFor("the cover picture", () -> !details().optString("banner_image").isEmpty());
        held = details();
        // The two uploads get different paths, though both must serve back the same bytes.
        assertNotEquals(held.getString("profile_image"), held.getString("banner_image"));
        assertArrayEquals(picture(), fetch(held.getString("profile_image")));
        assertArrayEquals(picture(), fetch(held.getString("banner_image")));

        click(home, R.id.btn_profile); // a fresh profile page loads both from the server
        waitFor("the reloaded profile", () -> shown(home, R.id.et_title).equals("Salon Nova"));
        ImageView profile = home.findViewById(R.id.iv_profile), cover = home.findViewById(R.id.iv_cover_image);
        // A GlideDrawable in each ImageView shows that both pictures were loaded through Glide
        // after the reload.
        waitFor("both pictures", () -> profile.getDrawable() instanceof GlideDrawable && cover.getDrawable() instanceof GlideDrawable);
    }

    /** Save before a profile has loaded, a profile with no location, a camera and a cloud picture. */
    @Test
    public void profileWithoutLocationOrLoadAndPicturesWithAndWithoutAFile() throws Exception {
        // Empty latitude and longitude are posted first, so the profile starts with no location.
        post("service_provider_update_profile.php", "service_provider_id", providerId, "latitude", "", "longitude", "");
        OwnerMainActivity home = home();
        errorStatus();
        click(home, R.id.btn_profile); // the load gets an error status: nothing to show or save
        settle();
        // Saving with no profile loaded must not stop the test, and the reload after it still
        // shows the title "Salon".
        click(home, R.id.btn_save);
        settle();
        normalReplies();
        click(home, R.id.btn_profile);
        waitFor("the profile", () -> shown(home, R.id.et_title).equals("Salon"));
        type(home, R.id.et_about, "Walk-ins welcome");
        click(home, R.id.btn_save);
        waitFor("the saved profile", () -> details().optString("about").equals("Walk-ins welcome"));
        // With no location set, the saved latitude comes back as -99.99.
        assertEquals(-99.99, details().getDouble("latitude"), 1e-9);

        // The cover pick comes from a cloud source and leaves banner_image empty, while the camera
        // photo for the profile is uploaded and matches picture().
        pickFromGallery(home, home.findViewById(R.id.iv_cover_image), CLOUD_PICTURE);
        takePhoto(home, home.findViewById(R.id.iv_profile));
        waitFor("the camera picture", () -> !details().optString("profile_image").isEmpty());
        assertArrayEquals(picture(), fetch(details().getString("profile_image")));
        assertEquals("", details().getString("banner_image"));
    }
}

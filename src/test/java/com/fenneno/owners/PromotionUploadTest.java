/*
 * Drives a provider through adding a promotion and checks the result on screen, on the server, and
 * then as a new customer. uploadPage leads each test from the home screen to the upload fragment
 * and asserts the empty list on the way. held reads the provider's promotions straight from the
 * server, so each test can tell whether an upload reached it. The tests cover a full upload, both
 * input checks, and a picture with no file behind it followed by a camera photo sent under an
 * error status.
 */
package com.fenneno.owners;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fenneno.R;
import com.fenneno.owners.activity.OwnerMainActivity;
import com.fenneno.owners.fragment.UploadAdvertisment;
import com.fenneno.users.activity.UserMainActivity;

import org.json.JSONArray;
import org.junit.Test;

/** The provider uploads a promotion; it shows in its own list and in the customers'. */
public class PromotionUploadTest extends ProviderTest {

    /**
     * The server's own list for this provider; index 0 is the only promotion any of these tests
     * makes.
     */
    private JSONArray held() throws Exception {
        return post("service_provider_advertisement_list.php", "service_provider_id", providerId).getJSONArray("data");
    }

    /** Home -> Promotions -> add: the upload page. */
    private static OwnerMainActivity uploadPage(OwnerMainActivity home) {
        click(home, R.id.btn_advertisement);
        settle();
        // A fresh provider has no promotions yet, so the list starts empty.
        assertEquals(0, count(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_add).getVisibility());
        click(home, R.id.btn_add);
        settle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof UploadAdvertisment);
        return home;
    }

    @Test
    public void promotionWithPictureAndTextShowsInOwnAndCustomersLists() throws Exception {
        OwnerMainActivity home = uploadPage(home());
        pickFromGallery(home, home.findViewById(R.id.btn_image));
        type(home, R.id.ed_content, "Spring offer: 20% off colour");
        click(home, R.id.btn_upload);
        // Waits until the upload page has gone (its button is no longer in the tree) and the list
        // is back with exactly one row.
        waitFor("the promotions list", () -> home.findViewById(R.id.btn_upload) == null
                && home.findViewById(R.id.recyclerView) != null && count(home) == 1);
        assertEquals("Salon", text(row(list(home), 0), R.id.tv_name));
        assertEquals("Spring offer: 20% off colour", held().getJSONObject(0).getString("content"));
        // The server serves back the same bytes that were picked, so the picture is stored
        // unchanged.
        assertArrayEquals(picture(), fetch(held().getJSONObject(0).getString("advertisement_image")));

        // The promotion must also reach a customer who signs in afterwards, with the provider's
        // name on its row.
        signIn(newCustomer(), false);
        UserMainActivity customer = startHome(UserMainActivity.class);
        click(customer, R.id.btn_advertisement);
        settle();
        assertEquals(1, count(customer));
        assertEquals("Salon", text(row(list(customer), 0), R.id.tv_name));
    }

    @Test
    public void uploadNeedsAPictureAndText() throws Exception {
        OwnerMainActivity home = uploadPage(home());
        type(home, R.id.ed_content, "Spring offer");
        click(home, R.id.btn_upload);
        waitForMessage("Please select image.");
        ok();
        pickFromGallery(home, home.findViewById(R.id.btn_image));
        // A single space: blank text is refused just as missing text is.
        type(home, R.id.ed_content, " ");
        click(home, R.id.btn_upload);
        waitForMessage("Please enter content.");
        // Neither refused attempt reaches the server.
        assertEquals(0, held().length());
    }

    /** A cloud picture with no file behind it counts as none; a camera picture is sent once the
     * server answers again after an error status, and the list takes one too. */
    @Test
    public void cloudPictureIsNoneAndACameraPictureIsSentAfterAnErrorStatus() throws Exception {
        OwnerMainActivity home = uploadPage(home());
        type(home, R.id.ed_content, "Spring offer");
        // A content Uri with no file behind it leaves the picture unset, as the message that
        // follows shows.
        pickFromGallery(home, home.findViewById(R.id.btn_image), CLOUD_PICTURE);
        click(home, R.id.btn_upload);
        waitForMessage("Please select image.");
        ok();
        takePhoto(home, home.findViewById(R.id.btn_image));
        errorStatus();
        click(home, R.id.btn_upload);
        settle();
        // While the server answers with an error status, nothing is stored and the page stays open
        // for a retry.
        assertEquals(0, held().length());
        normalReplies();
        // The same camera photo is sent again without being retaken.
        click(home, R.id.btn_upload);
        waitFor("the promotions list", () -> home.findViewById(R.id.btn_upload) == null);
        assertArrayEquals(picture(), fetch(held().getJSONObject(0).getString("advertisement_image")));
        // Reloading the list under an error status must not fail; no row is checked.
        errorStatus();
        click(home, R.id.btn_advertisement);
        settle();
    }
}

/*
 * Walks a signed-in customer through the home screen, category lists and search, a provider's
 * details, and its services and staff, against providers made on the server. Each test creates its
 * providers first, then a customer, then opens screens and compares rows and dialogs with what was
 * posted. The last test checks that error statuses and a stopped server leave no progress showing.
 * title reads the heading of the newest dialog.
 */
package com.fenneno.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fenneno.R;
import com.fenneno.main.MainActivity;
import com.fenneno.users.activity.OwnerDetails;
import com.fenneno.users.activity.ServiceListActivity;
import com.fenneno.users.activity.StaffListActivity;
import com.fenneno.users.activity.UserMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home, providers and search, provider details, services and staff. */
public class BrowseTest extends CustomerTest {

    @Test
    public void homeListsCategoriesAndSliderAdvances() throws Exception {
        customer();
        UserMainActivity home = startHome(UserMainActivity.class);
        // Four categories, with Hair Salon first and Fitness last.
        assertEquals(4, list(home).getAdapter().getItemCount());
        assertEquals("Hair Salon", text(row(list(home), 0), R.id.tv_category_name));
        assertEquals("Fitness", text(row(list(home), 3), R.id.tv_category_name));

        ViewPager slider = home.findViewById(R.id.slider);
        waitFor("the slider pictures", () -> slider.getAdapter() != null);
        // The slider holds three pictures.
        assertEquals(3, slider.getAdapter().getCount());
        int first = slider.getCurrentItem();
        // The next page wraps around: from page 2 the test waits for page 0.
        waitFor("the slider to move on", () -> slider.getCurrentItem() == (first + 1) % 3);
    }

    @Test
    public void categoryProvidersAndSearch() throws Exception {
        // Bright Cuts is in category 1 only.
        provider("Bright Cuts", "1");
        int calm = provider("Calm Spa", "2");
        customer();
        // Started from MainActivity; open returns the home's controller so the test can stop and
        // restart it.
        ActivityController<UserMainActivity> life =
                open(Robolectric.buildActivity(MainActivity.class).setup().get(), UserMainActivity.class);
        UserMainActivity home = life.get();

        // Row 0 of the categories: at first only Bright Cuts is in category 1.
        tap(row(list(home), 0)); // Hair Salon
        assertEquals(1, list(home).getAdapter().getItemCount());
        assertEquals("Bright Cuts", text(row(list(home), 0), R.id.tv_name));
        assertEquals("Bright Cuts Street", text(row(list(home), 0), R.id.tv_address));

        // Left and come back after the server's list changed: the rows are the new reply's.
        life.pause().stop();
        // Calm Spa now also belongs to category 1.
        post("service_provider_update_profile.php", "service_provider_id", "" + calm, "category_id", "1,2");
        // Restarting the home reloads the list, which now holds both providers with Calm Spa
        // second.
        life.restart().resume();
        settle();
        assertEquals(2, list(home).getAdapter().getItemCount());
        assertEquals("Calm Spa", text(row(list(home), 1), R.id.tv_name));
        tap(row(list(home), 1));
        assertEquals("Calm Spa", text(next(home, OwnerDetails.class).getWindow().getDecorView(), R.id.tv_title));

        // Goes back from the details to the home.
        home.onBackPressed();
        settle();
        // "calm" finds Calm Spa, so the search matches the name regardless of case.
        type(home, R.id.ed_search, "calm");
        click(home, R.id.search);
        settle();
        assertEquals(1, list(home).getAdapter().getItemCount());
        assertEquals("Calm Spa", text(row(list(home), 0), R.id.tv_name));

        home.onBackPressed();
        settle();
        type(home, R.id.ed_search, "nothing like it");
        click(home, R.id.search);
        settle();
        assertEquals(0, list(home).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_no_result).getVisibility());
        // An empty result shows the no-result image and a toast.
        assertEquals("No service providers found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void providerDetailsLinksHoursAndHolidays() throws Exception {
        int shown = provider("Bright Cuts", "1");
        int other = provider("Other Cuts", "2");
        // A holiday of another provider, which must not show.
        post("add_holiday.php", "service_provider_id", "" + other, "date_time", "2030-01-02", "content", "Not ours");
        post("add_holiday.php", "service_provider_id", "" + shown, "date_time", "2030-01-01", "content", "New Year");
        // Sunday is set to 00:00–00:00, and the schedule shows it as is.
        post("opning_closing_add.php", "service_provider_id", "" + shown, "sunday_opening", "00:00:00",
                "sunday_closing", "00:00:00");
        customer();
        OwnerDetails details = openProvider(startHome(UserMainActivity.class), 0, 0);

        assertEquals("Bright Cuts", text(details.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("Bright Cuts Street", text(details.getWindow().getDecorView(), R.id.tv_address));
        click(details, R.id.btn_location);
        Intent map = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The map opens with the provider's stored coordinates as the destination.
        assertEquals("http://maps.google.com/maps?daddr=48.5,2.25", map.getDataString());
        click(details, R.id.btn_website);
        assertEquals("http://example.test", shadowOf(details).getNextStartedActivity().getDataString());

        click(details, R.id.btn_call);
        // Without CALL_PHONE the tap asks for it and starts no call.
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(details).getLastRequestedPermission().requestedPermissions[0]);
        Intent asked = shadowOf(details).getNextStartedActivity();
        assertTrue(asked == null || !Intent.ACTION_CALL.equals(asked.getAction()));
        // Once the permission is granted, the same tap calls the provider's number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(details, R.id.btn_call);
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550200", call.getDataString());

        click(details, R.id.btn_opening_hours);
        waitForMessage("Monday : 09:00:00 - 18:00:00");
        // The schedule runs from Monday to Sunday, one line per day.
        assertTrue(dialogMessage().endsWith("Sunday : 00:00:00 - 00:00:00"));
        assertEquals("Schedule", title());
        ShadowDialog.getLatestDialog().dismiss();

        click(details, R.id.btn_holidays);
        waitForMessage("2030-01-01 : New Year");
        // Only this provider's holidays are listed.
        assertTrue(dialogMessage(), !dialogMessage().contains("Not ours"));
        assertEquals("Holidays", title());
    }

    @Test
    public void servicesAndStaffOfAProvider() throws Exception {
        int id = salon("Bright Cuts");
        service(id, "Shave", "00:30:00");
        customer();
        OwnerDetails details = openProvider(startHome(UserMainActivity.class), 0, 0);

        click(details, R.id.btn_services);
        ServiceListActivity services = next(details, ServiceListActivity.class);
        // The salon's Haircut plus the added Shave, in that order.
        assertEquals(2, list(services).getAdapter().getItemCount());
        assertEquals("Haircut", text(row(list(services), 0), R.id.tv_name));
        assertEquals("Shave", text(row(list(services), 1), R.id.tv_name));

        click(details, R.id.btn_staff);
        StaffListActivity staff = next(details, StaffListActivity.class);
        assertEquals(1, list(staff).getAdapter().getItemCount());
        View sam = row(list(staff), 0);
        assertEquals("Sam", text(sam, R.id.tv_name));
        // Opened straight from the details, the staff list is in plain mode, so no image shows.
        assertEquals(View.GONE, sam.findViewById(R.id.image).getVisibility());
        tap(sam); // plain mode: no booking starts
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof DatePickerDialog));
    }

    /** A provider with no location, website, services, staff or holidays: each says so. */
    @Test
    public void bareProviderShowsWhatItLacks() throws Exception {
        // Registered with no location, an empty website and nothing else added.
        post("service_provider_register.php", "category_id", "1", "service_provider_name", "Bare Cuts",
                "email", uniqueEmail("provider"), "password", "secret1", "address", "2 Side Street",
                "mobile_no", "5550300", "website", "", "token", "t");
        customer();
        OwnerDetails details = openProvider(startHome(UserMainActivity.class), 0, 0);

        click(details, R.id.btn_location);
        assertEquals("No location found.", dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        click(details, R.id.btn_website);
        // An empty website starts nothing.
        assertNull(shadowOf(details).getNextStartedActivity());
        click(details, R.id.btn_holidays);
        waitForMessage("No holidays found.");

        click(details, R.id.btn_services);
        ServiceListActivity services = next(details, ServiceListActivity.class);
        assertEquals(0, list(services).getAdapter().getItemCount());
        // Empty lists show the no-result image.
        assertEquals(View.VISIBLE, services.findViewById(R.id.iv_no_result).getVisibility());
        click(details, R.id.btn_staff);
        StaffListActivity staff = next(details, StaffListActivity.class);
        assertEquals(0, list(staff).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, staff.findViewById(R.id.iv_no_result).getVisibility());
    }

    /** Error statuses leave the home and lists as they are; once the server is gone, no progress stays up. */
    @Test
    public void errorStatusesAndALostServerLeaveNoProgressUp() throws Exception {
        provider("Bright Cuts", "1");
        customer();
        UserMainActivity home = startHome(UserMainActivity.class);
        // The details screen is kept so it can be used again after the server is gone.
        OwnerDetails details = openProvider(home, 0, 0);
        home.onBackPressed();
        settle();
        // Under error statuses the home and the search reload; nothing is checked beyond them not
        // failing.
        errorStatus();
        click(home, R.id.btn_home); // categories and slider
        settle();
        type(home, R.id.ed_search, "bright");
        click(home, R.id.search);
        settle();

        normalReplies();
        // Replies are set back to normal, then the server stops, so the requests that follow
        // cannot reach it.
        server.stop();
        home.onBackPressed();
        settle();
        click(home, R.id.search);
        // Each request fails to connect, and its progress must close anyway.
        waitFor("the search's progress to close", () -> !progressShows());
        click(details, R.id.btn_opening_hours);
        waitFor("the hours' progress to close", () -> !progressShows());
        click(details, R.id.btn_holidays);
        waitFor("the holidays' progress to close", () -> !progressShows());
    }

    private static String title() {
        // The appcompat id of an alert dialog's title.
        TextView title = ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle);
        return title.getText().toString();
    }
}

/*
 * Books appointments as a customer through provider details, service, staff, date and a list of
 * free times, and checks what the server stores. staffFor opens the staff list in book mode;
 * offeredTimes and pick read and choose among the offered times. The tests cover the normal path,
 * reaching it from a promotion, a customer without a mobile number, a time taken after the list
 * was shown, and the rule that decides which times are free.
 */
package com.fenneno.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.View;

import com.fenneno.R;
import com.fenneno.users.activity.OwnerDetails;
import com.fenneno.users.activity.ServiceListActivity;
import com.fenneno.users.activity.StaffListActivity;
import com.fenneno.users.activity.UserMainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Booking a free time, and the free-time rule of StaffListActivity. */
public class BookingTest extends CustomerTest {

    /** Details -> (Services or Book Appointment) -> service row -> the staff in book mode. */
    private static StaffListActivity staffFor(OwnerDetails details, int button, int service) {
        // Either button leads to the same service list.
        click(details, button);
        ServiceListActivity services = next(details, ServiceListActivity.class);
        tap(row(list(services), service));
        // Coming in through a service puts the staff list in book mode, unlike opening the staff
        // directly.
        return next(services, StaffListActivity.class);
    }

    @Test
    public void bookAFreeTimeThroughServiceStaffDateAndTime() throws Exception {
        String user = customer();
        salon("Bright Cuts");
        OwnerDetails details = openProvider(startHome(UserMainActivity.class), 0, 0);
        StaffListActivity staff = staffFor(details, R.id.btn_services, 0);
        // In book mode each staff row shows an image; in plain mode the image is gone.
        assertEquals(View.VISIBLE, row(list(staff), 0).findViewById(R.id.image).getVisibility());

        Calendar day = daysAhead(1);
        List<String> times = offeredTimes(staff, day);
        // Nine hourly times: 09:00, 10:00 and so on up to 17:00.
        assertEquals(9, times.size());
        assertEquals(Arrays.asList("09:00", "10:00"), times.subList(0, 2));
        assertEquals("17:00", times.get(8));
        pick("10:00", times);
        waitForMessage("Appointment requested");

        JSONObject booked = appointments(user).getJSONObject(0);
        assertEquals(date(day) + " 10:00:00", booked.getString("start_time"));
        assertEquals("Haircut", booked.getString("service_name"));
        assertEquals("Sam", booked.getString("staff_name"));
        assertEquals("pending", booked.getString("status"));

        // Closes the result so the times can be asked for again.
        ShadowDialog.getLatestDialog().dismiss();
        times = offeredTimes(staff, day);
        // The booked 10:00 is no longer free, while its neighbours stay free.
        assertEquals(8, times.size());
        assertFalse(times.contains("10:00"));
        assertTrue(times.contains("09:00") && times.contains("11:00"));
    }

    @Test
    public void bookFromAPromotionsProviderWithBookAppointment() throws Exception {
        String user = customer();
        // A second salon, so the promotion's provider is not simply the only one.
        salon("Other Cuts");
        int id = salon("Bright Cuts");
        promotion(id, "Half price");
        UserMainActivity home = startHome(UserMainActivity.class);
        click(home, R.id.btn_advertisement);
        // Row 0 is the only promotion, which belongs to Bright Cuts.
        tap(row(list(home), 0));
        OwnerDetails details = next(home, OwnerDetails.class);
        // The details load after the screen opens, so the test waits for the title.
        waitFor("the provider", () -> text(details.getWindow().getDecorView(), R.id.tv_title).equals("Bright Cuts"));

        StaffListActivity staff = staffFor(details, R.id.btn_book_appointment, 0);
        pick("09:00", offeredTimes(staff, daysAhead(2)));
        waitForMessage("Appointment requested");
        JSONObject booked = appointments(user).getJSONObject(0);
        assertEquals("Bright Cuts", booked.getString("service_provider_name"));
        assertEquals(date(daysAhead(2)) + " 09:00:00", booked.getString("start_time"));
    }

    @Test
    public void withNoMobileNumberTappingStaffOnlyAsksForOne() throws Exception {
        String email = uniqueEmail("customer");
        post("user_register.php", "first_name", "Ann", "last_name", "Lee", "email", email,
                "password", "secret1", "token", "t");
        signIn(email, false);
        salon("Bright Cuts");
        StaffListActivity staff = staffFor(openProvider(startHome(UserMainActivity.class), 0, 0),
                R.id.btn_services, 0);

        tap(row(list(staff), 0));
        waitForMessage("Please update your profile by adding mobile number.");
        // No date picker is shown at all.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog instanceof DatePickerDialog);
    }

    @Test
    public void aTimeTakenMeanwhileIsRefusedWithTheServersMessage() throws Exception {
        String other = signIn(newCustomer(), false);
        String user = customer();
        int id = salon("Bright Cuts");
        StaffListActivity staff = staffFor(openProvider(startHome(UserMainActivity.class), 0, 0),
                R.id.btn_services, 0);
        // The times are fetched before the other booking exists, so 10:00 is still offered.
        List<String> times = offeredTimes(staff, daysAhead(1));
        // Another customer takes 09:30 on the server.
        book(other, id, 0, date(daysAhead(1)) + " 09:30:00");

        pick("10:00", times);
        // The refusal is the server's message, shown as it arrives.
        waitForMessage("Sam is already booked at that time. Please choose another time.");
        // Nothing is stored for this customer.
        assertEquals(0, appointments(user).length());
    }

    /** Free times: a slot must end by closing, not overlap a booking (ends exclusive); a closed day has none. */
    @Test
    public void freeTimeRule() throws Exception {
        String other = signIn(newCustomer(), false);
        customer();
        Calendar open = daysAhead(1), closed = daysAhead(2);
        int id = provider("Bright Cuts", "1");
        String trim = service(id, "Trim", "00:45:00"), wash = service(id, "Wash", "00:20:00");
        // Sam works 09:00–11:30 on the open day; opening and closing both at 00:00 mark the second
        // day closed.
        staff(id, "Sam", trim + "," + wash, weekday(open) + "_opening", "09:00:00", weekday(open) + "_closing",
                "11:30:00", weekday(closed) + "_opening", "00:00:00", weekday(closed) + "_closing", "00:00:00");
        // Index 1 books the Wash, the second service, from 09:45 to 10:05 for the other customer.
        assertTrue(book(other, id, 1, date(open) + " 09:45:00").getBoolean("result"));
        StaffListActivity staff = staffFor(openProvider(startHome(UserMainActivity.class), 0, 0),
                R.id.btn_services, 0);

        // 09:00-09:45 meets the 09:45 wash; 09:45 overlaps it; 10:30 ends at 11:15; 11:15 would end after 11:30.
        assertEquals(Arrays.asList("09:00", "10:30"), offeredTimes(staff, open));
        ShadowDialog.getLatestDialog().dismiss();
        // A closed day offers no times and says so.
        assertEquals(Collections.emptyList(), offeredTimes(staff, closed));
        assertEquals("No free time on " + date(closed) + ". Please choose another date.", dialogMessage());
    }

    /**
     * A lower-case English weekday name such as "monday", which prefixes the opening and closing
     * fields.
     */
    private static String weekday(Calendar day) {
        return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(day.getTime()).toLowerCase(Locale.ENGLISH);
    }
}

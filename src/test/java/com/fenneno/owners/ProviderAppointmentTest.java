/*
 * Checks the provider's appointment list and the walk-in booking flow. bookings sets up a
 * 30-minute Haircut given by Sam and a customer with bookings at the given times, all through
 * server calls. held reads the appointments back from the server, so the screen and the stored
 * state can be compared. The tests accept and decline rows, handle a booking the customer
 * cancelled after its row was drawn, and book walk-ins through service, staff, date and time,
 * where an overlapping time is refused and the slot right after is taken.
 */
package com.fenneno.owners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenneno.R;
import com.fenneno.owners.activity.OwnerMainActivity;
import com.fenneno.owners.appointment.AppServiceActivity;
import com.fenneno.owners.appointment.AppStaffListActivity;

import org.json.JSONArray;
import org.junit.Test;

/** The provider's appointments (accept, decline with a reason), and a walk-in booking. */
public class ProviderAppointmentTest extends ProviderTest {
    /**
     * Id of the Haircut made by the latest bookings call; it is set before any booking uses it.
     */
    private String haircut;

    /** Haircut (30 minutes) by Sam; a customer Ann Lee asks for Sam at the given times. */
    private String bookings(String... times) throws Exception {
        // 30 minutes, so a booking at 10:00 holds Sam until 10:30.
        haircut = service("Haircut", "00:30:00");
        staff("Sam", haircut);
        String email = newCustomer();
        // Signs the new customer in through the server to get the id the bookings are made under.
        String customer = post("user_login.php", "email", email, "password", "secret1", "token", "t",
                "user_type", "user").getJSONObject("data").getString("user_id");
        // Each time becomes one booking with staff id 1; the rows show Sam for it.
        for (String time : times)
            post("book_appointment.php", "user_id", customer, "service_provider_id", providerId,
                    "service_id", haircut, "service_book_time", time, "staff_id", "1");
        return customer;
    }

    private JSONArray held() throws Exception {
        // Read from the service side, so the list holds every booking made with this provider.
        return post("appointment_list.php", "user_id", providerId, "user_type", "service").getJSONArray("data");
    }

    private static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void listsBookingThenAcceptsOneAndDeclinesOneWithReason() throws Exception {
        bookings("2030-03-04 10:00:00", "2030-03-04 11:00:00");
        OwnerMainActivity home = home();
        RecyclerView list = list(home);
        // One row per booked time, in booking order.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals("Ann Lee", text(row, R.id.tv_name));
        assertEquals("5550100", text(row, R.id.tv_mobile));
        assertEquals("Haircut", text(row, R.id.tv_service));
        assertEquals("Sam", text(row, R.id.tv_staff));
        assertEquals("2030-03-04 10:00:00", text(row, R.id.tv_time));
        assertEquals("pending", text(row, R.id.tv_status));
        // A pending booking has no reason to show.
        assertEquals(View.GONE, visibility(row, R.id.tv_reason));

        tap(row.findViewById(R.id.btn_accept));
        waitForMessage("Appointment accepted.");
        ok();
        // The list is looked up again after the accept rather than reused.
        tap(row(list(home), 1).findViewById(R.id.btn_decline));
        // Declining asks for a reason in a dialog; answer types it and confirms.
        answer("Sam is away that day");
        waitForMessage("Appointment declined.");
        ok();

        list = list(home);
        View accepted = row(list, 0), declined = row(list, 1);
        assertEquals("accepted", text(accepted, R.id.tv_status));
        // An accepted booking offers neither accept nor decline again.
        assertEquals(View.GONE, visibility(accepted, R.id.btn_accept));
        assertEquals(View.GONE, visibility(accepted, R.id.btn_decline));
        assertEquals("declined", text(declined, R.id.tv_status));
        assertEquals(View.VISIBLE, visibility(declined, R.id.tv_reason));
        assertEquals("Sam is away that day", text(declined, R.id.tv_reason));
        JSONArray held = held();
        assertEquals("accepted", held.getJSONObject(0).getString("status"));
        assertEquals("declined", held.getJSONObject(1).getString("status"));
        // The typed reason is stored on the server as cancel_reason.
        assertEquals("Sam is away that day", held.getJSONObject(1).getString("cancel_reason"));
    }

    @Test
    public void acceptingABookingTheCustomerCancelledShowsTheRefusalAndReloads() throws Exception {
        String customer = bookings("2030-03-04 10:00:00");
        OwnerMainActivity home = home();
        View row = row(list(home), 0);
        // The customer cancels the first booking on the server after its row was drawn, so the row
        // still offers Accept.
        post("user_cancel_request.php", "user_id", customer, "appointment_id", "1", "status", "cancelled");

        tap(row.findViewById(R.id.btn_accept));
        // The server refuses the accept; the message only has to contain this text.
        waitForMessage("already cancelled");
        ok();
        // After the refusal the list is reloaded and shows the server's status.
        row = row(list(home), 0);
        assertEquals("cancelled", text(row, R.id.tv_status));
        assertEquals(View.GONE, visibility(row, R.id.btn_accept));
        assertEquals(View.GONE, visibility(row, R.id.tv_reason));
        assertEquals("cancelled", held().getJSONObject(0).getString("status"));
        // Opening the appointments tab again under an error status must not fail; nothing is
        // checked after it.
        errorStatus();
        click(home, R.id.btn_appointment);
        settle();
    }

    /** btn_add -> the provider's services -> the staff of the first one (only Sam gives it). */
    private AppStaffListActivity staffForHaircut(OwnerMainActivity home) {
        click(home, R.id.btn_add);
        AppServiceActivity services = next(home, AppServiceActivity.class);
        tap(row(list(services), 0));
        AppStaffListActivity staff = next(services, AppStaffListActivity.class);
        // Only staff who give the chosen service are listed.
        assertEquals(1, count(staff));
        assertEquals("Sam", text(row(list(staff), 0), R.id.tv_name));
        return staff;
    }

    /** Taps Sam, picks the date (month from 0) and time. */
    private static void book(AppStaffListActivity staff, int year, int month, int day, int hour, int minute) {
        tap(row(list(staff), 0));
        DatePickerDialog date = (DatePickerDialog) latest();
        // Month counts from 0 here, so 2 means March.
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        TimePickerDialog time = (TimePickerDialog) latest();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void walkInBookedThroughServiceStaffDateAndTimeShowsInTheList() throws Exception {
        // No bookings: only the Haircut, Sam and a customer are set up.
        bookings();
        staff("Kim", service("Shave", "00:15:00")); // Kim doesn't cut hair: not offered for Haircut
        OwnerMainActivity home = home();
        AppStaffListActivity staff = staffForHaircut(home);
        click(home, R.id.btn_add); // a second walk-in, for Shave, opened meanwhile: the first list stays its own
        AppServiceActivity shave = next(home, AppServiceActivity.class);
        // Row 1 is Shave, the second service added.
        tap(row(list(shave), 1));
        next(shave, AppStaffListActivity.class);
        // Booking through the first list still books Haircut with Sam; 2030, 2, 4 gives
        // 2030-03-04, at 14:15.
        book(staff, 2030, 2, 4, 14, 15);
        waitForMessage("Appointment booked.");
        ok();
        // A successful booking closes the staff list.
        assertTrue(staff.isFinishing());

        click(home, R.id.btn_appointment);
        settle();
        View row = row(list(home), 0);
        assertEquals("Walk-in customer", text(row, R.id.tv_name));
        assertEquals("Haircut", text(row, R.id.tv_service));
        assertEquals("Sam", text(row, R.id.tv_staff));
        assertEquals("2030-03-04 14:15:00", text(row, R.id.tv_time));
        // A walk-in is stored as accepted straight away, under the name Walk-in customer.
        assertEquals("accepted", text(row, R.id.tv_status));
    }

    @Test
    public void walkInOverlappingABookingIsRefusedAndOneRightAfterItIsTaken() throws Exception {
        bookings("2030-03-04 10:00:00");
        OwnerMainActivity home = home();
        AppStaffListActivity staff = staffForHaircut(home);
        // 10:15 falls inside the 10:00–10:30 haircut, so Sam is busy.
        book(staff, 2030, 2, 4, 10, 15);
        waitForMessage("Sam is already booked at that time");
        ok();
        // The refused booking leaves the staff list open for another try, and nothing new is
        // stored.
        assertFalse(staff.isFinishing());
        assertEquals(1, held().length());

        // 10:30 starts just as the first haircut ends; ends count as exclusive, so this time is
        // taken.
        book(staff, 2030, 2, 4, 10, 30);
        waitForMessage("Appointment booked.");
        assertEquals("2030-03-04 10:30:00", held().getJSONObject(1).getString("start_time"));
    }
}

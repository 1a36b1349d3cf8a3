/*
 * Checks the customer's appointments tab against bookings made on the server. The first test books
 * one appointment, cancels it from its row after confirming, and then checks both the reloaded row
 * and the stored status. The second test sets one booking to accepted and another to declined
 * through the provider's endpoint, then checks which row offers Cancel and which shows a reason.
 */
package com.fenneno.users;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.fenneno.R;
import com.fenneno.users.activity.UserMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** My appointments, and cancelling one. */
public class AppointmentTest extends CustomerTest {

    @Test
    public void myAppointmentsShowTheBookingAndCancelChangesItsStatus() throws Exception {
        String user = customer();
        // A booking for tomorrow at 10:00 with the salon's first service, made on the server
        // before the screen opens.
        book(user, salon("Bright Cuts"), 0, date(daysAhead(1)) + " 10:00:00");
        UserMainActivity home = startHome(UserMainActivity.class);
        click(home, R.id.btn_appointment);

        View row = row(list(home), 0);
        assertEquals("Bright Cuts", text(row, R.id.tv_provider));
        assertEquals("Haircut", text(row, R.id.tv_service));
        assertEquals("Sam", text(row, R.id.tv_staff));
        assertEquals(date(daysAhead(1)) + " 10:00:00", text(row, R.id.tv_time));
        assertEquals("pending", text(row, R.id.tv_status));
        assertEquals(View.GONE, row.findViewById(R.id.tv_reason).getVisibility());

        // Cancel asks for confirmation first; its positive button confirms.
        tap(row.findViewById(R.id.btn_cancel));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForMessage("Appointment cancelled.");
        // The list reloads by itself; the test waits for the first row's status to change.
        waitFor("the reloaded list", () -> text(row(list(home), 0), R.id.tv_status).equals("cancelled"));
        assertEquals(View.GONE, row(list(home), 0).findViewById(R.id.btn_cancel).getVisibility());
        assertEquals("cancelled", appointments(user).getJSONObject(0).getString("status"));
        // Opening the tab again under an error status must not fail; nothing is checked after it.
        errorStatus();
        click(home, R.id.btn_appointment);
        settle();
    }

    /** Only a live (pending or accepted) one can be cancelled; a declined one shows its reason. */
    @Test
    public void cancelAndReasonFollowTheStatus() throws Exception {
        String user = customer();
        int provider = salon("Bright Cuts");
        book(user, provider, 0, date(daysAhead(1)) + " 10:00:00");
        book(user, provider, 0, date(daysAhead(1)) + " 11:00:00");
        // Appointment ids follow booking order: 1 is the 10:00 booking and 2 the 11:00 one.
        post("service_provider_accepet_decline.php", "service_provider_id", "" + provider, "appointment_id", "1",
                "status", "accepted");
        post("service_provider_accepet_decline.php", "service_provider_id", "" + provider, "appointment_id", "2",
                "status", "declined", "cancel_reason", "Sam is ill");
        UserMainActivity home = startHome(UserMainActivity.class);
        click(home, R.id.btn_appointment);

        View accepted = row(list(home), 0), declined = row(list(home), 1);
        assertEquals("accepted", text(accepted, R.id.tv_status));
        // An accepted booking is still live, so it can be cancelled.
        assertEquals(View.VISIBLE, accepted.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals(View.GONE, accepted.findViewById(R.id.tv_reason).getVisibility());
        assertEquals("declined", text(declined, R.id.tv_status));
        assertEquals(View.GONE, declined.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals(View.VISIBLE, declined.findViewById(R.id.tv_reason).getVisibility());
        assertEquals("Sam is ill", text(declined, R.id.tv_reason));
    }
}

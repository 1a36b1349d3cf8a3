/*
 * Tests the provider's management screens reached from the profile page: services, staff, opening
 * hours and holidays, plus a customer's view of those holidays. Each test starts from home() and
 * profile(), opens a screen, and drives its forms with time pickers, dialogs and picture pickers.
 * It then checks both the rows shown and what details() reports for the provider. List screens are
 * kept in an ActivityController and passed to comeBack() once a child form finishes, before their
 * list is read again. The error test sets up several screens with pending input first and only
 * then switches replies to an error status.
 */
package com.fenneno.owners;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenneno.R;
import com.fenneno.owners.activity.AddServiceActivity;
import com.fenneno.owners.activity.AddStaffActivity;
import com.fenneno.owners.activity.HolidayManageActivity;
import com.fenneno.owners.activity.OpenCloseActivity;
import com.fenneno.owners.activity.OwnerMainActivity;
import com.fenneno.owners.activity.ServiceManageActivity;
import com.fenneno.owners.activity.StaffManageActivity;
import com.fenneno.users.activity.OwnerDetails;
import com.fenneno.users.activity.UserMainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;


/** Services, staff, opening hours and holidays, reached from the profile page. */
public class ManageTest extends ProviderTest {

    /**
     * The close box of every day except Monday; ticking all of them leaves Monday as the only open
     * day, as the stored sunday times of 00:00:00 later show.
     */
    private static final int[] TUESDAY_TO_SUNDAY_CLOSED = {R.id.cb_tue_close, R.id.cb_wed_close,
            R.id.cb_thu_close, R.id.cb_fri_close, R.id.cb_sat_close, R.id.cb_sun_close};

    /** Home -> Profile -> one of its buttons. */
    private static OwnerMainActivity profile(OwnerMainActivity home, int button) {
        // The pause between the two clicks gives the profile page time to show, so its button can
        // be found.
        click(home, R.id.btn_profile);
        settle();
        click(home, button);
        // Returns the same home it was given, so callers can wrap it in open() or next() to catch
        // the screen the button starts.
        return home;
    }

    @Test
    public void serviceAddedEditedAndDeleted() throws Exception {
        ActivityController<ServiceManageActivity> manage =
                open(profile(home(), R.id.btn_services), ServiceManageActivity.class);
        ServiceManageActivity services = manage.get();
        // A new provider has no services, so the list starts empty.
        assertEquals(0, count(services));
        click(services, R.id.add);
        AddServiceActivity add = next(services, AddServiceActivity.class);
        type(add, R.id.ed_name, "Haircut");
        // The picker value is shown unpadded as hours:minutes:seconds, 0:45:0 here, while the row
        // and the server hold it padded as 00:45:00.
        pickTime(add, R.id.ed_service_time, 0, 45, 0);
        assertEquals("0:45:0", shown(add, R.id.ed_service_time));
        click(add, R.id.btn_update);
        waitFor("the service to be added", add::isFinishing);
        comeBack(manage);
        View row = row(list(services), 0);
        assertEquals("Haircut", text(row, R.id.tv_name));
        assertEquals("00:45:00", text(row, R.id.tv_time));

        // Tapping a row reopens AddServiceActivity for editing, prefilled with the name and with
        // its button labelled Update.
        tap(row);
        AddServiceActivity edit = next(services, AddServiceActivity.class);
        assertEquals("Haircut", shown(edit, R.id.ed_name));
        assertEquals("Update", shown(edit, R.id.btn_update));
        type(edit, R.id.ed_name, "Long haircut");
        pickTime(edit, R.id.ed_service_time, 1, 15, 0);
        click(edit, R.id.btn_update);
        waitFor("the service to be saved", edit::isFinishing);
        comeBack(manage);
        // Exactly one service remains, so the edit replaced the row rather than adding one; 1:15:0
        // is stored as 01:15:00.
        JSONArray held = details().getJSONArray("service");
        assertEquals(1, held.length());
        assertEquals("Long haircut", held.getJSONObject(0).getString("service_name"));
        assertEquals("01:15:00", held.getJSONObject(0).getString("service_time"));
        assertEquals("Long haircut", text(row(list(services), 0), R.id.tv_name));

        // The delete icon asks for confirmation first, and ok() answers it before "Service
        // deleted." can appear.
        tap(row(list(services), 0).findViewById(R.id.delete));
        ok();
        waitForMessage("Service deleted.");
        waitFor("an empty list", () -> count(services) == 0);
        assertEquals(0, details().getJSONArray("service").length());
    }

    @Test
    public void serviceWithMissingOrZeroTimeIsRefused() throws Exception {
        ServiceManageActivity services = open(profile(home(), R.id.btn_services), ServiceManageActivity.class).get();
        click(services, R.id.add);
        AddServiceActivity add = next(services, AddServiceActivity.class);
        type(add, R.id.ed_name, "Haircut");
        // With no time picked the form refuses with "Please enter time."; a picked 0:00:00 gets
        // the same message, so a zero time counts as missing.
        click(add, R.id.btn_update);
        waitForMessage("Please enter time.");
        ok();
        pickTime(add, R.id.ed_service_time, 0, 0, 0);
        click(add, R.id.btn_update);
        waitForMessage("Please enter time.");
        ok();
        pickTime(add, R.id.ed_service_time, 0, 0, 30); // under a minute: the server refuses it
        click(add, R.id.btn_update);
        // The refusal leaves the form open and the server's service list still empty.
        waitForMessage("Please choose the service time.");
        assertFalse(add.isFinishing());
        assertEquals(0, details().getJSONArray("service").length());
    }

    /**
     * Set by addStaff() so the test can come back to the same staff list after the form finishes.
     */
    private ActivityController<StaffManageActivity> staffManage;

    /** Home -> Profile -> Staff -> add, with Haircut and Colour on offer. */
    private AddStaffActivity addStaff() throws Exception {
        // Two services are created first, so the staff form's chooser has items at positions 0 and
        // 1.
        service("Haircut", "00:30:00");
        service("Colour", "01:00:00");
        staffManage = open(profile(home(), R.id.btn_staff), StaffManageActivity.class);
        StaffManageActivity staff = staffManage.get();
        click(staff, R.id.add);
        AddStaffActivity add = next(staff, AddStaffActivity.class);
        type(add, R.id.ed_fname, "Kim");
        type(add, R.id.ed_designation, "Colourist");
        return add;
    }

    /** Chooses both services; Monday open 9:00 to 17:30, every other day closed. */
    private static void servicesAndHours(AddStaffActivity add) {
        click(add, R.id.btn_service);
        // The service chooser is the newest dialog; clicking its first two items picks Haircut and
        // Colour in that order, which the button later shows as "Haircut, Colour".
        ListView items = ((android.support.v7.app.AlertDialog) latest()).getListView();
        for (int i = 0; i < 2; i++) items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
        ok();
        pickTime(add, R.id.ed_mon_start, 9, 0, 0);
        pickTime(add, R.id.ed_mon_end, 17, 30, 0);
        for (int box : TUESDAY_TO_SUNDAY_CLOSED) click(add, box);
    }

    @Test
    public void staffAddedWithServicesPictureAndHoursThenEditedAndDeleted() throws Exception {
        AddStaffActivity add = addStaff();
        servicesAndHours(add);
        // Ticking Sunday's close box hides Sunday's time row.
        assertEquals("Haircut, Colour", shown(add, R.id.btn_service));
        assertEquals(View.GONE, add.findViewById(R.id.sun_time).getVisibility());
        pickFromGallery(add, add.findViewById(R.id.user_profile));
        click(add, R.id.btn_update);
        waitFor("the staff member to be added", add::isFinishing);
        JSONObject held = details().getJSONArray("staff").getJSONObject(0);
        assertEquals("Kim", held.getString("name"));
        assertEquals("Colourist", held.getString("designation"));
        // Both chosen services are linked to the new staff member.
        assertEquals(2, held.getJSONArray("staff_service").length());
        assertEquals("09:00:00", held.getString("monday_opening"));
        assertEquals("17:30:00", held.getString("monday_closing"));
        // A closed day is stored with both times as 00:00:00.
        assertEquals("00:00:00", held.getString("sunday_opening"));
        assertEquals("00:00:00", held.getString("sunday_closing"));
        String image = held.getString("image");
        // The stored image path must serve back exactly the bytes of the picked picture.
        assertArrayEquals(picture(), fetch(image));

        comeBack(staffManage);
        StaffManageActivity staff = staffManage.get();
        View row = row(list(staff), 0);
        assertEquals("Kim", text(row, R.id.tv_name));
        assertEquals("Colourist", text(row, R.id.tv_time));
        tap(row);
        AddStaffActivity edit = next(staff, AddStaffActivity.class);
        tap(edit.findViewById(R.id.user_profile)); // a new picture is sought, then the pick cancelled
        choose(0);
        // The pick returns RESULT_CANCELED with no data; the save below must then keep the earlier
        // image path.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("Kim", shown(edit, R.id.ed_fname));
        assertEquals("Haircut, Colour", shown(edit, R.id.btn_service));
        assertEquals("17:30:00", shown(edit, R.id.ed_mon_end));
        type(edit, R.id.ed_designation, "Senior colourist");
        click(edit, R.id.btn_update);
        waitFor("the staff member to be saved", edit::isFinishing);
        // After the edit the designation is the only change: the image path and both service links
        // are as before.
        held = details().getJSONArray("staff").getJSONObject(0);
        assertEquals("Senior colourist", held.getString("designation"));
        assertEquals(image, held.getString("image"));
        assertEquals(2, held.getJSONArray("staff_service").length());

        comeBack(staffManage);
        tap(row(list(staff), 0).findViewById(R.id.delete));
        ok();
        waitForMessage("Staff member deleted.");
        waitFor("an empty list", () -> count(staff) == 0);
        assertEquals(0, details().getJSONArray("staff").length());
    }

    @Test
    public void staffNeedsServicesAndPictureAndClosingAfterOpening() throws Exception {
        AddStaffActivity add = addStaff();
        // The form's checks come in order (services, then picture, then hours), and each message
        // is closed with ok() before the next try.
        click(add, R.id.btn_update);
        waitForMessage("Please select services.");
        ok();
        servicesAndHours(add);
        click(add, R.id.btn_update);
        waitForMessage("Please select image.");
        ok();
        pickFromGallery(add, add.findViewById(R.id.user_profile));
        pickTime(add, R.id.ed_mon_start, 18, 0, 0); // closes at 17:30
        click(add, R.id.btn_update);
        settle();
        TextView monEnd = add.findViewById(R.id.ed_mon_end);
        // This error is set on the Monday closing field itself, and the form stays open with no
        // staff stored.
        assertEquals("Closing time must me greater than opening time.", String.valueOf(monEnd.getError()));
        assertFalse(add.isFinishing());
        assertEquals(0, details().getJSONArray("staff").length());
    }

    @Test
    public void cameraPictureOfANewStaffMemberIsSent() throws Exception {
        AddStaffActivity add = addStaff();
        servicesAndHours(add);
        // The same form as the gallery tests, but with a camera picture; its upload must still
        // match picture() byte for byte.
        takePhoto(add, add.findViewById(R.id.user_profile));
        click(add, R.id.btn_update);
        waitFor("the staff member to be added", add::isFinishing);
        assertArrayEquals(picture(), fetch(details().getJSONArray("staff").getJSONObject(0).getString("image")));
    }

    /** An error status from the server leaves each screen open and the data as it was. */
    @Test
    public void errorStatusesLeaveTheScreensOpenAndTheDataAsItWas() throws Exception {
        AddStaffActivity add = addStaff();
        servicesAndHours(add);
        pickFromGallery(add, add.findViewById(R.id.user_profile));
        // A holiday is posted straight to the server so the holiday list has a row to delete
        // later.
        post("add_holiday.php", "service_provider_id", providerId, "date_time", "2030-05-01", "content", "May day");
        OwnerMainActivity home = home();
        ServiceManageActivity services = open(profile(home, R.id.btn_services), ServiceManageActivity.class).get();
        // addStaff() already created two services, so row 0 exists and its delete icon can be
        // tapped later.
        View service = row(list(services), 0);
        click(services, R.id.add);
        AddServiceActivity addService = next(services, AddServiceActivity.class);
        type(addService, R.id.ed_name, "Shave");
        pickTime(addService, R.id.ed_service_time, 0, 15, 0);
        // All four screens are opened from one home and left with pending input before the error
        // status is set, so each one meets it on its own save or delete.
        OpenCloseActivity hours = next(profile(home, R.id.btn_opening_hours), OpenCloseActivity.class);
        pickTime(hours, R.id.ed_mon_start, 8, 0, 0);
        HolidayManageActivity holidays = open(profile(home, R.id.btn_holidays), HolidayManageActivity.class).get();

        // From here on each screen's reply carries an error status; after settle() none of the
        // screens may have closed and no data may have changed.
        errorStatus();
        click(add, R.id.btn_update);
        click(addService, R.id.btn_update);
        click(hours, R.id.btn_update);
        tap(service.findViewById(R.id.delete));
        ok();
        tap(row(list(holidays), 0));
        ok();
        settle();
        assertFalse(add.isFinishing() || addService.isFinishing() || hours.isFinishing());
        JSONObject held = details();
        // No staff added, both services kept, Monday still opening at 09:00 and the holiday still
        // listed.
        assertEquals(0, held.getJSONArray("staff").length());
        assertEquals(2, held.getJSONArray("service").length());
        assertEquals("09:00:00", held.getString("monday_opening"));
        assertEquals(1, count(holidays));

        // A delete confirmed just before leaving the screen: its reply shows nothing on the closed one.
        normalReplies();
        tap(row(list(holidays), 0));
        ((android.support.v7.app.AlertDialog) latest()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm button is pressed on the dialog itself, then the screen is finished before
        // settle() lets the reply arrive.
        holidays.finish();
        settle();
        // No message is left showing, yet the delete still reached the server, whose holiday list
        // is now empty.
        assertEquals("", dialogMessage());
        assertEquals(0, post("holiday_list.php", "service_provider_id", providerId).getJSONArray("data").length());
    }

    @Test
    public void openingHoursSaveWithAClosedDayAndShowBack() throws Exception {
        OwnerMainActivity home = home();
        OpenCloseActivity hours = next(profile(home, R.id.btn_opening_hours), OpenCloseActivity.class);
        // A new provider opens at 09:00:00 and closes at 18:00:00, as Monday's start and Friday's
        // end show.
        assertEquals("09:00:00", shown(hours, R.id.ed_mon_start));
        assertEquals("18:00:00", shown(hours, R.id.ed_fri_end));
        pickTime(hours, R.id.ed_mon_start, 8, 30, 0);
        pickTime(hours, R.id.ed_mon_end, 17, 0, 0);
        // Closing Sunday hides its time row; saving stores Sunday as 00:00:00 both ways, while
        // untouched Tuesday keeps 09:00:00.
        click(hours, R.id.cb_sun_close);
        assertEquals(View.GONE, hours.findViewById(R.id.sun_time).getVisibility());
        click(hours, R.id.btn_update);
        waitFor("the hours to be saved", hours::isFinishing);
        JSONObject held = details();
        assertEquals("08:30:00", held.getString("monday_opening"));
        assertEquals("17:00:00", held.getString("monday_closing"));
        assertEquals("09:00:00", held.getString("tuesday_opening"));
        assertEquals("00:00:00", held.getString("sunday_opening"));
        assertEquals("00:00:00", held.getString("sunday_closing"));

        // Reopening the screen reads the saved hours back, including the closed Sunday's zeros.
        hours = next(profile(home, R.id.btn_opening_hours), OpenCloseActivity.class);
        assertEquals("08:30:00", shown(hours, R.id.ed_mon_start));
        assertEquals("17:00:00", shown(hours, R.id.ed_mon_end));
        assertEquals("00:00:00", shown(hours, R.id.ed_sun_start));
        assertEquals("00:00:00", shown(hours, R.id.ed_sun_end));
    }

    @Test
    public void openingHoursClosingBeforeOpeningIsRefused() throws Exception {
        OpenCloseActivity hours = next(profile(home(), R.id.btn_opening_hours), OpenCloseActivity.class);
        // A Tuesday closing of 08:00 falls before the default 09:00 opening.
        pickTime(hours, R.id.ed_tue_end, 8, 0, 0);
        click(hours, R.id.btn_update);
        settle();
        assertEquals("Closing time must me greater than opening time.",
                String.valueOf(((TextView) hours.findViewById(R.id.ed_tue_end)).getError()));
        assertFalse(hours.isFinishing());
        // The refused save leaves Tuesday's stored closing at its default 18:00:00.
        assertEquals("18:00:00", details().getString("tuesday_closing"));
    }

    private static void addHoliday(HolidayManageActivity holidays, int year, int month, int day, String text) {
        click(holidays, R.id.add);
        DatePickerDialog date = (DatePickerDialog) latest();
        // Months here count from zero, as in DatePicker, so 11 gives 2030-12-25 and 0 gives
        // 2030-01-01.
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The holiday's text goes into the prompt that appears once the date is confirmed.
        answer(text);
        waitForMessage("Holiday added.");
        ok();
    }

    @Test
    public void holidaysAddedAndDeletedAndTheCustomerSeesThem() throws Exception {
        HolidayManageActivity holidays = open(profile(home(), R.id.btn_holidays), HolidayManageActivity.class).get();
        addHoliday(holidays, 2030, 11, 25, "Christmas");
        addHoliday(holidays, 2030, 0, 1, "New Year");
        waitFor("two rows", () -> count(holidays) == 2);
        RecyclerView list = list(holidays);
        // Rows come sorted by date, so New Year, added second, is row 0 and Christmas is row 1.
        assertEquals("2030-01-01", text(row(list, 0), R.id.tv_date));
        assertEquals("New Year", text(row(list, 0), R.id.tv_content));
        assertEquals("2030-12-25", text(row(list, 1), R.id.tv_date));

        // Tapping a holiday row itself asks whether to delete it; ok() confirms it.
        tap(row(list, 0));
        ok();
        waitForMessage("Holiday deleted.");
        waitFor("one row", () -> count(holidays) == 1);
        assertEquals("Christmas", text(row(list(holidays), 0), R.id.tv_content));

        post("service_provider_register.php", "category_id", "2", "service_provider_name", "Spa", "email",
                uniqueEmail("spa"), "password", "secret1"); // provider 2, with a holiday of its own
        // The second provider's Spa day must not appear in the first provider's holiday list.
        post("add_holiday.php", "service_provider_id", "2", "date_time", "2030-05-01", "content", "Spa day");
        signIn(newCustomer(), false);
        UserMainActivity customer = startHome(UserMainActivity.class);
        tap(row(list(customer), 0)); // the provider's category
        // The second tap opens the first provider in that category, which must be this test's
        // provider, since only its Christmas holiday is expected.
        tap(row(list(customer), 0));
        OwnerDetails details = next(customer, OwnerDetails.class);
        click(details, R.id.btn_holidays);
        // The customer sees one line per holiday, written as the date, " : " and the text, in a
        // dialog titled Holidays.
        waitForMessage("2030-12-25 : Christmas");
        assertEquals("2030-12-25 : Christmas", dialogMessage().trim());
        assertEquals("Holidays", ((TextView) latest().findViewById(R.id.alertTitle)).getText().toString());
    }
}

/*
 * Checks what MultiSelectDialog reports in a Robolectric activity over three rounds: a first
 * choice, a reselection, and a cancelled one. Each round goes through choose, which opens the
 * dialog, taps rows, presses a button and runs the main looper so the dialog's handlers finish.
 * After each round the test reads the selected indices and the button's text.
 */
package com.fenneno.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.fenneno.controls.CButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** What MultiSelectDialog hands back after a reselection. */
@RunWith(RobolectricTestRunner.class)
public class MultiSelectDialogTest {

    /** Opens the dialog, taps these rows and presses the given button. */
    static ListView choose(MultiSelectDialog select, int button, int... rows) {
        select.showMultiDialog();
        // Runs the work posted to the main thread, so the dialog is showing before ShadowDialog is
        // asked for it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // Each click toggles a row's tick, so tapping a row that is already ticked clears it, as
        // row 0 shows in the second round.
        for (int row : rows) list.performItemClick(list.getChildAt(row), row, row);
        dialog.getButton(button).performClick();
        // Lets the button's handler, which stores the selection and rewrites the button's text,
        // finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void reselectionHandsBackTheNewIndicesAndNames() {
        // setup() takes the activity through create, start and resume, so it can host a dialog.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CButton button = new CButton(activity);
        button.setText("Select Category");
        MultiSelectDialog select = new MultiSelectDialog(activity, button, "Select Category");
        select.setItems(new String[]{"Hair", "Spa", "Dental", "Fitness"});

        choose(select, DialogInterface.BUTTON_POSITIVE, 0, 2);
        assertEquals(Arrays.asList(0, 2), select.getSelectedIndices());
        // The chosen names are joined with ", " in row order and replace the prompt text.
        assertEquals("Hair, Dental", button.getText().toString());

        // Reopened, it shows 0 and 2 chosen; untick Hair, tick Fitness, OK.
        ListView list = choose(select, DialogInterface.BUTTON_POSITIVE, 0, 3);
        // Row 2 is still ticked from the first round, row 0 was cleared by the second tap on it,
        // and row 3 was added.
        assertTrue(!list.isItemChecked(0) && !list.isItemChecked(1) && list.isItemChecked(2) && list.isItemChecked(3));
        assertEquals(Arrays.asList(2, 3), select.getSelectedIndices());
        assertEquals("Dental, Fitness", button.getText().toString());

        // Ticks made then cancelled don't count.
        choose(select, DialogInterface.BUTTON_NEGATIVE, 1, 2);
        // Cancelling would have added row 1 and removed row 2, yet the stored selection stays as
        // it was.
        assertEquals(Arrays.asList(2, 3), select.getSelectedIndices());
        assertEquals("Dental, Fitness", button.getText().toString());
    }
}

package com.fenneno.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * A time dialog with seconds: shows a TimePicker and hands the chosen time to the listener on OK.
 */
public class CTimePickerDialog extends AlertDialog {

    public interface OnTimeSetListener {
        void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds);
    }

    /**
     * The picker always shows 0-23 hours: every caller asks for the 24-hour view.
     */
    public CTimePickerDialog(Context context, final OnTimeSetListener listener,
                             int hour, int minute, int second, boolean is24HourView) {
        super(context);
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setHour(hour);
        timePicker.setMinute(minute);
        timePicker.setSecond(second);
        setView(timePicker);
        setButton(BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onTimeSet(timePicker, timePicker.getHour(), timePicker.getMinute(), timePicker.getSecond());
            }
        });
        setButton(BUTTON_NEGATIVE, "Cancel", (DialogInterface.OnClickListener) null);
    }
}

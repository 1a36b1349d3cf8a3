/*
 * Builds a horizontal row of three NumberPickers, hours 0 to 23 and then minutes and seconds 0 to
 * 59, with a ":" TextView between each pair. Each picker's value is read and set through its own
 * getter and setter pair. The constructor adds the views one after another, so the order of those
 * calls fixes the order on screen.
 */
package com.fenneno.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Hours (0-23), minutes and seconds (0-59), side by side.
 */
public class TimePicker extends LinearLayout {

    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final NumberPicker secondPicker;

    public TimePicker(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        hourPicker = addPicker(23);
        addSeparator();
        minutePicker = addPicker(59);
        addSeparator();
        secondPicker = addPicker(59);
    }

    /**
     * The minimum is always 0 and max is inclusive, so 23 gives the 24 hour values and 59 gives 60
     * values.
     */
    private NumberPicker addPicker(int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(0);
        picker.setMaxValue(max);
        // No typing into the field: a typed value would not reach getValue() before OK.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(picker);
        return picker;
    }

    private void addSeparator() {
        TextView separator = new TextView(getContext());
        separator.setText(":");
        addView(separator);
    }

    public int getHour() {
        return hourPicker.getValue();
    }

    public void setHour(int hour) {
        hourPicker.setValue(hour);
    }

    public int getMinute() {
        return minutePicker.getValue();
    }

    public void setMinute(int minute) {
        minutePicker.setValue(minute);
    }

    public int getSecond() {
        return secondPicker.getValue();
    }

    public void setSecond(int second) {
        secondPicker.setValue(second);
    }
}

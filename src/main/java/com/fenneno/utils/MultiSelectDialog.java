package com.fenneno.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.fenneno.controls.CButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A multi-choice list behind a button: the chosen names are shown in the button, comma
 * separated (its first text when none is chosen), and their positions are handed back in item
 * order.
 */
public class MultiSelectDialog {

    private final Activity activity;
    private final CButton button;
    private final String title;
    private final CharSequence buttonText;
    private String[] items = new String[0];
    private boolean[] selected = new boolean[0];

    public MultiSelectDialog(Activity activity, CButton button, String title) {
        this.activity = activity;
        this.button = button;
        this.title = title;
        this.buttonText = button.getText();
    }

    /**
     * Replaces the items; chosen names that are still among them stay chosen (OwnerRegister
     * reloads its list on every resume).
     */
    public void setItems(String[] items) {
        List<String> chosen = new ArrayList<>();
        for (int i = 0; i < this.items.length; i++)
            if (selected[i]) chosen.add(this.items[i]);
        this.items = items;
        setSelection(chosen);
    }

    public void showMultiDialog() {
        // Checks made in the dialog count only on OK.
        final boolean[] checked = selected.clone();
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selected = checked;
                        showInButton();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    public List<Integer> getSelectedIndices() {
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < selected.length; i++)
            if (selected[i]) indices.add(i);
        return indices;
    }

    public void setClearSelection() {
        selected = new boolean[items.length];
        showInButton();
    }

    /**
     * Chooses exactly the items with these names.
     */
    public void setSelection(List<String> names) {
        selected = new boolean[items.length];
        for (int i = 0; i < items.length; i++)
            selected[i] = names.contains(items[i]);
        showInButton();
    }

    private void showInButton() {
        List<String> names = new ArrayList<>();
        for (int index : getSelectedIndices()) names.add(items[index]);
        button.setText(names.isEmpty() ? buttonText : TextUtils.join(", ", names));
    }
}

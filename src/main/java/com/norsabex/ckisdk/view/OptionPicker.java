/*
 * Collects text options in insertion order and shows them as the item list of an AlertDialog. The
 * tapped row's index and text go to the listener, if one is set.
 */
package com.norsabex.ckisdk.view;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of text options shown in a dialog; the chosen one goes to the listener.
 */
public class OptionPicker {

    public interface OnOptionSelectedListener {
        void onOptionSelected(int index, String option);
    }

    private final Context context;
    private final List<String> options = new ArrayList<String>();
    private OnOptionSelectedListener listener;

    public OptionPicker(Context context) {
        this.context = context;
    }

    public void addOption(String option) {
        options.add(option);
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Each call builds a new dialog from the options as they are at that moment, so options added
     * later appear on the next call.
     */
    public void show() {
        new AlertDialog.Builder(context)
                .setItems(options.toArray(new String[0]), (dialog, which) -> {
                    // With no listener set, a tap only closes the dialog.
                    if (listener != null) {
                        listener.onOptionSelected(which, options.get(which));
                    }
                })
                .show();
    }
}

/*
 * Shows a Holo date picker dialog with the calendar pane off and the day spinner hidden, so only
 * year and month can be changed; the listener still receives a day.
 */
package com.almenex.widget.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

/**
 * Date picker dialog that asks only for year and month (the day is hidden).
 */
public class YearMonthPickerDialog extends DatePickerDialog {

    public YearMonthPickerDialog(Context context, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        // A day of 0 or less becomes 1, both here and in updateDate.
        super(context, android.R.style.Theme_Holo_Light_Dialog, listener, year, month, Math.max(1, dayOfMonth));
        getDatePicker().setCalendarViewShown(false);
        hideDay(getDatePicker());
    }

    private static void hideDay(DatePicker picker) {
        // If the platform has no view by that name, the day stays visible.
        int dayId = picker.getResources().getIdentifier("day", "id", "android");
        View day = dayId == 0 ? null : picker.findViewById(dayId);
        if (day != null) {
            day.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateDate(int year, int month, int dayOfMonth) {
        super.updateDate(year, month, Math.max(1, dayOfMonth));
    }
}

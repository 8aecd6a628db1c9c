/*
 * Builds one title plus week rows for every month from minDate's month to maxDate's, all inside a
 * vertical layout in the scroll view. init normalizes dates to midnight and rebuilds everything.
 * Each day gets a TextView and a MonthCellDescriptor kept in two parallel lists. A tap updates
 * rangeStart and rangeEnd, restyles every cell through refreshCells and then calls the listeners.
 * Outside range mode every tap starts a new selection, so only onDateRangeStart and onDateSelected
 * fire.
 */
package com.gallalia.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 按月排列的日历。每次点选都告知 DateListener；区间模式下第一次点选为开始日期，
 * 其后点选晚于开始日期的一天即完成区间，否则重新作为开始日期。
 */
public class CalendarPickerView extends ScrollView {

    /**
     * Holds a title row and week rows for every month; init empties it before rebuilding.
     */
    private final LinearLayout monthsLayout;
    private final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy年M月", Locale.CHINA);
    /**
     * cellViews and cells are parallel: index i of one is the view for index i of the other, which
     * refreshCells relies on.
     */
    private final List<TextView> cellViews = new ArrayList<>();
    private final List<MonthCellDescriptor> cells = new ArrayList<>();
    private boolean rangeMode;
    /**
     * Both ends are midnight dates or null; rangeEnd is non-null only in range mode once a later
     * day was tapped.
     */
    private Date rangeStart;
    private Date rangeEnd;
    private DateRangeListener dateRangeListener;
    private DateListener dateListener;

    public CalendarPickerView(Context context) {
        this(context, null);
    }

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        monthsLayout = new LinearLayout(context);
        monthsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(monthsLayout);
    }

    public void setDateRangeListener(DateRangeListener dateRangeListener) {
        this.dateRangeListener = dateRangeListener;
    }

    public void setDateListener(DateListener dateListener) {
        this.dateListener = dateListener;
    }

    /**
     * minDate and maxDate bound the selectable days; selectedStart/selectedEnd are shown as chosen.
     */
    public void init(Date minDate, Date maxDate, Date selectedStart, Date selectedEnd, boolean rangeMode) {
        this.rangeMode = rangeMode;
        Date min = startOfDay(minDate);
        Date max = startOfDay(maxDate);
        rangeStart = selectedStart == null ? null : startOfDay(selectedStart);
        // Outside range mode any given end date is dropped, so only the start shows as chosen.
        rangeEnd = selectedEnd == null || !rangeMode ? null : startOfDay(selectedEnd);
        monthsLayout.removeAllViews();
        // Both lists are cleared together to keep their indexes paired.
        cellViews.clear();
        cells.clear();
        Calendar month = Calendar.getInstance();
        month.setTime(min);
        // Drawing starts on the first of min's month so the month is whole; days before min come
        // out disabled.
        month.set(Calendar.DAY_OF_MONTH, 1);
        // A month is drawn while its first day is not after max: min on Mar 15 and max on May 2
        // draw March, April and May.
        while (!month.getTime().after(max)) {
            addMonth((Calendar) month.clone(), min, max);
            month.add(Calendar.MONTH, 1);
        }
        refreshCells();
    }

    private void addMonth(Calendar month, Date min, Date max) {
        TextView title = new TextView(getContext());
        title.setText(monthFormat.format(month.getTime()));
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 24, 0, 24);
        monthsLayout.addView(title);
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        // DAY_OF_WEEK runs 1 for Sunday to 7 for Saturday, so columns run 0 to 6 from Sunday; a
        // month starting on Wednesday gets column 3 and three blank leading cells.
        int column = month.get(Calendar.DAY_OF_WEEK) - 1;
        for (int day = 1; day <= days; day++) {
            // A row starts on the first day or when the column wraps to 0; blanks are padded only
            // on the first row, since column is 0 on later ones.
            if (row == null || column == 0) {
                row = newRow();
                for (int i = 0; i < column; i++) {
                    row.addView(new TextView(getContext()), cellParams());
                }
            }
            // month is a clone made by init, so moving its day here leaves init's loop calendar
            // alone.
            month.set(Calendar.DAY_OF_MONTH, day);
            // The day inherits midnight from min via init's calendar, so these dates compare equal
            // to the normalized range ends.
            Date date = month.getTime();
            // Selectable is inclusive at both ends: min and max themselves can be chosen.
            MonthCellDescriptor descriptor = new MonthCellDescriptor(date, column, !date.before(min) && !date.after(max));
            TextView cell = new TextView(getContext());
            cell.setText(String.valueOf(day));
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, 20, 0, 20);
            cell.setEnabled(descriptor.selectable);
            cell.setOnClickListener(v -> onCellClicked(v, descriptor));
            row.addView(cell, cellParams());
            cells.add(descriptor);
            cellViews.add(cell);
            // After Saturday the column wraps from 6 to 0, and the next day opens a new row.
            column = (column + 1) % 7;
        }
        // The last week is padded to seven cells so its cells keep the same width: a 30-day month
        // starting Wednesday ends at column 5 and gets 2 blanks.
        while (column != 0) {
            row.addView(new TextView(getContext()), cellParams());
            column = (column + 1) % 7;
        }
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        monthsLayout.addView(row);
        return row;
    }

    private LinearLayout.LayoutParams cellParams() {
        // Zero width with weight 1 splits each row evenly among its seven cells.
        return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
    }

    private void onCellClicked(View view, MonthCellDescriptor descriptor) {
        if (!descriptor.selectable) {
            return;
        }
        Date date = descriptor.date;
        // A tap completes the range only when a start exists, no end is set and the day is later.
        // Tapping the start day, an earlier day or any day after a finished range starts over:
        // with start on the 10th, tapping the 8th makes the 8th the new start.
        if (rangeMode && rangeStart != null && rangeEnd == null && date.after(rangeStart)) {
            rangeEnd = date;
            refreshCells();
            if (dateRangeListener != null) {
                dateRangeListener.onDateRangeSelected(rangeStart, rangeEnd, view, descriptor);
            }
        } else {
            rangeStart = date;
            rangeEnd = null;
            refreshCells();
            if (dateRangeListener != null) {
                dateRangeListener.onDateRangeStart(date, view, descriptor);
            }
        }
        // dateListener hears every selectable tap, whether it started or finished a range.
        if (dateListener != null) {
            dateListener.onDateSelected(date);
        }
    }

    private void refreshCells() {
        for (int i = 0; i < cells.size(); i++) {
            Date date = cells.get(i).date;
            // Date.equals returns false for a null argument, so unset ends mark no cell.
            boolean chosen = date.equals(rangeStart) || date.equals(rangeEnd);
            // Strictly between the ends: the two end days take the chosen style, not the inside
            // tint.
            boolean inside = rangeStart != null && rangeEnd != null && date.after(rangeStart) && date.before(rangeEnd);
            TextView cell = cellViews.get(i);
            cell.setSelected(chosen);
            cell.setBackgroundColor(chosen ? Color.parseColor("#8B6B4A") : inside ? Color.parseColor("#F3ECE4") : Color.TRANSPARENT);
            // Chosen cells get white text over the dark fill; cells outside min to max are grey.
            cell.setTextColor(chosen ? Color.WHITE : cells.get(i).selectable ? Color.BLACK : Color.LTGRAY);
        }
    }

    /**
     * Zeroes the time fields in the default time zone so dates compare by day alone.
     */
    private static Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public interface DateRangeListener {
        void onDateRangeSelected(Date startDate, Date endDate, View view, MonthCellDescriptor descriptor);

        void onDateRangeStart(Date date, View view, MonthCellDescriptor descriptor);
    }

    public interface DateListener {
        void onDateSelected(Date date);
    }
}

/*
 * Shows TimeList entries as a NumberPicker wheel labelled by each entry's desc, and reports the
 * user's pick with its index and entry. setItems replaces the list and resets the picker's range,
 * labels and value.
 */
package com.gallalia.widget.WheelView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.gallalia.entity.TimeList;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of TimeList entries, showing each entry's desc.
 */
public class WheelViewTimeList extends NumberPicker {
    private final List<TimeList> items = new ArrayList<TimeList>();
    private OnWheelViewListener onWheelViewListener;
    private int offset;

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, TimeList item);
    }

    public WheelViewTimeList(Context context) {
        this(context, null);
    }

    public WheelViewTimeList(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the picker's inner text field from taking focus, so the wheel can't be typed into.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            // Skips the single blank label that stands in when the list is empty.
            if (onWheelViewListener != null && newVal < items.size()) {
                onWheelViewListener.onSelected(newVal, items.get(newVal));
            }
        });
    }

    public void setOffset(int offset) {
        this.offset = offset;
        setWrapSelectorWheel(offset > 0);
    }

    public void setItems(List<TimeList> list) {
        items.clear();
        items.addAll(list);
        // There is always at least one label, because the range 0..length-1 can't be empty. An
        // empty list yields one blank entry.
        String[] labels = new String[Math.max(1, items.size())];
        labels[0] = "";
        for (int i = 0; i < items.size(); i++) {
            labels[i] = items.get(i).desc;
        }
        // Old labels are cleared before the range changes, so the picker never pairs the new range
        // with the previous label array.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(labels.length - 1);
        setDisplayedValues(labels);
        setValue(0);
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }
}

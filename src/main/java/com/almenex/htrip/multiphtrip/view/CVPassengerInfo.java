/*
 * Shows passenger names on one TextView line, joined by two spaces; setData falls back to empty
 * text when CommonUtils.isEmpty reports the list empty, so ["Li", "Wang"] shows "Li  Wang".
 */
package com.almenex.htrip.multiphtrip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gallalia.Common.CommonUtils;

import java.util.List;

/**
 * Passenger names of a travel card, on one line.
 */
public class CVPassengerInfo extends TextView {

    public CVPassengerInfo(Context context) {
        super(context);
    }

    public CVPassengerInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<String> passengers) {
        setText(CommonUtils.isEmpty(passengers) ? "" : android.text.TextUtils.join("  ", passengers));
    }
}

/*
 * Plain LinearLayout that offers all four framework constructors and a setData entry point for an
 * entrance bean, which does nothing in this class.
 */
package com.almenex.main.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.almenex.main.model.HomeOfferInfo;

public class HomeCommonLinearLayout extends LinearLayout {


    public HomeCommonLinearLayout(Context context) {
        super(context);
    }

    public HomeCommonLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeCommonLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument LinearLayout constructor exists only from API level 21.
     */
    public HomeCommonLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * The body is empty, so calling this changes nothing unless a subclass overrides it.
     */
    public void setData(HomeOfferInfo.EntranceBean entranceView) {

    };




}

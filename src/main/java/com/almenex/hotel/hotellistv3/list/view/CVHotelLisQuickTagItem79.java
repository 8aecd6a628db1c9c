/*
 * A compound filter tag that shows a title text and an icon-font arrow inside a LinearLayout,
 * styled in one of two ways. As a plain toggle, the arrow is hidden and the text colour, weight
 * and background show whether the tag is selected. As a dropdown, the arrow is shown, the colours
 * come from the selection state and the glyph comes from the expand state. The title comes from a
 * styled attribute when the view is inflated, or from setTitleText later.
 */
package com.almenex.hotel.hotellistv3.list.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.widget.iconfont.ICFontTextView;
import com.gallalia.R;

public class CVHotelLisQuickTagItem79 extends LinearLayout {
    private TextView titleTv;
    private ICFontTextView selectArrowIv;
    private String titleNameStr;
    private Context mContext;

    public CVHotelLisQuickTagItem79(Context context) {
        this(context, null);
    }

    public CVHotelLisQuickTagItem79(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CVHotelLisQuickTagItem79(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the first attribute of the CVHotelListFiterBarItem styleable; with no attributes,
        // as from the one-argument constructor, the title is null and the label stays empty until
        // setTitleText.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CVHotelListFiterBarItem);
        titleNameStr = typedArray.getString(0);
        // The TypedArray must be recycled after use, so the title string is copied out before this
        // call.
        typedArray.recycle();
        // init runs after the title is read because it writes that title into the label.
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Passing this as the root attaches the inflated children directly to this LinearLayout.
        View inflate = LayoutInflater.from(context).inflate(R.layout.cv_hotel_list_quick_tag_item_79, this);
        titleTv = (TextView) inflate.findViewById(R.id.quickTagItemNameTv);
        selectArrowIv = (ICFontTextView) inflate.findViewById(R.id.quickTagItemArrowIv);
        titleTv.setText(titleNameStr);
        // isHighLight is still false here because its initializer runs right after the super
        // constructor returns, so a new tag starts with the unselected toggle look.
        setCommonTagSelectState(isHighLight);
    }


    /**
     * Records the last toggle state; only setCommonTagSelectState writes it, and the arrow styles
     * leave it unchanged.
     */
    private boolean isHighLight = false;

    /**
     * Sets text colour, typeface and background together and hides the arrow, so it replaces any
     * arrow styling that was shown before.
     */
    public void setCommonTagSelectState(boolean isSelected) {
        isHighLight = isSelected;
        selectArrowIv.setVisibility(View.GONE);
        titleTv.setTextColor(isSelected ? ResourcesCompat.getColor(mContext.getResources(), R.color.color_f5623d, null) : ResourcesCompat.getColor(mContext.getResources(), R.color.color_tran_56, null));
        if (isSelected) {
            titleTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            titleTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        setBackgroundResource(isSelected ? R.drawable.bg_city_08f5623d : R.drawable.bg_city_f8f8f8);
    }

    /**
     * Expansion takes priority: (false, true) and (true, true) give the same look, and isSelected
     * matters only when the tag is collapsed. These styles never change the typeface, so bold text
     * from an earlier selected toggle stays.
     */
    public void setArrowTagState(boolean isSelected, boolean isExpand) {
        if (isExpand) {
            setArrowTagExpandState();
        } else {
            if (isSelected) {
                setArrowTagSelectedUnexpandState();
            } else {
                setArrowTagUnselectedUnexpandState();
            }
        }

    }

    private void setArrowTagUnselectedUnexpandState() {
        selectArrowIv.setVisibility(View.VISIBLE);
        titleTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_333333, null));
        setBackgroundResource(R.drawable.shape_dadada_stoke_42_corners_bg);
        selectArrowIv.setText(R.string.iconfont005);
        selectArrowIv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_333333, null));
    }

    /**
     * Matches the expanded style in its colours and outline; the two differ only in the arrow
     * glyph.
     */
    private void setArrowTagSelectedUnexpandState() {
        selectArrowIv.setVisibility(View.VISIBLE);
        titleTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_763e82, null));
        setBackgroundResource(R.drawable.shape_763e82_stoke_42_dp_corners);
        selectArrowIv.setText(R.string.iconfont005);
        selectArrowIv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_763e82, null));
    }

    private void setArrowTagExpandState() {
        selectArrowIv.setVisibility(View.VISIBLE);
        titleTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_763e82, null));
        setBackgroundResource(R.drawable.shape_763e82_stoke_42_dp_corners);
        selectArrowIv.setText(R.string.iconfont007);
        selectArrowIv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_763e82, null));
    }

    public void setTitleText(String titlName) {
        titleTv.setText(titlName);
    }

    /**
     * Reads the label itself, so it returns whatever setTitleText set last, not the attribute
     * value read at creation.
     */
    public String getTitleText() {
        return titleTv.getText().toString();
    }
}

/*
 * A filter bar tab with a title and an icon-font arrow, whose first title and highlight state come
 * from XML attributes. The shorter constructors chain to the three-argument one, which reads the
 * attributes before init inflates the layout and applies them. setHighLightState recolors the
 * title and arrow and switches the arrow glyph, and setTitleText replaces the title.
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

/**
 * 功能 列表筛选框
 */
public class CVHotelListFiterBarItem79 extends LinearLayout {

    private TextView titleTv;
    private ICFontTextView selectArrowIv;
    private boolean isHighLight = false;
    private Context mContext;
    private String titleNameStr;

    public CVHotelListFiterBarItem79(Context context) {
        this(context, null);
    }

    public CVHotelListFiterBarItem79(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CVHotelListFiterBarItem79(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 0 is read as the title and index 1 as the highlight flag, false by default; the
        // array is recycled before init, which uses only the two copied fields.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CVHotelListFiterBarItem);
        titleNameStr = typedArray.getString(0);
        isHighLight = typedArray.getBoolean(1, false);
        typedArray.recycle();
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View mainContainerView = LayoutInflater.from(mContext).inflate(R.layout.cv_hotel_list_filter_bar_item_79, this);
        titleTv = (TextView) mainContainerView.findViewById(R.id.filterBarItemNameTv);
        selectArrowIv = (ICFontTextView) mainContainerView.findViewById(R.id.filterBarItemArrowIv);
        titleTv.setText(titleNameStr);
        // The arrow starts with the unselected glyph whatever the highlight state.
        setHighLightState(isHighLight,false);
    }

    /**
     *顶部Tab高亮/取消高亮
     * @param isHighLight 是否高亮
     * @param isSelect 是否选中 是选中则箭头向上，否则向下
     */
    public void setHighLightState(boolean isHighLight,boolean isSelect) {
        // Highlight colors the title and arrow with color_fa5d34 and bolds the title; otherwise
        // both use color_80030303 at normal weight. isSelect alone picks the arrow glyph,
        // iconfont007 when true and iconfont005 otherwise.
        this.isHighLight = isHighLight;
        titleTv.setTextColor(isHighLight ? ResourcesCompat.getColor(mContext.getResources(), R.color.color_fa5d34, null) : ResourcesCompat.getColor(mContext.getResources(), R.color.color_80030303, null));
        titleTv.setTypeface(isHighLight ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        selectArrowIv.setTextColor(isHighLight ? ResourcesCompat.getColor(mContext.getResources(), R.color.color_fa5d34, null) : ResourcesCompat.getColor(mContext.getResources(), R.color.color_80030303, null));
        selectArrowIv.setText(isSelect ? R.string.iconfont007 : R.string.iconfont005);
    }

    public void setTitleText(String titleText) {
        titleTv.setText(titleText);
        // Asks for a new layout after the text changes so the tab can take the new title's size.
        titleTv.requestLayout();
    }

    public String getTitleText() {
        // Returns the text on screen, which is the XML title until setTitleText is called.
        return titleTv.getText().toString();
    }

}

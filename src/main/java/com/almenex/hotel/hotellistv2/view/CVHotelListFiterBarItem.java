/*
 * A filter-bar entry that inflates a title text and an arrow image into itself, takes its initial
 * title from the first attribute of its styleable, and lets the owner switch the text colour and
 * arrow drawable between a purple selected look and a grey unselected look.
 */
package com.almenex.hotel.hotellistv2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallalia.R;

public class CVHotelListFiterBarItem extends LinearLayout {
    private Context mContext;
    private TextView titleTv;
    private String titleNameStr;
    private ImageView selectArrowIv;

    public CVHotelListFiterBarItem(Context context) {
        this(context, null);
    }

    public CVHotelListFiterBarItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CVHotelListFiterBarItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Index 0 is the first attribute of R.styleable.CVHotelListFiterBarItem; getString returns
        // null when the layout omits it, and setText(null) then shows an empty title.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CVHotelListFiterBarItem);

        titleNameStr = ta.getString(0);

        // The title is copied out before recycling because a recycled TypedArray must not be read,
        // and init needs the value for titleTv.
        ta.recycle();
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Passing this as root attaches the inflated children to this LinearLayout, and inflate
        // then returns this, so the finds below search this view's own children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_hotel_list_filter_bar_item, CVHotelListFiterBarItem.this);
        titleTv = (TextView) view.findViewById(R.id.filterBarItemNameTv);
        selectArrowIv = (ImageView) view.findViewById(R.id.filterBarItemArrowIv);
        titleTv.setText(titleNameStr);
    }

    /**
     * setCheckedExpand and setCheckedUnExpand apply the same purple colour and purple arrow; only
     * setUnCheckedUnExpand switches to grey.
     */
    public void setCheckedExpand() {
        titleTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_common_purple, null));
        selectArrowIv.setImageResource(R.drawable.icon_filter_bar_dow_purple_arrow);
    }

    public void setCheckedUnExpand() {
        titleTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_common_purple, null));
        selectArrowIv.setImageResource(R.drawable.icon_filter_bar_dow_purple_arrow);
    }

    public void setUnCheckedUnExpand() {
        titleTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_666666, null));
        selectArrowIv.setImageResource(R.drawable.icon_filter_bar_dow_grey_arrow);
    }

    public void setTitleText(String titleStr) {
        titleTv.setText(titleStr);
        // requestLayout lets the item remeasure when a longer or shorter title changes its width.
        titleTv.requestLayout();

    }

    /**
     * Returns the text now shown, which reflects the last setTitleText call rather than the XML
     * attribute.
     */
    public String getTitleText() {
        return titleTv.getText().toString();
    }


}

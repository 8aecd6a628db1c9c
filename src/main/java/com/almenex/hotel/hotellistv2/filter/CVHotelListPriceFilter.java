/*
 * Price range slider section that shows the bounds, a floating label over the dragged thumb and a
 * text for the chosen range. setData maps integer bounds and current doubles onto the seek bar's
 * start value, step count and percentage progress. Each seek bar change then moves the label,
 * redraws the range text and passes the truncated ints to the PriceFilterListener. setPriceRange
 * compares against the bounds stored by setData.
 */
package com.almenex.hotel.hotellistv2.filter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

public class CVHotelListPriceFilter extends LinearLayout {

    private Context mContext;
    private TextView minPriceTv;
    private TextView maxPriceTv;
    private TextView touchPriceTv;
    private TextView priceRangTv;
    private RelativeLayout.LayoutParams touchPriceTvParams;

    private PriceSeekBarPressure priceSeekBarPressure;

    private PriceFilterListener listPriceFilterListener;

    public void setListPriceFilterListener(PriceFilterListener listPriceFilterListener) {
        this.listPriceFilterListener = listPriceFilterListener;
    }

    public CVHotelListPriceFilter(Context context) {
        // The shorter constructors chain to the three-argument one, so init runs once per
        // instance.
        this(context, null);
    }

    public CVHotelListPriceFilter(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CVHotelListPriceFilter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_hotel_filter_price, this);
        minPriceTv = (TextView) view.findViewById(R.id.hotelSearchDefaultMinPriceTv);
        maxPriceTv = (TextView) view.findViewById(R.id.hotelSearchDefaultMaxPriceTv);
        touchPriceTv = (TextView) view.findViewById(R.id.cvHotelFilterTouchPriceTv);
        priceRangTv = (TextView) view.findViewById(R.id.cvHotelFilterPriceRangeTv);
        touchPriceTvParams = (RelativeLayout.LayoutParams) touchPriceTv.getLayoutParams();
        priceSeekBarPressure = (PriceSeekBarPressure) view.findViewById(R.id.hotelSearchSeekBar);
        priceSeekBarPressure.setOnSeekBarChangeListener(new PriceSeekBarPressure.OnSeekBarChangeListener() {
            //拉动鱼钩时的图标
            @Override
            public void onProgressChanged(PriceSeekBarPressure slider, double minValue, double maxValue, boolean minPressed, boolean maxPressed, double minX, double maxX, int padOffset) {
                if (minPressed) {
                    touchPriceTv.setText(mContext.getResources().getString(R.string.str_rmb) + (int) minValue);
                    touchPriceTv.setVisibility(VISIBLE);
                    // Centres the label on the min thumb, shifted by three quarters of padOffset,
                    // and keeps it from passing the left edge. Example: minX 100, label width 60
                    // and padOffset 20 give 100 - 30 + 15 = 85.
                    touchPriceTvParams.leftMargin = (int) minX - touchPriceTv.getWidth() / 2 + padOffset * 3 / 4;
                    touchPriceTvParams.leftMargin = touchPriceTvParams.leftMargin < 0 ? 0 : touchPriceTvParams.leftMargin;
                } else if (maxPressed) {
                    touchPriceTv.setVisibility(VISIBLE);
                    touchPriceTv.setText(mContext.getResources().getString(R.string.str_rmb) + (int) maxValue);
                    // The max label starts at the thumb and is pulled back so its right edge stays
                    // on screen. Example: screen width 1080, label width 100 and maxX 1020 give
                    // 980.
                    touchPriceTvParams.leftMargin = (int) maxX;
                    //最后一个鱼钩滑动到最后时不完全显示控件的问题
                    if (touchPriceTvParams.leftMargin + touchPriceTv.getWidth() > DisplayUtils.getScreenWidth(mContext)) {
                        touchPriceTvParams.leftMargin = DisplayUtils.getScreenWidth(mContext) - touchPriceTv.getWidth();
                    }
                } else {
                    touchPriceTv.setVisibility(GONE);
                }
                // The params object is edited in place, so it is set again for the new margin to
                // take effect.
                touchPriceTv.setLayoutParams(touchPriceTvParams);
                setPriceRange((int) minValue, (int) maxValue);
                if (listPriceFilterListener != null) {
                    listPriceFilterListener.onPriceRangeChanged((int) minValue, (int) maxValue);
                }
            }

            @Override
            public void onStopTrackingTouch() {

            }


            @Override
            public void onStartTrackingTouch() {

            }
        });
    }

    /**
     * 显示所选价格区间
     */
    private void setPriceRange(int minPrice, int maxPrice) {
        // Empty when the range equals the defaults. Otherwise an open top (max at or above the
        // default) gives the str_rmb prefix, the min and str_454, and a lower max gives the
        // prefix, the min, a dash and the max. Example with defaults 0–1000: a range of 200–800
        // shows the prefix and 200-800.
        StringBuilder priceRangeStr = new StringBuilder();
        //当非默认价格或者往左边移时显示
        if (minPrice > defaultMinPrice || maxPrice < defaultMaxPrice) {
            if (maxPrice >= defaultMaxPrice) {
                priceRangeStr.append(String.format("%s%s%s",
                        mContext.getResources().getString(R.string.str_rmb),
                        minPrice,
                        mContext.getResources().getString(R.string.str_454)));
            } else {
                priceRangeStr.append(String.format("%s%s-%s",
                        mContext.getResources().getString(R.string.str_rmb),
                        minPrice,
                        maxPrice));
            }
        }
        priceRangTv.setText(priceRangeStr.toString());
    }

    /**
     * Bounds from the last setData call; both are 0 before any call.
     */
    private int defaultMaxPrice;
    private int defaultMinPrice;

    public void setData(int minPrice, int maxPrice, double currentMinPrice, double currentMaxPrice) {
        defaultMinPrice = minPrice;
        defaultMaxPrice = maxPrice;
        // Must follow the two assignments above, since setPriceRange compares against these
        // bounds.
        setPriceRange((int) currentMinPrice, (int) currentMaxPrice);
        minPriceTv.setText(getResources().getString(R.string.str_rmb) + minPrice);
        maxPriceTv.setText(getResources().getString(R.string.str_rmb) + maxPrice);
        // Steps of 10 from minPrice; integer division drops a remainder, so 0–1005 gives 100
        // steps.
        int count = (maxPrice - minPrice) / 10;
        priceSeekBarPressure.setStatrValue(minPrice);
        priceSeekBarPressure.setCount(count);
        priceSeekBarPressure.setCountValue(10);
        // Progress is the percent of the bound span, so a current 200 in 0–1000 gives 20. Equal
        // bounds skip this and leave the thumbs where they were, since dividing by zero would give
        // NaN or infinity.
        if (maxPrice - minPrice != 0) {
            priceSeekBarPressure.setProgressLow((currentMinPrice - minPrice) / (maxPrice - minPrice) * 100);
            priceSeekBarPressure.setProgressHigh((currentMaxPrice - minPrice) / (maxPrice - minPrice) * 100);
        }
    }

    public interface PriceFilterListener {
        void onPriceRangeChanged(int priceMin, int priceMax);
    }
}

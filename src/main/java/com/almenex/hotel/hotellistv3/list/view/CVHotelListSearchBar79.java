/*
 * Provides the hotel list's header bar, with a back button, a date range and a search field, and
 * forwards taps to a SearchBarListener. setDate fills the date labels and decides whether the date
 * area responds to taps, and setSearchTvText swaps the clear and search icons to match the text.
 * While setRequestHotel(true) is in effect, search and date taps are not forwarded, but back and
 * clear taps still are. All taps go through one shared listener that drops fast repeated taps.
 */
package com.almenex.hotel.hotellistv3.list.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.common.TalkingDataTracker;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

import java.util.Date;

public class CVHotelListSearchBar79 extends LinearLayout {

    private ImageView backIv;
    private TextView checkInDateTv;
    private TextView checkOutDateTv;
    private View checkOutView;
    private TextView searchTv;
    private ImageView clearIv;
    private View changeDateView;
    private Context mContext;
    private ImageView searchIconIv;
    private TextView rentText;
    private View checkInView;
    /**
     * It is null until setDate runs, so a search tap before then tracks with a null page.
     */
    private String pageNumStr;//用来打点使用

    private SearchBarListener hotelListSearchBarListener;

    /**
     * While true, search and date taps are not forwarded to the listener.
     */
    private boolean isRequestHotel = false;

    public CVHotelListSearchBar79(Context context) {
        super(context);
        init(context);
    }

    public CVHotelListSearchBar79(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHotelListSearchBar79(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setHotelListSearchBarListener(SearchBarListener hotelListSearchBarListener) {
        this.hotelListSearchBarListener = hotelListSearchBarListener;
    }

    /**
     * The date area gets no listener here; setDate attaches it, so the dates do not respond to
     * taps until setDate has run.
     */
    private void init(Context context) {
        mContext = context;
        View mView = LayoutInflater.from(context).inflate(R.layout.cv_hotel_list_search_bar_79, this);
        backIv = (ImageView) mView.findViewById(R.id.hotelListSearchBarBackIv);
        checkInDateTv = (TextView) mView.findViewById(R.id.hotelListSearchBarCheckInDateTv);
        checkOutDateTv = (TextView) mView.findViewById(R.id.hotelListSearchBarCheckOutDateTv);
        checkOutView = mView.findViewById(R.id.hotelListSearchBarCheckOutDateView);
        changeDateView = mView.findViewById(R.id.cvHotelListSearchDateView);
        searchTv = (TextView) mView.findViewById(R.id.hotelListSearchBarSearchTv);
        clearIv = (ImageView) mView.findViewById(R.id.cvHotelSearchBarClearSearchIv);
        searchIconIv = (ImageView) mView.findViewById(R.id.cvHotelListSearchBarSearchIv);

        rentText = (TextView) mView.findViewById(R.id.hotelListSearchBarRentView);
        checkInView = mView.findViewById(R.id.hotelListSearchBarCheckInDateView);


        backIv.setOnClickListener(onClickListener);
        searchTv.setOnClickListener(onClickListener);
        clearIv.setOnClickListener(onClickListener);
    }

    /**
     * Formats both dates with DisplayUtils.displayDateFormat, then picks the layout by category.
     */
    public void setDate(Date checkInDate, Date checkOutDate, int cur_hotel_category, boolean isBusinessMode, String pageNumStr) {
        this.pageNumStr = pageNumStr;
        String dayStr = DisplayUtils.displayDateFormat.format(checkInDate);
        String nextDayStr = DisplayUtils.displayDateFormat.format(checkOutDate);

        //长租时两个日期大小展示一样
        if (cur_hotel_category == 3) {  //长租
            // For category 3 the date area ignores taps and both labels show the check-in date;
            // the date views are hidden in favour of the rent text, so the check-out date is
            // formatted but never shown.
            changeDateView.setOnClickListener(null);
            checkInDateTv.setText(dayStr);
            checkOutDateTv.setText(dayStr);
            checkOutView.setVisibility(GONE);
            checkInView.setVisibility(GONE);
            rentText.setVisibility(VISIBLE);
        } else {
            // Other categories attach the listener again, so switching back from category 3
            // restores date taps.
            changeDateView.setOnClickListener(onClickListener);
            checkInDateTv.setText(dayStr);
            checkOutDateTv.setText(nextDayStr);
            checkOutView.setVisibility(VISIBLE);
            checkInView.setVisibility(VISIBLE);
            rentText.setVisibility(GONE);
        }
    }

    /**
     * Non-empty text shows the clear icon; empty or null text shows the search icon instead.
     */
    public void setSearchTvText(String text) {
        searchTv.setText(text);
        if (!CommonUtils.isEmpty(text)) {
            clearIv.setVisibility(VISIBLE);
            searchIconIv.setVisibility(GONE);
        } else {
            clearIv.setVisibility(GONE);
            searchIconIv.setVisibility(VISIBLE);
        }
    }

   public void setRequestHotel(boolean requestHotel) {
        isRequestHotel = requestHotel;
    }

    /**
     * Shared by every tappable child and dispatched by view id.
     */
    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Fast repeated taps are dropped before the id is checked, so they send no tracking
            // event either.
            if (DisplayUtils.isFastDoubleClick()) {
                return;
            }

            switch (v.getId()) {
                case R.id.hotelListSearchBarBackIv:
                    if (hotelListSearchBarListener != null) {
                        hotelListSearchBarListener.onBackClick();
                    }
                    break;
                case R.id.hotelListSearchBarSearchTv:
                    // The tracking event fires even during a request or when no listener is set.
                    TalkingDataTracker.trackEvent(mContext, pageNumStr, "001");
                    if (hotelListSearchBarListener != null && !isRequestHotel) {
                        hotelListSearchBarListener.onSearchClick();
                    }
                    break;
                case R.id.cvHotelSearchBarClearSearchIv:
                    if (hotelListSearchBarListener != null) {
                        hotelListSearchBarListener.onClearClick();
                    }
                    break;
                case R.id.cvHotelListSearchDateView:
                    if (hotelListSearchBarListener != null && !isRequestHotel) {
                        hotelListSearchBarListener.onDateChangeClick();
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Implemented by the host to handle the bar's four tap targets.
     */
    public interface SearchBarListener {
        /**
         * 返回
         */
        void onBackClick();

        /**
         * 日期点击
         */
        void onDateChangeClick();

        /**
         * 搜索框点击
         */
        void onSearchClick();

        /**
         * 清空点击
         */
        void onClearClick();
    }
}

/*
 * Provides a home search bar that shows a city, check-in and check-out dates and the search text,
 * and reports clicks to a host. init inflates the layout and points the city row, date area,
 * search text, clear button and search button at one shared click listener. That listener turns
 * each view id into one SearchBarListener callback. The host must register its listener with
 * setHotelListSearchBarListener; until then every click is ignored. The setters only change what
 * is shown and never call the listener.
 */
package com.almenex.main.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.widget.iconfont.ICFontTextView;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

public class CVHomeSearchBar extends LinearLayout {

    private Context mContext;

    private TextView checkInDateTv;
    private TextView checkOutDateTv;
    private TextView searchTv;
    private TextView citytv;
    private LinearLayout cityLin;
    private TextView clearIv;
    private ICFontTextView searchIconIv;
    private TextView searchBtn;
    private View dateView;

    public void setHotelListSearchBarListener(SearchBarListener hotelListSearchBarListener) {
        this.hotelListSearchBarListener = hotelListSearchBarListener;
    }

    /**
     * Stays null until the host sets it, so every dispatch below checks it before calling.
     */
    private SearchBarListener hotelListSearchBarListener;


    public CVHomeSearchBar(Context context) {
        super(context);
        init(context);
    }

    public CVHomeSearchBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHomeSearchBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * onClickListener is a field initializer, which Java runs as soon as super() returns and
     * before init is called. It is therefore already non-null when it is attached below.
     */
    private void init(Context context) {
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.cv_hotel_homesearch_bar,this);
        checkInDateTv = (TextView) view.findViewById(R.id.hotelListSearchBarCheckInDateTv);
        checkOutDateTv = (TextView) view.findViewById(R.id.hotelListSearchBarCheckOutDateTv);
        searchTv = (TextView) view.findViewById(R.id.hotelListSearchBarSearchTv);
        clearIv = (TextView) view.findViewById(R.id.cvHotelSearchBarClearSearchIv);
        searchIconIv = (ICFontTextView) view.findViewById(R.id.cvHotelListSearchBarSearchIv);
        cityLin = (LinearLayout)view. findViewById(R.id.cvsearchbar_citylin);
        citytv = (TextView) view.findViewById(R.id.cvsearchbar_citytv);
        searchBtn = (TextView)view. findViewById(R.id.cvsearchbar_searchbtn);
        dateView = view.findViewById(R.id.cvHotelListSearchDateView);
        searchTv.setOnClickListener(onClickListener);
        clearIv.setOnClickListener(onClickListener);
        searchBtn.setOnClickListener(onClickListener);
        cityLin.setOnClickListener(onClickListener);
        dateView.setOnClickListener(onClickListener);

        // swallows clicks on the bar itself so they do not reach the views below
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * Both strings are shown exactly as given; the caller must format them.
     */
    public void setDate(String checkInDateStr,String checkOutDateStr){
        checkInDateTv.setText(checkInDateStr);
        checkOutDateTv.setText(checkOutDateStr);
    }


    /**
     * The clear button and the search icon take turns. Non-empty text shows the clear button and
     * hides the icon; empty text does the reverse, so exactly one of the two is visible.
     */
    public void setSearchTvText(String SearchBar) {

        searchTv.setText(SearchBar);
        if (!CommonUtils.isEmpty(SearchBar)) {
            clearIv.setVisibility(VISIBLE);
            searchIconIv.setVisibility(GONE);
        } else {
            clearIv.setVisibility(GONE);
            searchIconIv.setVisibility(VISIBLE);
        }
    }


    /**
     * Empty or null input leaves the city already shown in place. A name longer than three
     * characters is cut to three plus an ellipsis, so "Shanghai" becomes "Sha...", while a
     * three-character name is shown whole.
     */
    public void setCityDataStr(String selectCity) {

        if (!TextUtils.isEmpty(selectCity)) {
            if (selectCity.length() > 3) {
                selectCity = selectCity.substring(0, 3) + "...";
            }
            citytv.setText(selectCity);
        }
    }



    /**
     * One shared handler for all five clickable children; it tells them apart by view id.
     */
    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            // When DisplayUtils.isFastDoubleClick reports a repeated click, the click is dropped
            // before anything is dispatched.
            if (DisplayUtils.isFastDoubleClick()){
                return;
            }

            // Each id maps to exactly one callback. Ids not listed, such as the bar's own click,
            // fall through and do nothing.
            switch (v.getId()) {
                case R.id.cvsearchbar_citylin:
                    //选择城市
                    if (hotelListSearchBarListener != null) {
                        hotelListSearchBarListener.onCityClick();
                    }
                    break;
                case R.id.cvHotelListSearchDateView:
                    //选择日期
                    if (hotelListSearchBarListener != null) {
                        hotelListSearchBarListener.onDateClick();
                    }
                    break;
                case R.id.hotelListSearchBarSearchTv:
                    //搜索框的点击事件
                    if (hotelListSearchBarListener != null) {
                        hotelListSearchBarListener.onSearchTextClick();
                    }
                    break;
                case R.id.cvHotelSearchBarClearSearchIv:
                    //清除搜索框
                    if (hotelListSearchBarListener != null) {

                        hotelListSearchBarListener.onClearClick();
                    }
                    break;
                case R.id.cvsearchbar_searchbtn:
                    //搜索按钮的点击事件


                    if (hotelListSearchBarListener != null) {
                        hotelListSearchBarListener.onSearchButtonClick();
                    }

                    break;
            }
        }
    };


    /**
     * The host implements these callbacks, one for each clickable child. They are called from the
     * click handler, on the thread that delivers view clicks.
     */
    public interface SearchBarListener {

        void onCityClick();
        void onDateClick();
        void onSearchButtonClick();
        void onClearClick();
        void onSearchTextClick();
    }




}

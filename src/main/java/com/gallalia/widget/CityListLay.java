/*
 * Lays out city names as a grid of rows with four cells each and reports which city was tapped.
 * setData keeps only the cities of the requested type, clears the container and inflates one row
 * per group of four through getItem. getItem fills the cells, adjusts the row when it holds the
 * last city, highlights the city matching a passed bundle and tags each cell with its City.
 * onClick reads that tag back and hands the city to the OnReservingListener. onTouch is a separate
 * path that reads room tags from a touched view and forwards them to the OnRoomTouchListener.
 */
package com.gallalia.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almenex.hotel.model.HotelCityBundle;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.entity.City;
import com.gallalia.entity.HotelRoomDetail;
import com.gallalia.entity.HotelRooms;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表
 *
 */
public class CityListLay extends LinearLayout implements View.OnClickListener , View.OnTouchListener{
    /**
     * Single vertical child that holds every row. setData empties and refills it.
     */
    private LinearLayout ContentLay;

    private LinearLayout itemLay;
    /**
     * Cities of the type last passed to setData. getItem indexes into it by row and column, so it
     * must be set before any row is built.
     */
    private List<City> cityList;

    /**
     * Cells per row. The row count in setData and the index math in getItem both use it, and
     * getItem fills exactly four columns.
     */
    private int initItemSize = 4;// 列数

    /**
     * Number of rows: cityList size divided by initItemSize, rounded up.
     */
    private int ItemNum;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Receives the City of a tapped cell. While it is null, taps do nothing.
     */
    private OnReservingListener onReservingListener = null;
    public interface OnReservingListener {
        void onReserving(City city);
    }

    /**
     * The constructor builds the empty row container right away, so setData can be called as soon
     * as the view exists.
     */
    public CityListLay(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init();
    }

    /**
     * Makes this view vertical and adds the one row container it keeps for its lifetime.
     */
    private void init() {
        this.setOrientation(LinearLayout.VERTICAL);
        ContentLay = initParentLay();
        addView(ContentLay);
    }


    /**
     * 设置数据
     *
     * @param list
     */
    public void setData(List<City> list, final int cityType) {
        // The default bundle has cityName "transcity_null". getItem highlights only when cityName
        // equals "transcity_city", so with this bundle no cell is highlighted.
        HotelCityBundle hotelCityBundle = new HotelCityBundle();
        hotelCityBundle.cityName = "transcity_null";
        setData(list, cityType,hotelCityBundle);

    }
    /**
     * A null or empty list hides the whole view and returns without touching rows built earlier.
     * Any other list is filtered, the view is shown and every row is rebuilt. If no city has the
     * requested cityType, the view still becomes visible but has zero rows.
     */
    public void setData(List<City> list, final int cityType , HotelCityBundle mPressHotelCityBundle){
        if (list == null || list.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        // Builds a new list of the cities whose cityType matches exactly. The caller's list is
        // only read.
        List<City> templList = new ArrayList<City>();
        for (City c : list) {
            if (c.cityType == cityType) {
                templList.add(c);
            }
        }
        cityList = templList;
        setVisibility(View.VISIBLE);

        // Old rows are removed before rebuilding, so repeated calls do not stack one grid on
        // another.
        ContentLay.removeAllViews();
        ItemNum = 0;
        // Rounds up: 10 cities give 10 / 4 = 2, plus one for the remainder of 2, so 3 rows, the
        // last with two filled cells.
        ItemNum = cityList.size() / initItemSize;
        if (cityList.size() % initItemSize > 0) {
            ItemNum++;
        }
        for (int i = 0; i < ItemNum; i++) {
            View view = getItem(i,mPressHotelCityBundle);
            ContentLay.addView(view);
        }
    }

    private LinearLayout initParentLay() {
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams tv4 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(tv4);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    /**
     * Inflates one four-cell row and fills cell j with the city at rowIndex * 4 + j. Cells past
     * the end of cityList get no text, tag or listener. Each filled cell gets the normal
     * background, a tag under its own id key and this class as its click listener. The cell whose
     * cityCode equals the pressed bundle's city code gets the selected background and a different
     * text color.
     */
    private View getItem(int rowIndex,  HotelCityBundle mPressHotelCityBundle) {
        View view = inflater.inflate(R.layout.querycity_list_hot_item, null);
        RelativeLayout gradeLay_1 = (RelativeLayout) view.findViewById(R.id.gride_one); // 第一
        RelativeLayout gradeLay_2 = (RelativeLayout) view.findViewById(R.id.gride_two); // 第二
        RelativeLayout gradeLay_3 = (RelativeLayout) view.findViewById(R.id.gride_three); // 第三
        RelativeLayout gradeLay_5 = (RelativeLayout) view.findViewById(R.id.gride_five); // 第五
        TextView cityTxt1 = (TextView) view
                .findViewById(R.id.city_name1);
        // All four labels start in the normal gray each time a row is built. Only the matching
        // cell is recolored further down.
        cityTxt1.setTextColor(ContextCompat.getColor(context,R.color.color_666666));
        TextView cityTxt2 = (TextView) view
                .findViewById(R.id.city_name2);
        cityTxt2.setTextColor(ContextCompat.getColor(context,R.color.color_666666));
        TextView cityTxt3 = (TextView) view
                .findViewById(R.id.city_name3);
        cityTxt3.setTextColor(ContextCompat.getColor(context,R.color.color_666666));
        TextView cityTxt4 = (TextView) view
                .findViewById(R.id.city_name4);
        cityTxt4.setTextColor(ContextCompat.getColor(context,R.color.color_666666));

        for (int j = 0; j < initItemSize; j++) {
            // Example: row 2, column 1 gives index 2 * 4 + 1 = 9.
            int index = rowIndex * initItemSize + j;
            // Guards the short last row, so cells without a city stay empty.
            if (index < cityList.size()) {
                City city = cityList.get(index);
                String cityName = getDisplayCityName(city);
                switch (j) {
                    case 0:
                        cityTxt1.setText(cityName);
                        // When this is the row's only city, the other three cells become
                        // invisible. Invisible cells keep their space, so the first cell keeps its
                        // one-column width.
                        if (index == cityList.size() - 1) {
                            gradeLay_2.setVisibility(View.INVISIBLE);
                            gradeLay_3.setVisibility(View.INVISIBLE);
                            gradeLay_5.setVisibility(View.INVISIBLE);
                            gradeLay_1.setBackgroundResource(R.drawable.city_btn_one_bg);

                        }
                        gradeLay_1.setBackgroundResource(R.drawable.city_btn_bg_normalselected);

                        // Each column uses a different tag key. onClick tries each key in turn.
                        gradeLay_1.setTag(R.id.city_one, city);
                        gradeLay_1.setOnClickListener(this);
                        // Highlights only when the bundle marks a city choice ("transcity_city")
                        // and its non-empty cityCode equals this city's code.
                        if(mPressHotelCityBundle != null && mPressHotelCityBundle.cityName != null && mPressHotelCityBundle.cityName.equals("transcity_city") &&
                                mPressHotelCityBundle.city != null && !TextUtils.isEmpty(mPressHotelCityBundle.city.cityCode) && mPressHotelCityBundle.city.cityCode.equals(city.cityCode)){
                            gradeLay_1.setBackgroundResource(R.drawable.city_btn_bg_selected);
                            cityTxt1.setTextColor(ContextCompat.getColor(context,R.color.color_763e82));
                        }
                        break;
                    case 1:
                        cityTxt2.setText(cityName);
                        // Example: with 10 cities, index 9 lands here in row 2. The third and
                        // fourth cells are hidden and the second stays visible.
                        if (index == cityList.size() - 1) {
                            gradeLay_2.setVisibility(View.VISIBLE);
                            gradeLay_3.setVisibility(View.INVISIBLE);
                            gradeLay_5.setVisibility(View.INVISIBLE);
                            gradeLay_2.setBackgroundResource(R.drawable.city_btn_right_bg);
                        }
                        gradeLay_2.setBackgroundResource(R.drawable.city_btn_bg_normalselected);

                        gradeLay_2.setTag(R.id.city_two, city);
                        gradeLay_2.setOnClickListener(this);
                        if(mPressHotelCityBundle != null && mPressHotelCityBundle.cityName != null && mPressHotelCityBundle.cityName.equals("transcity_city") &&
                                mPressHotelCityBundle.city != null && !TextUtils.isEmpty(mPressHotelCityBundle.city.cityCode) && mPressHotelCityBundle.city.cityCode.equals(city.cityCode)){
                            gradeLay_2.setBackgroundResource(R.drawable.city_btn_bg_selected);
                            cityTxt2.setTextColor(ContextCompat.getColor(context,R.color.color_763e82));
                        }
                        break;
                    case 2:
                        // When the last city sits in the third cell, only the fourth cell is
                        // hidden.
                        if (index == cityList.size() - 1) {
                            gradeLay_3.setVisibility(View.VISIBLE);
                            gradeLay_5.setVisibility(View.INVISIBLE);
                            gradeLay_3.setBackgroundResource(R.drawable.city_btn_right_bg);
                        }
                        gradeLay_3.setBackgroundResource(R.drawable.city_btn_bg_normalselected);

                        cityTxt3.setText(cityName);

                        gradeLay_3.setTag(R.id.city_three, city);
                        gradeLay_3.setOnClickListener(this);
                        if(mPressHotelCityBundle != null && mPressHotelCityBundle.cityName != null && mPressHotelCityBundle.cityName.equals("transcity_city") &&
                                mPressHotelCityBundle.city != null && !TextUtils.isEmpty(mPressHotelCityBundle.city.cityCode) && mPressHotelCityBundle.city.cityCode.equals(city.cityCode)){
                            gradeLay_3.setBackgroundResource(R.drawable.city_btn_bg_selected);
                            cityTxt3.setTextColor(ContextCompat.getColor(context,R.color.color_763e82));
                        }
                        break;
                    case 3:
                        // A full last row needs nothing hidden; the fourth cell is just made
                        // visible.
                        if (index == cityList.size() - 1) {
                            gradeLay_5.setVisibility(View.VISIBLE);
                            gradeLay_5.setBackgroundResource(R.drawable.city_btn_right_bg);
                        }
                        gradeLay_5.setBackgroundResource(R.drawable.city_btn_bg_normalselected);

                        cityTxt4.setText(cityName);

                        // The fourth cell's view and tag key use the ids gride_five and city_five.
                        gradeLay_5.setTag(R.id.city_five, city);
                        gradeLay_5.setOnClickListener(this);
                        if(mPressHotelCityBundle != null && mPressHotelCityBundle.cityName != null && mPressHotelCityBundle.cityName.equals("transcity_city") &&
                                mPressHotelCityBundle.city != null && !TextUtils.isEmpty(mPressHotelCityBundle.city.cityCode) && mPressHotelCityBundle.city.cityCode.equals(city.cityCode)){
                            gradeLay_5.setBackgroundResource(R.drawable.city_btn_bg_selected);
                            cityTxt4.setTextColor(ContextCompat.getColor(context,R.color.color_763e82));
                        }
                        break;
                }
            }
        }
        return view;
    }

    /**
     * Ignores taps that DisplayUtils.isFastDoubleClick reports as too quick. It also does nothing
     * while no reserving listener is set.
     */
    @Override
    public void onClick(View view) {
        if(DisplayUtils.isFastDoubleClick()){
            return;
        }
        if (onReservingListener != null) {
            // Each cell carries a tag under only its own column key, so the first non-null lookup
            // is that cell's city.
            City city = (City) view.getTag(R.id.city_one);
            if (city == null) {
                city = (City) view.getTag(R.id.city_two);
            }
            if(city == null){
                city = (City) view.getTag(R.id.city_three);
            }
            if(city == null){
                city = (City) view.getTag(R.id.city_five);
            }
            onReservingListener.onReserving(city);
        }
    }

    private OnRoomTouchListener onItemTouchListener;

    public interface OnRoomTouchListener {
        void onRoomTouch(HotelRooms item, HotelRoomDetail detailItem, boolean isPoint);
    }

    /**
     * Acts only on ACTION_UP. It reads the HotelRooms under R.id.room, the HotelRoomDetail under
     * R.id.roomDetail and the isPoint flag, then calls onItemTouchListener. It returns false in
     * every case, so the event is not consumed and the view's own click handling still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (DisplayUtils.isFastDoubleClick()) {
                return false;
            }
            HotelRooms item;
            HotelRoomDetail detailItem;
            item = (HotelRooms) v.getTag(R.id.room);
            detailItem = (HotelRoomDetail) v.getTag(R.id.roomDetail);

            Object mPointObj = v.getTag(R.id.isPoint);
            boolean isPoint = false;
            if(mPointObj != null){
                // Parses the tag's text, so a Boolean true or the string "true" in any letter case
                // gives true. Anything else gives false.
                isPoint = Boolean.parseBoolean(mPointObj.toString());
            }

            onItemTouchListener.onRoomTouch(item, detailItem,isPoint);
        }
        return false;
    }

    public void setOnItemTouchListener(OnRoomTouchListener listener) {
        this.onItemTouchListener = listener;
    }

    public void setOnReservingListener(OnReservingListener onReservingListener) {
        this.onReservingListener = onReservingListener;
    }

    /**
     * Picks showText when it is not empty, otherwise cityName, otherwise cityNameEn. A null city
     * gives an empty string.
     */
    private String getDisplayCityName(City c) {
        if (c == null) {
            return "";
        }
        String name = CommonUtils.isEmpty(c.showText) ? c.cityName : c.showText;
        // fall back to the English name when no display name is set
        if (CommonUtils.isEmpty(name)) {
            name = c.cityNameEn;
        }
        return name;
    }


}

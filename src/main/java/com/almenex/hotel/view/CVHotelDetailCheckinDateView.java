/*
 * A horizontal date bar for the hotel detail page, built from an inflated layout whose views init
 * binds. The five-argument setData has two modes. In single-day mode it shows one styled "today"
 * title, hides the other fields and disables the time area. Otherwise it shows a check-in and
 * check-out range with "入住"/"离店" labels and a night count, taken from the given strings or from
 * AppPreferences defaults. setData(Date, Date) shows the same range with weekday names and
 * re-enables the time area. The time area and the change button share one click listener, and the
 * button is shown or hidden on demand.
 */
package com.almenex.hotel.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.utils.DateUtils;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 酒店详情--顶部的选择时间栏
 * <p>
 * 自定义view实现
 */

public class CVHotelDetailCheckinDateView extends LinearLayout {
    private Context mContext;
    private TextView hotelDetailCheckinDateTV;
    private TextView hotelDetailCheckinDateWeekTV;
    private TextView hotelDetailCheckoutDateTV;
    private TextView hotelDetailCheckoutDateWeekTV;
    private TextView hotelDetailDayCountTV;
    private View hotelDetailTimeRL;
    private TextView hotelTypeChangeBtnTV;
    private View hotelTypeChangeBtnRL;

    public CVHotelDetailCheckinDateView(Context context) {
        super(context);
        init(context);
    }

    public CVHotelDetailCheckinDateView(Context context, @Nullable AttributeSet attrs) {
        // Delegates with defStyleAttr 0, so init runs once through the three-argument constructor.
        this(context, attrs, 0);
    }

    public CVHotelDetailCheckinDateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        this.mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.hotel_detail_time_layout, this);
        hotelTypeChangeBtnRL = findViewById(R.id.hotelTypeChangeBtnRL);
        hotelTypeChangeBtnTV = (TextView) findViewById(R.id.hotelTypeChangeBtnTV);
        hotelDetailCheckinDateTV = (TextView) findViewById(R.id.hotelDetailCheckinDateTV);
        hotelDetailCheckinDateWeekTV = (TextView) findViewById(R.id.hotelDetailCheckinDateWeekTV);
        hotelDetailCheckoutDateTV = (TextView) findViewById(R.id.hotelDetailCheckoutDateTV);
        hotelDetailCheckoutDateWeekTV = (TextView) findViewById(R.id.hotelDetailCheckoutDateWeekTV);
        hotelDetailDayCountTV = (TextView) findViewById(R.id.hotelDetailDayCountTV);
        hotelDetailTimeRL = findViewById(R.id.hotelDetailTimeRL);
    }

    /**
     * 获得时间 格式化
     */
    private Calendar getDate(boolean isShowBottom, int isHour, String saveTime, boolean nowTime) {
        // When isShowBottom is true, this returns the check-in date from AppPreferences; otherwise
        // it returns the check-out date derived from that check-in date. Callers pass 3 or 1 as
        // isHour and their own isHour flag as nowTime.
        Calendar mCalendar = Calendar.getInstance();
        if (isShowBottom) {
            mCalendar.setTime(AppPreferences.getCheckInDate(isHour, saveTime, nowTime));
        } else {
            mCalendar.setTime(AppPreferences.getCheckOutDate(AppPreferences.getCheckInDate(isHour, saveTime, nowTime), isHour));
        }

        // Minutes, seconds and milliseconds are cleared but the hour is kept, e.g. 14:37:12.500
        // becomes 14:00:00.000.
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        return mCalendar;
    }

    /**
     * 设置时间栏，不指定入住和离店时间
     */
    public void setData(boolean isSingle, String mOpenHotelDate, boolean isHour) {
        // Empty strings make the range fall back to the AppPreferences defaults.
        setData(isSingle, mOpenHotelDate, isHour, "", "");
    }

    /**
     * 设置时间栏
     *
     * @param isSingle        是否单天
     * @param checkInTextStr  入住时间
     * @param checkOutTextStr 离店时间
     */
    public void setData(boolean isSingle, String mOpenHotelDate, boolean isHour,
                        String checkInTextStr, String checkOutTextStr) {

        // If either string is empty, both are cleared, so a given date is never paired with a
        // default one.
        if (TextUtils.isEmpty(checkInTextStr)
                || TextUtils.isEmpty(checkOutTextStr)) {
            checkInTextStr = "";
            checkOutTextStr = "";
        }
        if (isSingle) {// 当天入住
            // The time area is disabled, so it no longer reacts to taps while only today is shown.
            hotelDetailTimeRL.setEnabled(false);
            if (isSingle) {
                String checkTitle;
                Calendar mCalendar = getDate(true, 3, mOpenHotelDate, isHour);
                // Calendar.MONTH counts from 0, hence the +1. For example, 5 March gives
                // "3月5日今日入住".
                checkTitle = (mCalendar.get(Calendar.MONTH) + 1)
                        + "月" + mCalendar.get(Calendar.DATE) + "日今日入住";
                try {
                    // For the 8-character title above, the first span covers the first 3
                    // characters in 16dp and the last covers "今日入住" in 10dp. Index 3 sits between
                    // them with the TextView's own style. If span setup throws, plain text is
                    // shown.
                    SpannableString span = new SpannableString(checkTitle);
                    span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_80030303)),
                            0, checkTitle.length() - 5,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span.setSpan(new AbsoluteSizeSpan(16, true), 0,
                            checkTitle.length() - 5,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_tran_56)),
                            checkTitle.length() - 4, checkTitle.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span.setSpan(new AbsoluteSizeSpan(10, true),
                            checkTitle.length() - 4, checkTitle.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    hotelDetailCheckinDateTV.setText(span);
                } catch (Exception e) {
                    hotelDetailCheckinDateTV.setText(checkTitle);
                }
                // Only the title remains visible in single-day mode.
                hotelDetailCheckinDateWeekTV.setVisibility(View.GONE);
                hotelDetailCheckoutDateTV.setVisibility(View.GONE);
                hotelDetailCheckoutDateWeekTV.setVisibility(View.GONE);
                hotelDetailDayCountTV.setVisibility(View.GONE);
            }
        } else {// N天设置时间
            hotelDetailTimeRL.setEnabled(true);
            Calendar calendar_In;
            Calendar calendar_Out;
            // This stays true unless both strings parse and check-out is after check-in. An
            // unparsable string, or a range that is reversed or zero-length, therefore takes both
            // dates from AppPreferences.
            boolean isGetDataByDay = true;
            if (TextUtils.isEmpty(checkInTextStr)) {
                calendar_In = getDate(true, 1, mOpenHotelDate, isHour);
            } else {
                try {
                    Date checkInDate = DisplayUtils.dateFormat
                            .parse(checkInTextStr);
                    Date checkOutDate = DisplayUtils.dateFormat.parse(checkOutTextStr);
                    if (checkOutDate.after(checkInDate)) {
                        isGetDataByDay = false;
                        calendar_In = Calendar.getInstance();
                        calendar_In.setTime(checkInDate);
                    } else {
                        calendar_In = getDate(true, 1, mOpenHotelDate, isHour);
                    }

                } catch (Exception e) {
                    calendar_In = getDate(true, 1, mOpenHotelDate, isHour);
                }
            }

            // Check-out is read from its string only when check-in was, so the pair always comes
            // from one source.
            if (TextUtils.isEmpty(checkOutTextStr) || isGetDataByDay) {
                calendar_Out = getDate(false, 1, mOpenHotelDate, isHour);
            } else {

                try {
                    Date checkOutDate = DisplayUtils.dateFormat.parse(checkOutTextStr);
                    calendar_Out = Calendar.getInstance();
                    calendar_Out.setTime(checkOutDate);
                } catch (Exception e) {
                    calendar_Out = getDate(false, 1, mOpenHotelDate, isHour);

                }
            }
            // Check-out is passed first and check-in second; the result is shown as "共N晚".
            long daycount = DateUtils.daysBetweenDates(calendar_Out.getTime(),
                    calendar_In.getTime());
            hotelDetailCheckinDateTV.setText(calendar_In.get(Calendar.MONTH) + 1
                    + "月" + calendar_In.get(Calendar.DATE) + "日");
            // In this mode the week views hold the "入住"/"离店" labels instead of weekday names.
            hotelDetailCheckinDateWeekTV.setText("入住");
            hotelDetailCheckinDateWeekTV.setVisibility(View.VISIBLE);
            hotelDetailCheckoutDateTV.setText(calendar_Out.get(Calendar.MONTH)
                    + 1 + "月" + calendar_Out.get(Calendar.DATE) + "日");
            hotelDetailCheckoutDateTV.setVisibility(View.VISIBLE);
            hotelDetailCheckoutDateWeekTV.setText("离店");
            hotelDetailCheckoutDateWeekTV.setVisibility(View.VISIBLE);
            hotelDetailDayCountTV.setText("共" + daycount + "晚");
            hotelDetailDayCountTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置时间栏的点击事件
     */
    public void setTimeBarClickListener(OnClickListener clickListener) {
        // One listener serves both views, so it must tell them apart by the View it receives.
        hotelDetailTimeRL.setOnClickListener(clickListener);
        hotelTypeChangeBtnRL.setOnClickListener(clickListener);
    }

    /**
     * 设置换一换的按钮，和显示
     */
    public void showChangeBtn(boolean isHourly) {
        // The hourly flag picks both the label and the icon: rent_room with the hour icon, or room
        // with the day icon.
        hotelTypeChangeBtnTV.setText(isHourly ? R.string.rent_room : R.string.room);
        Drawable img = ContextCompat.getDrawable(mContext, isHourly ? R.drawable.icon_room_hour_renting : R.drawable.icon_room_day_renting);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // intrinsic size first; without this the icon would have zero size.
        img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
        hotelTypeChangeBtnTV.setCompoundDrawables(null, img, null, null);
        hotelTypeChangeBtnRL.setVisibility(VISIBLE);
    }

    /**
     * 隐藏换一换的按钮和提示
     */
    public void hideChangeBtn() {
        hotelTypeChangeBtnRL.setVisibility(GONE);
    }

    /**
     * 设置 选定时间
     */
    public void setData(Date checkInDate, Date checkOutDate) {
        // Indexed by DAY_OF_WEEK minus 1: Sunday (1) maps to "周日" and Wednesday (4) to "周三".
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五",
                "周六"};

        // Re-enables the time area and shows every date field, undoing a previous single-day
        // display.
        hotelDetailTimeRL.setEnabled(true);
        Calendar calendar_In = new GregorianCalendar();
        calendar_In.setTime(checkInDate);
        Calendar calendar_Out = new GregorianCalendar();
        calendar_Out.setTime(checkOutDate);

        int indexWeek = calendar_In.get(Calendar.DAY_OF_WEEK) - 1;
        // Guards the array index against values below 0.
        if (indexWeek < 0) {
            indexWeek = 0;
        }

        hotelDetailCheckinDateTV.setText(calendar_In.get(Calendar.MONTH) + 1
                + "月" + calendar_In.get(Calendar.DATE) + "日");
        hotelDetailCheckinDateWeekTV.setText(weekDays[indexWeek]);
        hotelDetailCheckinDateWeekTV.setVisibility(View.VISIBLE);
        hotelDetailCheckoutDateTV.setText(calendar_Out.get(Calendar.MONTH) + 1
                + "月" + calendar_Out.get(Calendar.DATE) + "日");
        hotelDetailCheckoutDateTV.setVisibility(View.VISIBLE);

        indexWeek = calendar_Out.get(Calendar.DAY_OF_WEEK) - 1;
        if (indexWeek < 0) {
            indexWeek = 0;
        }

        hotelDetailCheckoutDateWeekTV.setText(weekDays[indexWeek]);
        hotelDetailCheckoutDateWeekTV.setVisibility(View.VISIBLE);
        hotelDetailDayCountTV.setText("共" + DateUtils.daysBetweenDates(calendar_Out.getTime(), calendar_In.getTime())
                + "晚");
        hotelDetailDayCountTV.setVisibility(View.VISIBLE);
    }
}

package com.gallalia.hotel.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almenex.common.AppStateManager;
import com.gallalia.R;
import com.gallalia.calendar.CalendarPickerView;
import com.gallalia.hotel.calendar.CalendarDataLoader;
import com.gallalia.hotel.model.CityDateEntity;
import com.gallalia.widget.CustomerToast;
import com.gallalia.widget.popwindow.EasyPopup;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期选择弹框：酒店模式选入住/离店区间，机票/火车模式选出发（及返程）日期。
 */
public class SelectRoomDateFragment extends DialogFragment implements CalendarDataLoader.CityDateListener {

    OnSelectDateListener roomDateListener;
    DateSelectListener flightDateListener;
    boolean isFlight;
    boolean isRoundTrip;
    Context context;
    CustomerToast toast;
    EasyPopup checkInPopup;
    EasyPopup checkOutPopup;
    TextView popupText;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    private Date startDate;
    private Date endDate;
    private String pageNumStr;
    private String cityCode;
    private String hotelId;
    private String sourceType;
    private CalendarPickerView calendarView;
    private TextView tipsView;

    public static SelectRoomDateFragment newInstance(OnSelectDateListener listener, Date checkInDate, Date checkOutDate, String pageNumStr,
                                                     String timeZone, String hotelId, String cityId, boolean isDomestic, String sourceType) {
        return newRoomInstance(listener, checkInDate, checkOutDate, pageNumStr, cityId, hotelId, sourceType);
    }

    public static SelectRoomDateFragment newInstance(OnSelectDateListener listener, Date checkInDate, Date checkOutDate, String pageNumStr,
                                                     String timeZone, String cityCode, String cityName, String hotelId, String sourceType) {
        return newRoomInstance(listener, checkInDate, checkOutDate, pageNumStr, cityCode, hotelId, sourceType);
    }

    public static SelectRoomDateFragment newInstance(DateSelectListener listener, Date startDate, Date endDate, boolean isFlight,
                                                     boolean isRoundTrip, String pageNumStr, boolean isTrain) {
        SelectRoomDateFragment fragment = new SelectRoomDateFragment();
        fragment.flightDateListener = listener;
        fragment.startDate = startDate;
        fragment.endDate = endDate;
        fragment.isFlight = isFlight;
        fragment.isRoundTrip = isRoundTrip;
        fragment.pageNumStr = pageNumStr;
        return fragment;
    }

    private static SelectRoomDateFragment newRoomInstance(OnSelectDateListener listener, Date checkInDate, Date checkOutDate, String pageNumStr,
                                                          String cityCode, String hotelId, String sourceType) {
        SelectRoomDateFragment fragment = new SelectRoomDateFragment();
        fragment.roomDateListener = listener;
        fragment.startDate = checkInDate;
        fragment.endDate = checkOutDate;
        fragment.pageNumStr = pageNumStr;
        fragment.cityCode = cityCode;
        fragment.hotelId = hotelId;
        fragment.sourceType = sourceType;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_select_room_date, container, false);
        view.findViewById(R.id.select_room_date_cancel).setOnClickListener(new SelectRoomDateFragment$2(this));
        view.findViewById(R.id.select_room_date_info).setOnClickListener(new SelectRoomDateFragment$3(this));
        ((TextView) view.findViewById(R.id.select_room_date_title)).setText(isFlight ? "选择日期" : "选择入住离店日期");
        tipsView = (TextView) view.findViewById(R.id.select_room_date_tips);
        calendarView = (CalendarPickerView) view.findViewById(R.id.select_room_date_calendar);
        calendarView.setDateRangeListener(new SelectRoomDateFragment$4(this));
        calendarView.setDateListener(new SelectRoomDateFragment$6(this));
        showCalendar(AppStateManager.getServerDate());
        if (!isFlight) {
            CalendarDataLoader loader = new CalendarDataLoader(context);
            loader.setListener(this);
            loader.requestDateSign(cityCode, sourceType, hotelId);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            getDialog().setOnKeyListener(new SelectRoomDateFragment$5(this));
        }
    }

    private void showCalendar(Date minDate) {
        Calendar max = Calendar.getInstance();
        max.setTime(minDate);
        max.add(Calendar.DAY_OF_YEAR, isFlight ? 180 : 90);
        calendarView.init(minDate, max.getTime(), startDate, endDate, !isFlight || isRoundTrip);
    }

    @Override
    public void onDataLoaded(CityDateEntity entity) {
        if (entity == null || calendarView == null) {
            return;
        }
        if (!TextUtils.isEmpty(entity.dateSign)) {
            tipsView.setText(entity.dateSign);
            tipsView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(entity.beginDate)) {
            try {
                showCalendar(dateFormat.parse(entity.beginDate));
            } catch (Exception e) {
            }
        }
    }

    public interface OnSelectDateListener {
        void onDateSelected(Date checkInDate, Date checkOutDate);

        void onCancel();
    }

    public interface DateSelectListener {
        void onDateRangeSelected(Date startDate, Date endDate);

        void onDateSelected(Date date);

        void onCancel();
    }
}

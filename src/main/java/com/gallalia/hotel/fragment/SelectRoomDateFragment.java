/*
 * Date-picker dialog with two modes, chosen by the factory used. Hotel mode picks a
 * check-in/check-out range within 90 days and reports it to an OnSelectDateListener. Flight mode
 * picks one date, or a start and return date when round trip, within 180 days for a
 * DateSelectListener. onCreateView wires the CalendarPickerView callbacks, draws the calendar from
 * the server date and, in hotel mode, asks CalendarDataLoader for a tip and a begin date;
 * onDataLoaded may then redraw the calendar from that date. Popups and a toast guide the second
 * tap, and the cancel, back and selection handlers hide the toast before closing.
 */
package com.gallalia.hotel.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almenex.common.AppStateManager;
import com.almenex.common.dialog.DialogHelper;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.ScreenUtils;
import com.gallalia.R;
import com.gallalia.calendar.CalendarPickerView;
import com.gallalia.calendar.MonthCellDescriptor;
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

    /**
     * At most one listener is set, by the factory chosen; isFlight and isRoundTrip are only set by
     * the flight factory, so they stay false in hotel mode.
     */
    OnSelectDateListener roomDateListener;
    DateSelectListener flightDateListener;
    boolean isFlight;
    boolean isRoundTrip;
    Context context;
    /**
     * Prompt toast created by onDateRangeStart in flight mode, asking for the return date.
     */
    CustomerToast toast;
    /**
     * checkInPopup is built after the first tap in hotel mode and checkOutPopup after the second;
     * popupText points at the text view of whichever popup was built last.
     */
    EasyPopup checkInPopup;
    EasyPopup checkOutPopup;
    TextView popupText;
    /**
     * Day-only format, used to strip the time from dates when counting nights and to parse the
     * loader's beginDate.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /**
     * Preselected dates, handed to the calendar on every showCalendar call.
     */
    private Date startDate;
    private Date endDate;
    private String pageNumStr;
    /**
     * Hotel-mode query values for CalendarDataLoader.requestDateSign; they stay null in flight
     * mode.
     */
    private String cityCode;
    private String hotelId;
    private String sourceType;
    private CalendarPickerView calendarView;
    private TextView tipsView;

    /**
     * Hotel-mode factory: the listener, dates, page number, city id, hotel id and source type go
     * to newRoomInstance.
     */
    public static SelectRoomDateFragment newInstance(OnSelectDateListener listener, Date checkInDate, Date checkOutDate, String pageNumStr,
                                                     String timeZone, String hotelId, String cityId, boolean isDomestic, String sourceType) {
        return newRoomInstance(listener, checkInDate, checkOutDate, pageNumStr, cityId, hotelId, sourceType);
    }

    /**
     * Hotel-mode factory keyed by city code; it routes to the same newRoomInstance as the other
     * overload.
     */
    public static SelectRoomDateFragment newInstance(OnSelectDateListener listener, Date checkInDate, Date checkOutDate, String pageNumStr,
                                                     String timeZone, String cityCode, String cityName, String hotelId, String sourceType) {
        return newRoomInstance(listener, checkInDate, checkOutDate, pageNumStr, cityCode, hotelId, sourceType);
    }

    /**
     * Flight/train factory: isRoundTrip makes the calendar take a range; otherwise one tap picks
     * the date and closes the dialog.
     */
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
        // Drops the dialog's title bar; theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Captured here and used by the popups, the toasts and the loader created below.
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_select_room_date, container, false);
        view.findViewById(R.id.select_room_date_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel hides the prompt toast and notifies the room listener in preference to
                // the flight one, then closes.
                if (toast != null)
                    toast.hide();
                if (roomDateListener != null) {
                    roomDateListener.onCancel();
                } else if (flightDateListener != null) {
                    flightDateListener.onCancel();
                }
                dismiss();
            }
        });
        view.findViewById(R.id.select_room_date_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message;
                // The limits in these messages match the 180- and 90-day windows that showCalendar
                // sets.
                if (isFlight) {
                    message = "支持预订180日之内的机票";
                } else {
                    message = "仅支持预订90日之内的房间；一张订单最多连续预订60晚";
                }
                DialogHelper.showConfirm(context, null, message, "知道了", null).show();
            }
        });
        ((TextView) view.findViewById(R.id.select_room_date_title)).setText(isFlight ? "选择日期" : "选择入住离店日期");
        tipsView = (TextView) view.findViewById(R.id.select_room_date_tips);
        calendarView = (CalendarPickerView) view.findViewById(R.id.select_room_date_calendar);
        calendarView.setDateRangeListener(new CalendarPickerView.DateRangeListener() {
            @Override
            public void onDateRangeSelected(Date startDate, Date endDate, View view, MonthCellDescriptor descriptor) {
                // Ignores rapid repeat taps and any range whose two ends are the same date.
                if (DisplayUtils.isFastClick() || startDate.equals(endDate))
                    return;
                if (roomDateListener != null && !isFlight) {
                    // Stores today's date and the chosen dates in preferences before the listener
                    // hears of them.
                    AppPreferences.putString2("cacheCheckInOutDate", DisplayUtils.dateFormat.format(Calendar.getInstance().getTime()));
                    AppPreferences.putTertiaryString("check_in_data", DisplayUtils.dateFormat.format(startDate));
                    AppPreferences.putTertiaryString("check_out_data", DisplayUtils.dateFormat.format(endDate));
                    roomDateListener.onDateSelected(startDate, endDate);
                    // number of nights between the two dates
                    int nights = 0;
                    // Formatting and then parsing with the day-only format drops the time of day,
                    // so only whole days remain. A check-in at 18:00 and a check-out at 09:00 the
                    // next day both become midnight, 86400000 ms apart, which gives 1 night.
                    try {
                        String startText = dateFormat.format(startDate);
                        String endText = dateFormat.format(endDate);
                        long startTime = dateFormat.parse(startText).getTime();
                        long endTime = dateFormat.parse(endText).getTime();
                        nights = (int) ((endTime - startTime) / 86400000L);
                    } catch (Exception e) {
                    }

                    // A new check-out popup is built on every range selection; it shows the night
                    // count, or a plain check-out label when the count is 0 or the parse failed.
                    checkOutPopup = new EasyPopup(context).setContentView(R.layout.calendarpickerpopwindow).setFocusAndOutsideEnable(true).createPopup();
                    if (checkInPopup == null)
                        return;
                    popupText = (TextView) checkOutPopup.getView(R.id.calendarpickpoptext);
                    if (nights != 0)
                        popupText.setText("共" + nights + "晚");
                    else
                        popupText.setText("离店日期");
                    // Columns 0 and 6 are the two ends of a week row: each gets its own arrow
                    // background and an x offset of one cell width, while middle columns use the
                    // centred background with no offset.
                    if (descriptor.column == 0) {
                        popupText.setBackgroundResource(R.drawable.icon_roomdate_right);
                        checkOutPopup.showAtAnchorView(view, 1, 2, -view.getWidth(), 0);
                    } else if (descriptor.column == 6) {
                        popupText.setBackgroundResource(R.drawable.icon_roomdate_left);
                        checkOutPopup.showAtAnchorView(view, 1, 1, view.getWidth(), 0);
                    } else {
                        popupText.setBackgroundResource(R.drawable.icon_roomdate_mide);
                        checkOutPopup.showAtAnchorView(view, 1, 0, 0, 0);
                    }
                }
                // Flight mode reports the range but leaves the dialog open.
                if (isFlight && flightDateListener != null)
                    flightDateListener.onDateRangeSelected(startDate, endDate);
                if (toast != null)
                    toast.hide();
                // Hotel mode closes one second later, so the night-count popup stays visible
                // briefly; the popup is dismissed before the dialog.
                if (!isFlight)
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (checkOutPopup != null)
                                checkOutPopup.dismiss();
                            dismiss();
                        }
                    }, 1000L);
            }

            @Override
            public void onDateRangeStart(Date date, View view, MonthCellDescriptor descriptor) {
                // First tap in hotel mode: a popup over the tapped cell asks for the check-out
                // date and is placed by column, as in the range handler.
                if (!isFlight) {
                    checkInPopup = new EasyPopup(context).setContentView(R.layout.calendarpickerpopwindow).setFocusAndOutsideEnable(true).createPopup();
                    if (checkInPopup != null) {
                        popupText = (TextView) checkInPopup.getView(R.id.calendarpickpoptext);
                        popupText.setText("请选择离店日期");
                        if (descriptor.column == 0) {
                            popupText.setBackgroundResource(R.drawable.icon_roomdate_right);
                            checkInPopup.showAtAnchorView(view, 1, 2, -view.getWidth(), 0);
                        } else if (descriptor.column == 6) {
                            popupText.setBackgroundResource(R.drawable.icon_roomdate_left);
                            checkInPopup.showAtAnchorView(view, 1, 1, view.getWidth(), 0);
                        } else {
                            popupText.setBackgroundResource(R.drawable.icon_roomdate_mide);
                            checkInPopup.showAtAnchorView(view, 1, 0, 0, 0);
                        }
                    }
                } else if (toast != null) {
                    toast.hide();
                    toast = null;
                    toast = CustomerToast.makeText(context, "请选择返程时间", 2147483647);
                    toast.setGravity(80, 0, ScreenUtils.dp2px(context, 30.0F));
                    toast.show();
                } else {
                    toast = CustomerToast.makeText(context, "请选择返程时间", 2147483647);
                    toast.setGravity(80, 0, ScreenUtils.dp2px(context, 30.0F));
                    toast.show();
                }
            }
        });
        calendarView.setDateListener(new CalendarPickerView.DateListener() {
            @Override
            public void onDateSelected(Date date) {
                // Single taps close the dialog only for a one-way flight; in every other mode the
                // range listener handles the selection.
                if ((isFlight) && (!isRoundTrip)) {
                    if (flightDateListener != null)
                        flightDateListener.onDateSelected(date);
                    if (toast != null)
                        toast.hide();
                    dismiss();
                }
            }
        });
        // The earliest selectable day comes from AppStateManager's server date, not from the
        // device clock.
        showCalendar(AppStateManager.getServerDate());
        // Hotel mode also requests a date tip and a begin date; the answer arrives in onDataLoaded
        // and can move the window.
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
        // getDialog is null when the fragment is not shown as a dialog, so the key listener is
        // only set when a dialog exists.
        if (getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Acts on key down only, so one press gives one cancel; returning false lets
                    // the dialog's own back handling run as well.
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
                        if (toast != null)
                            toast.hide();
                        if (roomDateListener != null)
                            roomDateListener.onCancel();
                        dismiss();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * The window starts at minDate and ends 180 days later in flight mode or 90 in hotel mode. The
     * last argument turns on range selection for hotel mode and round trips, and startDate/endDate
     * are preselected.
     */
    private void showCalendar(Date minDate) {
        Calendar max = Calendar.getInstance();
        max.setTime(minDate);
        max.add(Calendar.DAY_OF_YEAR, isFlight ? 180 : 90);
        calendarView.init(minDate, max.getTime(), startDate, endDate, !isFlight || isRoundTrip);
    }

    @Override
    public void onDataLoaded(CityDateEntity entity) {
        // Skips a null result and a result that arrives while no calendar view exists.
        if (entity == null || calendarView == null) {
            return;
        }
        // A non-empty dateSign becomes the visible tip line.
        if (!TextUtils.isEmpty(entity.dateSign)) {
            tipsView.setText(entity.dateSign);
            tipsView.setVisibility(View.VISIBLE);
        }
        // A parseable beginDate redraws the calendar from that day; an unparseable one keeps the
        // server-date window.
        if (!TextUtils.isEmpty(entity.beginDate)) {
            try {
                showCalendar(dateFormat.parse(entity.beginDate));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Hotel-mode result: the check-in and check-out dates, or a cancel.
     */
    public interface OnSelectDateListener {
        void onDateSelected(Date checkInDate, Date checkOutDate);

        void onCancel();
    }

    /**
     * Flight-mode results: a range for round trips, a single date for one-way, or a cancel.
     */
    public interface DateSelectListener {
        void onDateRangeSelected(Date startDate, Date endDate);

        void onDateSelected(Date date);

        void onCancel();
    }
}

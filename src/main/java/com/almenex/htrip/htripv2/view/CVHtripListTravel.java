/*
 * Fills one trip-list row for a train or flight leg from an order's travel header and forwards
 * taps on its action buttons to a TravelListener. Each constructor inflates the row layout into
 * this LinearLayout and caches its child views. setTravelData then writes every field, choosing
 * train or flight widgets by travelType, and wires the shared click handler. The handler
 * dispatches by view id at tap time, so setListener may be called before or after binding. Date
 * labels come from two private helpers that compare the departure date with the device's current
 * day.
 */
package com.almenex.htrip.htripv2.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.htrip.multiphtrip.model.HZOrderInfo;
import com.almenex.htrip.multiphtrip.model.travel.TravelScenariolListHeader;
import com.almenex.htrip.multiphtrip.view.CVPassengerInfo;
import com.almenex.traval.FlightUtils;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class CVHtripListTravel extends LinearLayout {
    private TextView shuttleTrainTv;
    private TextView timeTableTv;
    private TextView deleteFlightTv;
    private TextView shutteAirPlanTv;
    private TextView flightInfoTv;
    private TextView bookingTicketTv;
    private TextView startHeaderTimeTv;
    private TextView startTimeTv;
    private TextView trainNumTv;
    private TextView arriveTimeTv;
    private TextView startStationTv;
    private TextView arriveStationTv;
    private TextView airPlanInfoTv;
    private TextView needTimeTv;

    private CVPassengerInfo passengerInfoView;
    private ImageView startImageView;
    private ImageView airPlanIconIv;
    private ImageView typeIconTv;
    private Context mContext;

    private TravelListener listener;

    public TravelListener getListener() {
        return listener;
    }

    public void setListener(TravelListener listener) {
        this.listener = listener;
    }

    public CVHtripListTravel(Context context) {
        super(context);
        init(context);
    }

    public CVHtripListTravel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHtripListTravel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with this as root attaches the row layout directly under this view, so every
     * findViewById below searches that inflated tree.
     */
    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.htrip_list_travel_item, this);
        findTravelViewById(view);
    }

    private void findTravelViewById(View view) {
        startImageView = (ImageView) view.findViewById(R.id.htripListTravelItemStartIv);
        airPlanInfoTv = (TextView) view.findViewById(R.id.htripListTravelAirPlanInfoTv);
        startHeaderTimeTv = (TextView) view.findViewById(R.id.htripListTravelCheckinDateTv);
        airPlanIconIv = (ImageView) view.findViewById(R.id.htripListTravelAirPlanImgTv);
        passengerInfoView = (CVPassengerInfo) view.findViewById(R.id.htripListPassengerInfoView);
        startTimeTv = (TextView) view.findViewById(R.id.htripListTravelStartTimeTv);
        startStationTv = (TextView) view.findViewById(R.id.htripListTravelStartStationTv);
        trainNumTv = (TextView) view.findViewById(R.id.htripListTrainNumTv);
        typeIconTv = (ImageView) view.findViewById(R.id.htripListTravelTypeIconIv);
        arriveTimeTv = (TextView) view.findViewById(R.id.htripListArriveTimeTv);
        arriveStationTv = (TextView) view.findViewById(R.id.htripListArriveStationTv);
        shuttleTrainTv = (TextView) view.findViewById(R.id.htripListTravelShuttleTrainTv);
        timeTableTv = (TextView) view.findViewById(R.id.htripListTravelTimeTableTv);
        deleteFlightTv = (TextView) view.findViewById(R.id.htripListDeleteTravelTv);
        shutteAirPlanTv = (TextView) view.findViewById(R.id.htripListShuttleAirPlaneTv);
        flightInfoTv = (TextView) view.findViewById(R.id.htripListFlightInfoTv);
        bookingTicketTv = (TextView) view.findViewById(R.id.htripListBookingTicketTv);
        needTimeTv = (TextView) view.findViewById(R.id.htripListTravelNeedTimeTv);
    }

    /**
     * Both branches set padding and image explicitly, so binding again with another pos fully
     * replaces the earlier look. Only an unfinished first row (pos 0) gets the circle separator
     * with a 20dp top offset.
     */
    public void setTravelData(int pos, int travelType, HZOrderInfo orderInfo, boolean isFinished) {
        TravelScenariolListHeader travelInfo = orderInfo.getHtripOrderInfo();
        if (isFinished || pos != 0) {
            startImageView.setPadding(0, 0, 0, 0);
            startImageView.setImageResource(R.drawable.htrip_seperator);
        } else {
            startImageView.setPadding(0, CommonUtils.dp2pxWithContext(mContext, 20.0F), 0, 0);
            startImageView.setImageResource(R.drawable.htrip_seperator_circle);
        }

        // With no travel header, only the separator and click wiring change; every text and
        // visibility keeps whatever the previous bind left.
        if (travelInfo != null) {
            Date startDate = null;
            Date endDate = null;
            // A failure on the primary format sends both times to the fallback format, even if
            // departure had already parsed. Each fallback parse fails on its own and leaves its
            // date null.
            try {
                startDate = DisplayUtils.dateTimeFormat.parse(travelInfo.getPlanDepartTime());
                endDate = DisplayUtils.dateTimeFormat.parse(travelInfo.getPlanArriveTime());
            } catch (ParseException e) {
                try {
                    startDate = DisplayUtils.fallbackDateTimeFormat.parse(travelInfo.getPlanDepartTime());
                } catch (ParseException e1) {
                }
                try {
                    endDate = DisplayUtils.fallbackDateTimeFormat.parse(travelInfo.getPlanArriveTime());
                } catch (ParseException e1) {
                }
            }
            // A null date skips its text views, so they keep earlier text instead of being
            // cleared.
            if (startDate != null) {
                startHeaderTimeTv.setText(getDayStr(startDate) + " " + getDayOfWeekStr(startDate));
                startTimeTv.setText(DisplayUtils.timeFormat.format(startDate));
            }
            if (endDate != null) {
                arriveTimeTv.setText(DisplayUtils.timeFormat.format(endDate));
            }
            startStationTv.setText(travelInfo.getDepartStation());
            arriveStationTv.setText(travelInfo.getArriveStation());
            passengerInfoView.setData(travelInfo.getPassengerList());
            trainNumTv.setVisibility(VISIBLE);
            trainNumTv.setText(travelInfo.getTrainFlightNumber());

            needTimeTv.setVisibility(VISIBLE);
            // Minutes are split into hours and leftover minutes. For example, 125 gives "2时5分", 60
            // gives "1时" and 45 gives "45分". Zero or any negative value gives an empty label,
            // because neither test passes.
            int needTime = travelInfo.getUseTime();
            String timDest = "";
            if (needTime >= 60) {
                timDest = needTime / 60 + "时";
            }
            if (needTime % 60 > 0) {
                timDest = timDest + needTime % 60 + "分";
            }
            needTimeTv.setText(timDest);

            // Every branch sets the visibility of every action view, so a row rebound from flight
            // to train, or back, shows no leftover buttons. Any travelType other than 2 takes the
            // flight branch.
            if (2 == travelType) {
                //火车行程不显示航空公司图片
                airPlanIconIv.setVisibility(View.GONE);
                typeIconTv.setImageResource(R.drawable.icon_htrip_train);
                deleteFlightTv.setVisibility(View.GONE);
                shutteAirPlanTv.setVisibility(View.GONE);
                flightInfoTv.setVisibility(View.GONE);
                bookingTicketTv.setVisibility(View.GONE);
                airPlanInfoTv.setVisibility(View.GONE);
                //有服务url时才显示
                timeTableTv.setVisibility(CommonUtils.isEmpty(travelInfo.getTimeLinePageUrl()) ? GONE : VISIBLE);
                shuttleTrainTv.setVisibility(CommonUtils.isEmpty(travelInfo.getTransferUrl()) ? GONE : VISIBLE);
            } else {
                //飞机显示航空公司图片
                airPlanIconIv.setVisibility(View.VISIBLE);
                airPlanIconIv.setImageResource(FlightUtils.getAirlineLogoByCode(travelInfo.getCarrierCode()));
                typeIconTv.setImageResource(R.drawable.icon_htrip_ariplane);
                //服务url隐藏
                shuttleTrainTv.setVisibility(View.GONE);
                timeTableTv.setVisibility(View.GONE);

                //类型为3时可删除航班
                deleteFlightTv.setVisibility(View.GONE);
                // The delete button stays GONE for every flight type except 3.
                if(travelType==3){
                    deleteFlightTv.setVisibility(View.VISIBLE);
                }
                flightInfoTv.setVisibility(View.VISIBLE);
                bookingTicketTv.setVisibility(View.VISIBLE);
                airPlanInfoTv.setVisibility(View.VISIBLE);
                airPlanInfoTv.setText(travelInfo.getCarrierShortName());

                shutteAirPlanTv.setVisibility(CommonUtils.isEmpty(travelInfo.getTransferUrl()) ? GONE : VISIBLE);
            }
        }
        // This runs on every bind, even without travel data. It only reassigns the same handler
        // object, so repeating it is harmless. It is a private no-argument overload, not View's
        // setOnClickListener.
        setOnClickListener();
    }

    private void setOnClickListener() {
        shuttleTrainTv.setOnClickListener(onClickListener);
        timeTableTv.setOnClickListener(onClickListener);
        deleteFlightTv.setOnClickListener(onClickListener);
        shutteAirPlanTv.setOnClickListener(onClickListener);
        flightInfoTv.setOnClickListener(onClickListener);
        bookingTicketTv.setOnClickListener(onClickListener);
    }

    /**
     * A single handler serves all six buttons and routes by view id. The listener is read at click
     * time, and a null listener makes the tap do nothing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.htripListTravelShuttleTrainTv:
                    if (listener != null) {
                        listener.onShuttleTrain();
                    }
                    break;
                case R.id.htripListTravelTimeTableTv:
                    if (listener != null) {
                        listener.onTimeTable();
                    }
                    break;
                case R.id.htripListDeleteTravelTv:
                    if (listener != null) {
                        listener.onDeleteFlight();
                    }
                    break;
                case R.id.htripListShuttleAirPlaneTv:
                    if (listener != null) {
                        listener.onShuttleAirPlane();
                    }
                    break;
                case R.id.htripListFlightInfoTv:
                    if (listener != null) {
                        listener.onFlightInfo();
                    }
                    break;
                case R.id.htripListBookingTicketTv:
                    if (listener != null) {
                        listener.onBookingTicket();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The day after today is found with Calendar.add rather than by adding 1 to the day number, so
     * it rolls over years. On Dec 31, tomorrow is year+1, day 1, and a departure on Jan 1 still
     * gets the tomorrow label. Comparisons use the device's default time zone. Other dates fall
     * back to DisplayUtils.dateFormat.
     */
    private String getDayStr(Date date) {
        if (date == null) return "";

        // Year and day-of-year are both compared, because the day number alone would also match
        // the same day in another year.
        Calendar cal = Calendar.getInstance();
        int czYear = cal.get(Calendar.YEAR);
        int czDay = cal.get(Calendar.DAY_OF_YEAR);
        cal.add(Calendar.DAY_OF_YEAR, 1);
        int tomorrowYear = cal.get(Calendar.YEAR);
        int tomorrowDay = cal.get(Calendar.DAY_OF_YEAR);
        cal.setTime(date);
        int thatYear = cal.get(Calendar.YEAR);
        int thatDay = cal.get(Calendar.DAY_OF_YEAR);

        String result = "";
        if (czYear == thatYear && czDay == thatDay) {
            result = "今天";
        } else if (tomorrowYear == thatYear && tomorrowDay == thatDay) {
            result = "明天";
        } else {
            result = DisplayUtils.dateFormat.format(date);
        }
        return result;
    }

    /**
     * 转换成周一 周二 等
     */
    private String getDayOfWeekStr(Date date) {
        // Each Calendar.DAY_OF_WEEK constant selects one string resource. The default branch
        // cannot be reached for a valid Calendar and would give an empty string. The only caller
        // passes a date already checked for null.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date);
        int day_of_week = cal1.get(Calendar.DAY_OF_WEEK);
        String w = "";
        switch (day_of_week) {
            case Calendar.SUNDAY:
                //1
                w = mContext.getResources().getString(R.string.str_366);
                break;
            case Calendar.MONDAY:
                //2
                w = mContext.getResources().getString(R.string.str_360);
                break;
            case Calendar.TUESDAY:
                //3
                w = mContext.getResources().getString(R.string.str_361);
                break;
            case Calendar.WEDNESDAY:
                //4
                w = mContext.getResources().getString(R.string.str_362);
                break;
            case Calendar.THURSDAY:
                //5
                w = mContext.getResources().getString(R.string.str_363);
                break;
            case Calendar.FRIDAY:
                //	6
                w = mContext.getResources().getString(R.string.str_364);
                break;
            case Calendar.SATURDAY:
                //	7
                w = mContext.getResources().getString(R.string.str_365);
                break;
            default:
                break;
        }
        return w;
    }


    /**
     * Actions for the row's buttons. Each method takes no arguments, so the implementer must
     * already know which row it was set on.
     */
    public interface TravelListener {
        //查看时刻表
        public void onTimeTable();

        //删除航班
        public void onDeleteFlight();

        //接送机
        public void onShuttleAirPlane();

        //接送站
        public void onShuttleTrain();

        //航班信息
        public void onFlightInfo();

        //预定机票
        public void onBookingTicket();
    }
}

/*
 * Shows one flight's details in a full-screen popup anchored at the bottom of a given view. A
 * caller builds it with a Context, calls init with a FlightInfo to inflate the layout, find its
 * text views and fill them, and then calls show with an anchor view. init has to run before show,
 * because show displays whatever content view init set. The popup closes when the back key goes
 * down on its content or when the content container is tapped, and both paths go through
 * closePopupWinodw. FlightUtils does the formatting of times, durations, logos and craft sizes.
 */
package com.almenex.traval.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.almenex.traval.FlightUtils;
import com.almenex.traval.entity.FlightInfo;
import com.gallalia.R;

import java.text.SimpleDateFormat;

/**
 * 往程航班详细描述界面
 */
public class FlightToPopuwindow extends PopupWindow implements View.OnClickListener {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Set by init and read by setData and the two string builders; it stays in place until init is
     * called again.
     */
    private FlightInfo flightInfo;
    /**
     * Content root inflated by init; initView looks up every child view inside it and puts the
     * back-key listener on it.
     */
    private View view;
    private TextView flight_air_type_tv, //航空公司及航班号
            flight_time_hour_go_tv,//起飞时间
            flight_fly_place_name_tv,//起飞城市
            flight_time_hour_to_tv,//降落时间
            flight_to_place_name_tv,//降落城市
            flight_fly_air_name_tv,//起飞机场及航站楼
            flight_to_air_name_tv,//降落机场及航站楼
            flight_fly_long_time_tv,//飞行时长
            flight_desc_tv,//航班类型描述
            flight_go_time_and_bertch_type_tv;//时间日期，仓位

    /**
     * Container whose click closes the popup, through onClick.
     */
    private LinearLayout flight_to_detail_content_ll;

    /**
     * Only keeps the context and an inflater, so the popup has no content until init runs.
     */
    public FlightToPopuwindow(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The order matters: initView must find the text views before setData writes to them, and
     * setContentView comes last. Each call inflates a fresh layout and replaces the previous
     * content.
     */
    public void init(FlightInfo flightInfo) {
        view = inflater.inflate(R.layout.flight_go_detail_desc_ll, null);
        this.flightInfo = flightInfo;
        initView();
        setData();
        setContentView(view);
    }

    /**
     * These window settings are reapplied on every show: it fills the screen in both directions
     * and has no window background, so only the layout's own drawing is visible.
     */
    public void show(View view) {
        this.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(null);
        this.setOutsideTouchable(true);
        this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private void initView() {
        flight_air_type_tv = (TextView) view.findViewById(R.id.flight_air_type_tv);
        flight_time_hour_go_tv = (TextView) view.findViewById(R.id.flight_time_hour_go_tv);
        flight_fly_place_name_tv = (TextView) view.findViewById(R.id.flight_fly_place_name_tv);
        flight_time_hour_to_tv = (TextView) view.findViewById(R.id.flight_time_hour_to_tv);
        flight_to_place_name_tv = (TextView) view.findViewById(R.id.flight_to_place_name_tv);
        flight_fly_air_name_tv = (TextView) view.findViewById(R.id.flight_fly_air_name_tv);
        flight_to_air_name_tv = (TextView) view.findViewById(R.id.flight_to_air_name_tv);
        flight_fly_long_time_tv = (TextView) view.findViewById(R.id.flight_fly_long_time_tv);
        flight_desc_tv = (TextView) view.findViewById(R.id.flight_desc_tv);
        flight_to_detail_content_ll = (LinearLayout) view.findViewById(R.id.flight_to_detail_content_ll);
        flight_to_detail_content_ll.setOnClickListener(this);
        flight_go_time_and_bertch_type_tv = (TextView) view.findViewById(R.id.flight_go_time_and_bertch_type_tv);

        // Only the back key's ACTION_DOWN is consumed and closes the popup; every other key, and
        // the back key's ACTION_UP, returns false and is passed on.
        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    closePopupWinodw();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 数据配置
     */
    private void setData() {
        // A logo is attached only when FlightUtils returns an id other than -1. setBounds is
        // required because setCompoundDrawables draws with the bounds it is given, here the
        // drawable's minimum width and height.
        if (FlightUtils.getAirlineLogo(flightInfo.CarrierName) != -1) {
            Drawable airlineLogo = ContextCompat.getDrawable(context, FlightUtils.getAirlineLogo(flightInfo.CarrierName));
            airlineLogo.setBounds(0, 0, airlineLogo.getMinimumWidth(), airlineLogo.getMinimumHeight());
            flight_air_type_tv.setCompoundDrawables(airlineLogo, null, null, null);
        }
        // Carrier name and flight number are joined with no separator.
        flight_air_type_tv.setText(flightInfo.CarrierName + flightInfo.FlightNumber);
        flight_time_hour_go_tv.setText(FlightUtils.formatTime(flightInfo.DeptDateTime));
        flight_fly_place_name_tv.setText(flightInfo.DeptCityName);
        flight_time_hour_to_tv.setText(FlightUtils.formatTime(flightInfo.ArrvDateTime));
        flight_to_place_name_tv.setText(flightInfo.ArrvCityName);
        // Places "机场" between the airport name and the terminal id, for both departure and
        // arrival.
        flight_fly_air_name_tv.setText(flightInfo.DeptAirportName + "机场" + flightInfo.DeptTerminalID);
        flight_to_air_name_tv.setText(flightInfo.ArrvAirportName + "机场" + flightInfo.ArrvTerminalID);

        // The duration is derived by FlightUtils from the raw departure and arrival strings.
        flight_fly_long_time_tv.setText(FlightUtils.getDurationText(flightInfo.DeptDateTime, flightInfo.ArrvDateTime));
        flight_desc_tv.setText(createFlightStr(flightInfo));
        flight_go_time_and_bertch_type_tv.setText(createTimeAndBertch(flightInfo));
    }

    /**
     * Dismisses only while the popup is showing, so the back key and the tap can both call it
     * without conflict.
     */
    public void closePopupWinodw() {
        if (this != null && this.isShowing())
            this.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.flight_to_detail_content_ll) {
            closePopupWinodw();
        }
    }

    /**
     * 组合航班型号
     *
     * @param flightInfo 航班信息
     */
    private String createFlightStr(FlightInfo flightInfo) {
        // Builds "carrier+number | craft size label", with the label taken from FlightUtils for
        // the craft type.
        StringBuffer flightTypeStr = new StringBuffer();
        flightTypeStr.append(flightInfo.CarrierName)
                .append(flightInfo.FlightNumber);
        flightTypeStr.append(" | ").append(FlightUtils.getCraftSizeLabel(flightInfo.CraftType));
        return flightTypeStr.toString();
    }

    /**
     * 获取时间，仓位
     */
    private String createTimeAndBertch(FlightInfo flightInfo) {
        // splitDate's array is read out of order: index 3 gets 年, index 0 gets 月, index 1 gets 日,
        // and index 2 follows after two spaces. The array needs at least four entries, and
        // checkCabinInfo must be non-null to append the cabin class.
        StringBuffer timeAndbertch = new StringBuffer();
        String[] timeDetail = FlightUtils.splitDate(FlightUtils
                .parseDate(flightInfo.DeptDateTime, (SimpleDateFormat) null));
        timeAndbertch.append(timeDetail[3] + "年").append(
                timeDetail[0] + "月").append(timeDetail[1] + "日")
                .append(
                        "  " + timeDetail[2]);
        timeAndbertch.append("  " + flightInfo.checkCabinInfo.CabinClass);
        return timeAndbertch.toString();
    }
}

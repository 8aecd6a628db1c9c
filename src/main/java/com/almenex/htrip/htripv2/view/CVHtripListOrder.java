/*
 * Renders one hotel-order row in a trip list from an HZOrderInfo and fills an ad area below it
 * with CVHtripListOrderAdItem children. init inflates the row layout and caches its views.
 * setHotelOrderInfo then sets the separator, room label, dates, night count, hotel details and
 * photo, and click handlers for each bind. The private helpers turn dates into labels and a night
 * count, and addAd rebuilds the ad list. Click handlers pass events to the OrderClickListener.
 * That listener is read at click time, so it may be set before or after binding.
 */
package com.almenex.htrip.htripv2.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almenex.htrip.multiphtrip.model.HZOrderInfo;
import com.almenex.htrip.multiphtrip.model.hotel.HotelSimpleInfo;
import com.almenex.htrip.multiphtrip.model.hotel.ScenarioAdvertising;
import com.almenex.htrip.multiphtrip.model.hotel.ScenarioListHeader;
import com.almenex.utils.AlmenexUtils;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.entity.AppEntity;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class CVHtripListOrder extends LinearLayout {
    private Context mContext;
    /**
     * Fallback value that init replaces with the real screen density; setHotelOrderInfo uses it to
     * pick the room photo suffix.
     */
    private float density = 2.0f;
    private ImageView startImageView;
    private TextView checkInDateTv;
    private ImageView brandIv;
    private ImageView hotelRoomIv;
    private TextView hotelNameTv;
    private TextView roomNumTv;
    private TextView addressTv;
    private View guideView;
    private View adRootView;
    private LinearLayout adContentLayout;
    private TextView checkInTv;
    private TextView nightNumTv;
    private TextView checkOutTv;
    private TextView moreTv;
    /**
     * Null means clicks on the guide view or the row are ignored.
     */
    private OrderClickListener listener;

    public CVHtripListOrder(Context context) {
        super(context);
        init(context);
    }

    public CVHtripListOrder(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHtripListOrder(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setListener(OrderClickListener listener) {
        this.listener = listener;
    }

    /**
     * Each constructor calls this. Inflating with this as the root attaches the layout's views to
     * this LinearLayout, and every later method relies on the views looked up here being non-null.
     */
    private void init(Context context) {
        mContext = context;
        View topView = LayoutInflater.from(mContext).inflate(R.layout.htrip_list_hotel_item, this);
        startImageView = topView.findViewById(R.id.htripListHotelItemStartIv);
        checkInDateTv = topView.findViewById(R.id.htripListHotelCheckinDateTv);
        brandIv = topView.findViewById(R.id.htripListHotelBrandIv);
        hotelRoomIv = topView.findViewById(R.id.htripListHotelRoomPhotoIv);
        hotelNameTv = topView.findViewById(R.id.htripListHotelNameTv);
        roomNumTv = topView.findViewById(R.id.htripListHotelRoomNumTv);
        addressTv = topView.findViewById(R.id.htripListAddressTv);
        guideView = topView.findViewById(R.id.htripListGuideView);
        checkInTv = topView.findViewById(R.id.htripListCheckInDateTv);
        nightNumTv = topView.findViewById(R.id.htripListNightNumTv);
        checkOutTv = topView.findViewById(R.id.htripListCheckOutDateTv);
        moreTv = topView.findViewById(R.id.htripListMoreTv);
        adRootView = topView.findViewById(R.id.htripListHotelAdRootView);
        adContentLayout = topView.findViewById(R.id.htripListHotelAdContentView);
        density = DisplayUtils.getScreenDensity(mContext);
    }

    /**
     * data must be non-null because getHotelOrderInfo is called on it directly. If the order
     * inside it is null, only the separator is updated and no text, ad or click handler is set.
     */
    public void setHotelOrderInfo(int position, View convertView, HZOrderInfo data, boolean isOnlyOne) {
        ScenarioListHeader order = data.getHotelOrderInfo();
        // Only the first row of a list with several rows gets the circle separator with 20dp top
        // padding. The other branch resets padding to zero so a reused view does not keep the
        // first row's offset.
        if (isOnlyOne || position != 0) {
            startImageView.setPadding(0, 0, 0, 0);
            startImageView.setImageResource(R.drawable.htrip_seperator);
        } else {
            startImageView.setPadding(0, CommonUtils.dp2pxWithContext(mContext, 20.0f), 0, 0);
            startImageView.setImageResource(R.drawable.htrip_seperator_circle);
        }
        String checkInDateStr = order != null ? order.getCheckInDate() : null;
        String checkOutDateStr = order != null ? order.getCheckOutDate() : null;
        // Starts at the current time, so if the check-in date fails to parse, the header date line
        // shows today.
        Date checkInDate = new Date();
        if (order != null) {
            addAd(order);
            // Types 0 and 3 share one label and type 1 shows the room number; any other type
            // leaves the text view unchanged.
            switch (order.getOrderType()) {
                case 0:
                case 3:
                    roomNumTv.setText("未入住");
                    break;
                case 1:
                    roomNumTv.setText("房间" + order.getRoomNo());
                    break;
            }

            // The display strings are reformatted only when both dates parse. If only the
            // check-out date fails, checkInDate already holds the parsed value, while the shown
            // strings stay raw and the night count is not updated.
            try {
                checkInDate = DisplayUtils.DATE_PARSER.parse(order.getCheckInDate());
                Date checkOutDate = DisplayUtils.DATE_PARSER.parse(order.getCheckOutDate());
                checkInDateStr = DisplayUtils.DATE_FORMATTER.format(checkInDate);
                checkOutDateStr = DisplayUtils.DATE_FORMATTER.format(checkOutDate);
                nightNumTv.setText(nightCount(checkInDate, checkOutDate) + "晚");
            } catch (ParseException e) {
                // unparsable dates: keep the raw strings
            }

            // The header pairs the relative-day text from getDayStr with the weekday label, both
            // derived from the same checkInDate.
            checkInDateTv.setText(getDayStr(checkInDate) + " " + getDayOfWeekStr(checkInDate));
            checkInTv.setText(checkInDateStr);
            checkOutTv.setText(checkOutDateStr);

            HotelSimpleInfo hotel = order.getHotelSimpleInfo();
            if (hotel != null) {
                brandIv.setImageResource(AlmenexUtils.getBrandIcon(hotel.getHotelStyle(), false));
                hotelNameTv.setText(hotel.getHotelName());
                addressTv.setText(hotel.getHotelAddressShort());

                // The photo is loaded only while the hosting activity is not finishing and a URL
                // exists. Otherwise the error drawable is set so a reused row does not keep an
                // older photo.
                if (!DialogHelper.isActivityFinishing(mContext) && !CommonUtils.isEmpty(hotel.getRoomPhoto())) {
                    String roomPhoto = hotel.getRoomPhoto();
                    AppEntity model = AppEntity.GetInstance();
                    // A suffix is appended only for URLs in AppEntity's domain list. Density 3.0
                    // and above takes the first suffix and 1.5 and below the second. Anything in
                    // between, such as 2.0, gets ".675-375.jpg".
                    if (model != null && model.isPhoteInDomainList(roomPhoto)) {
                        if (density >= 3) {
                            roomPhoto += ".795-450.jpg";
                        } else if (density <= 1.5) {
                            roomPhoto += ".230-120.jpg";
                        } else {
                            roomPhoto += ".675-375.jpg";
                        }
                    }
                    Glide.with(mContext).load(roomPhoto).placeholder(R.drawable.bg_default_g).
                            error(R.drawable.bg_default_error).dontAnimate().centerCrop().crossFade().into
                            (hotelRoomIv);
                } else {
                    hotelRoomIv.setImageResource(R.drawable.bg_default_error);
                }
            }

            // Handlers are reattached on every bind with an order. They forward to whatever
            // listener is current at click time.
            guideView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onGuideClick();
                    }
                }
            });
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick();
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the ad area on every bind. removeAllViews keeps items from a previous binding from
     * piling up, and an empty or absent list hides the whole area.
     */
    private void addAd(ScenarioListHeader order) {
        if (!CommonUtils.isEmpty(order.getADList())) {
            adRootView.setVisibility(View.VISIBLE);
            adContentLayout.removeAllViews();

            int adItemWidth = DisplayUtils.getScreenWidth(mContext) - CommonUtils.dp2pxWithContext
                    (mContext, 20.0f);
            int dividerHeight = CommonUtils.dp2pxWithContext(mContext, 0.5f);
            // One LayoutParams instance is shared by every divider: screen width minus 20dp, and
            // 0.5dp high.
            LayoutParams layoutParams = new LayoutParams(adItemWidth, dividerHeight);
            for (int i = 0; i < order.getADList().size(); i++) {
                // Dividers go only between items, so three ads give five children: ad, divider,
                // ad, divider, ad.
                if (i != 0) {
                    View divider = new View(mContext);
                    divider.setBackgroundColor(ResourcesCompat.getColor(mContext.getResources(), R
                            .color.color_divider, null));
                    divider.setLayoutParams(layoutParams);
                    adContentLayout.addView(divider, layoutParams);
                }

                final CVHtripListOrderAdItem cVHtripListAdItem = new CVHtripListOrderAdItem
                        (mContext);
                cVHtripListAdItem.setData((ScenarioAdvertising) order.getADList().get(i), order);
                adContentLayout.addView(cVHtripListAdItem);
            }
        } else {
            adRootView.setVisibility(View.GONE);
        }
    }


    /**
     * Returns an empty string for null. Otherwise it compares year and day-of-year against now.
     * The same day gives the first label, and exactly one day later in the same year gives the
     * second. Any other date is formatted with DATE_FORMATTER.
     */
    private String getDayStr(Date date) {
        String result = "";
        if (date == null) {
            return result;
        }
        Calendar now = Calendar.getInstance();
        int nowYear = now.get(Calendar.YEAR);
        int nowDay = now.get(Calendar.DAY_OF_YEAR);
        now.setTime(date);
        int inYear = now.get(Calendar.YEAR);
        int indayth = now.get(Calendar.DAY_OF_YEAR);
        if (nowYear == inYear && nowDay == indayth) {
            result = "今天";
        } else if (nowYear == inYear && (indayth - nowDay) == 1) {
            result = "明天";
        } else {
            result = DisplayUtils.DATE_FORMATTER.format(date);
        }
        return result;
    }

    /**
     * Maps Calendar's day-of-week to one of seven string resources. The date must be non-null
     * because setTime is called on it.
     */
    private String getDayOfWeekStr(Date inDate) {
        Calendar now = Calendar.getInstance();
        now.setTime(inDate);
        int dayofWeek = now.get(Calendar.DAY_OF_WEEK);
        String weekday = "";
        switch (dayofWeek) {
            case Calendar.MONDAY:
                weekday = mContext.getResources().getString(R.string.str_360);
                break;
            case Calendar.TUESDAY:
                weekday = mContext.getResources().getString(R.string.str_361);
                break;
            case Calendar.WEDNESDAY:
                weekday = mContext.getResources().getString(R.string.str_362);
                break;
            case Calendar.THURSDAY:
                weekday = mContext.getResources().getString(R.string.str_363);
                break;
            case Calendar.FRIDAY:
                weekday = mContext.getResources().getString(R.string.str_364);
                break;
            case Calendar.SATURDAY:
                weekday = mContext.getResources().getString(R.string.str_365);
                break;
            case Calendar.SUNDAY:
                weekday = mContext.getResources().getString(R.string.str_366);
                break;
        }
        return weekday;
    }

    /**
     * Counts whole 24-hour periods between the two instants, truncated toward zero. For example, a
     * check-out 36 hours after check-in gives 129600000 / 86400000 = 1.
     */
    private int nightCount(Date inDate, Date outDate) {
        long diff = (outDate.getTime() - inDate.getTime()) / (1000 * 60 * 60 * 24);
        return (int) diff;
    }

    /**
     * onGuideClick fires from the guide view and onItemClick from the convertView passed to
     * setHotelOrderInfo.
     */
    public interface OrderClickListener {
        void onGuideClick();

        void onItemClick();
    }
}

/*
 * Fills a booking header layout with the hotel name, the check-in and check-out dates, and a
 * night-count text. Every constructor calls init, which inflates the layout into this view and
 * binds the four text views, so initData can be called any time after construction. initData also
 * stores the night count it computes, and getNightNum returns that stored value.
 */
package com.almenex.hotel.fillorder.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.hotel.model.BookingFormTextModel;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

import java.text.ParseException;
import java.util.Date;

public class CVHzFillOrderHeader extends LinearLayout {
    private Context mContext;
    private TextView nightNumTv,checkInDateTv,checkOutDateTv, hotelNameTv;
    private int nightNum;

    public CVHzFillOrderHeader(Context context) {
        super(context);
        init(context);
    }

    public CVHzFillOrderHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHzFillOrderHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_hz_fill_order_header, this);

        this.hotelNameTv = (TextView) view.findViewById(R.id.cvHZFillOrderHeaderHotelName);

        this.checkInDateTv=(TextView) view.findViewById(R.id.cvHZFillOrderHeaderCheckInDateTv);
        this.checkOutDateTv=(TextView)view.findViewById(R.id.cvHZFillOrderHeaderCheckOutDateTv);
        this.nightNumTv = (TextView) view.findViewById(R.id.cvHZFillOrderHeaderNightNumTv);
    }

    /**
     * Every value here comes from the arguments; the view keeps no state except nightNum, which
     * only the non-type-3 branch assigns.
     */
    public void initData(String type,Date checkInDate, Date checkOutDate, String hotelName, int bookingtype, BookingFormTextModel bookingFormTextModel)
    {
        hotelNameTv.setText(hotelName);

        // booking type 3 stays within a single day: both dates show the check-in date
        if (bookingtype == 3) {
            checkInDateTv.setText(DisplayUtils.dateFormat.format(checkInDate));
            checkOutDateTv.setText(DisplayUtils.dateFormat.format(checkInDate));
            // This branch leaves nightNum untouched, so getNightNum returns the value from an
            // earlier call, or 0 if the other branch never ran.
            nightNumTv.setText(R.string.str_502);
        } else {
            checkInDateTv.setText(DisplayUtils.dateFormat.format(checkInDate));
            checkOutDateTv.setText(DisplayUtils.dateFormat.format(checkOutDate));
            // Formatting each date with dayFormat and parsing it back turns it into a day boundary
            // before subtracting; for example, day 1 at 23:00 to day 3 at 08:00 gives 48 hours
            // here, so 2 nights.
            try {
                // whole days between the two dates, ignoring the time of day
                nightNum = (int) ((DisplayUtils.dayFormat.parse(DisplayUtils.dayFormat.format(checkOutDate)).getTime() - DisplayUtils.dayFormat.parse(DisplayUtils.dayFormat.format(checkInDate)).getTime()) / 86400000L);
            } catch (ParseException e) {
                // The fallback divides the raw millisecond gap instead, which drops any partial
                // day: the same example gives 33 hours, so only 1 night. A check-out before the
                // check-in gives zero or a negative count.
                nightNum = (int) ((checkOutDate.getTime() - checkInDate.getTime()) / 86400000L);
            }
            // The "${num}" placeholder in the string resource is filled by plain text replacement.
            nightNumTv.setText(mContext.getResources().getString(R.string.str_494).replace("${num}", nightNum + ""));
        }
    }

    public TextView getHotelNameTv() {
        return hotelNameTv;
    }

    public int getNightNum() {
        return nightNum;
    }
}

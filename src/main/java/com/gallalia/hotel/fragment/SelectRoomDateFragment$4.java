package com.gallalia.hotel.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.ScreenUtils;
import com.gallalia.R;
import com.gallalia.calendar.CalendarPickerView;
import com.gallalia.calendar.MonthCellDescriptor;
import com.gallalia.widget.CustomerToast;
import com.gallalia.widget.popwindow.EasyPopup;

import java.util.Calendar;
import java.util.Date;

/**
 * Handles calendar range taps. A start tap shows a hint popup in room mode or a toast in flight
 * mode. An end tap stores and reports the range, and in room mode shows the nights popup and
 * closes after a second.
 */
class SelectRoomDateFragment$4 implements CalendarPickerView.DateRangeListener {
    final SelectRoomDateFragment this$0;

    SelectRoomDateFragment$4(SelectRoomDateFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public void onDateRangeSelected(Date startDate, Date endDate, View view, MonthCellDescriptor descriptor) {
        // Rapid repeat taps and ranges whose end equals their start are ignored.
        if (DisplayUtils.isFastClick() || startDate.equals(endDate))
            return;
        if (this.this$0.roomDateListener != null && !this.this$0.isFlight) {
            // Records when the cached check-in and check-out dates were written.
            AppPreferences.putString2("cacheCheckInOutDate", DisplayUtils.dateFormat.format(Calendar.getInstance().getTime()));
            AppPreferences.putTertiaryString("check_in_data", DisplayUtils.dateFormat.format(startDate));
            AppPreferences.putTertiaryString("check_out_data", DisplayUtils.dateFormat.format(endDate));
            this.this$0.roomDateListener.onDateSelected(startDate, endDate);
            // number of nights between the two dates
            int i = 0;
            try {
                // Formatting and reparsing keeps only what dateFormat prints. For example, the
                // 10th to the 13th gives 3 nights. A parse failure leaves 0, which shows the plain
                // check-out label.
                String startText = this.this$0.dateFormat.format(startDate);
                String endText = this.this$0.dateFormat.format(endDate);
                long startTime = this.this$0.dateFormat.parse(startText).getTime();
                long endTime = this.this$0.dateFormat.parse(endText).getTime();
                i = (int) ((endTime - startTime) / 86400000L);
            } catch (Exception e) {
            }

            this.this$0.checkOutPopup = new EasyPopup(this.this$0.context).setContentView(R.layout.calendarpickerpopwindow).setFocusAndOutsideEnable(true).createPopup();
            // Returning here also skips the flight notification, the toast hide and the delayed
            // dismiss below.
            if (this.this$0.checkInPopup == null)
                return;
            this.this$0.popupText = (TextView) this.this$0.checkOutPopup.getView(R.id.calendarpickpoptext);
            if (i != 0)
                this.this$0.popupText.setText("共" + i + "晚");
            else
                this.this$0.popupText.setText("离店日期");
            // Columns 0 and 6 are the outer calendar columns. They get their own background and a
            // one-cell horizontal offset; other columns are centred on the cell.
            if (descriptor.column == 0) {
                this.this$0.popupText.setBackgroundResource(R.drawable.icon_roomdate_right);
                this.this$0.checkOutPopup.showAtAnchorView(view, 1, 2, -view.getWidth(), 0);
            } else if (descriptor.column == 6) {
                this.this$0.popupText.setBackgroundResource(R.drawable.icon_roomdate_left);
                this.this$0.checkOutPopup.showAtAnchorView(view, 1, 1, view.getWidth(), 0);
            } else {
                this.this$0.popupText.setBackgroundResource(R.drawable.icon_roomdate_mide);
                this.this$0.checkOutPopup.showAtAnchorView(view, 1, 0, 0, 0);
            }
        }
        if (this.this$0.isFlight && this.this$0.flightDateListener != null)
            this.this$0.flightDateListener.onDateRangeSelected(startDate, endDate);
        if (this.this$0.toast != null)
            this.this$0.toast.hide();
        // Room mode closes after one second, leaving the nights popup visible until then. Flight
        // mode stays open.
        if (!this.this$0.isFlight)
            new Handler().postDelayed(new SelectRoomDateFragment$4$1(this), 1000L);
    }

    @Override
    public void onDateRangeStart(Date date, View view, MonthCellDescriptor descriptor) {
        if (!this.this$0.isFlight) {
            this.this$0.checkInPopup = new EasyPopup(this.this$0.context).setContentView(R.layout.calendarpickerpopwindow).setFocusAndOutsideEnable(true).createPopup();
            if (this.this$0.checkInPopup != null) {
                this.this$0.popupText = (TextView) this.this$0.checkInPopup.getView(R.id.calendarpickpoptext);
                this.this$0.popupText.setText("请选择离店日期");
                if (descriptor.column == 0) {
                    this.this$0.popupText.setBackgroundResource(R.drawable.icon_roomdate_right);
                    this.this$0.checkInPopup.showAtAnchorView(view, 1, 2, -view.getWidth(), 0);
                } else if (descriptor.column == 6) {
                    this.this$0.popupText.setBackgroundResource(R.drawable.icon_roomdate_left);
                    this.this$0.checkInPopup.showAtAnchorView(view, 1, 1, view.getWidth(), 0);
                } else {
                    this.this$0.popupText.setBackgroundResource(R.drawable.icon_roomdate_mide);
                    this.this$0.checkInPopup.showAtAnchorView(view, 1, 0, 0, 0);
                }
            }
        } else if (this.this$0.toast != null) {
            this.this$0.toast.hide();
            this.this$0.toast = null;
            // 2147483647 is Integer.MAX_VALUE, so this toast stays until hide() is called
            // explicitly.
            this.this$0.toast = CustomerToast.makeText(this.this$0.context, "请选择返程时间", 2147483647);
            // 80 is Gravity.BOTTOM; the toast sits 30dp above the bottom edge.
            this.this$0.toast.setGravity(80, 0, ScreenUtils.dp2px(this.this$0.context, 30.0F));
            this.this$0.toast.show();
        } else {
            this.this$0.toast = CustomerToast.makeText(this.this$0.context, "请选择返程时间", 2147483647);
            this.this$0.toast.setGravity(80, 0, ScreenUtils.dp2px(this.this$0.context, 30.0F));
            this.this$0.toast.show();
        }
    }
}

package com.gallalia.hotel.fragment;

import com.gallalia.calendar.CalendarPickerView;

import java.util.Date;

class SelectRoomDateFragment$6 implements CalendarPickerView.DateListener {
    final SelectRoomDateFragment this$0;

    SelectRoomDateFragment$6(SelectRoomDateFragment fragment) {
        this.this$0 = fragment;
    }

    /**
     * Only a one-way flight completes on a single date. Round trips and room mode wait for a full
     * range from the range listener.
     */
    @Override
    public void onDateSelected(Date date) {
        if ((this.this$0.isFlight) && (!this.this$0.isRoundTrip)) {
            if (this.this$0.flightDateListener != null)
                this.this$0.flightDateListener.onDateSelected(date);
            if (this.this$0.toast != null)
                this.this$0.toast.hide();
            this.this$0.dismiss();
        }
    }
}

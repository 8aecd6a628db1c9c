package com.gallalia.hotel.fragment;

import android.view.View;


/**
 * Cancel button. Only the room listener is told when both are set. The toast is hidden first
 * because it is created with the maximum duration and would outlive the dialog.
 */
class SelectRoomDateFragment$2 implements View.OnClickListener {
    final SelectRoomDateFragment this$0;

    SelectRoomDateFragment$2(SelectRoomDateFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public void onClick(View view) {
        if (this.this$0.toast != null)
            this.this$0.toast.hide();
        // The flight listener is notified only when no room listener is set.
        if (this.this$0.roomDateListener != null) {
            this.this$0.roomDateListener.onCancel();
        } else if (this.this$0.flightDateListener != null) {
            this.this$0.flightDateListener.onCancel();
        }
        this.this$0.dismiss();
    }
}

package com.gallalia.hotel.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SelectRoomDateFragment$5 implements DialogInterface.OnKeyListener {
    final SelectRoomDateFragment this$0;

    SelectRoomDateFragment$5(SelectRoomDateFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Action 0 is ACTION_DOWN and key 4 is KEYCODE_BACK. Unlike the cancel button, only the
        // room listener gets onCancel. Returning false leaves normal back handling in place.
        if ((event.getAction() == 0) && (event.getKeyCode() == 4)) {
            if (this.this$0.toast != null)
                this.this$0.toast.hide();
            if (this.this$0.roomDateListener != null)
                this.this$0.roomDateListener.onCancel();
            this.this$0.dismiss();
        }
        return false;
    }
}

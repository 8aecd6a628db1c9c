package com.gallalia.hotel.fragment;

class SelectRoomDateFragment$4$1 implements Runnable {
    final SelectRoomDateFragment$4 this$1;

    SelectRoomDateFragment$4$1(SelectRoomDateFragment$4 outer) {
        this.this$1 = outer;
    }

    /**
     * The check-out popup is closed before the fragment itself; it may still be null.
     */
    @Override
    public void run() {
        if (this.this$1.this$0.checkOutPopup != null)
            this.this$1.this$0.checkOutPopup.dismiss();
        this.this$1.this$0.dismiss();
    }
}

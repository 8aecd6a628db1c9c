/*
 * Callback interface with a single onRefresh hook.
 */
package com.almenex.hotel.order.bookingsuccess.listener;

public interface BookingSuccessListener {
    void onRefresh();
}

/*
 * A single callback with no arguments that requests a refresh.
 */
package com.almenex.hotel.order.callback;

public interface Refresher {

    void onRefresh();
}

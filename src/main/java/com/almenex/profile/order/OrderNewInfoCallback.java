/*
 * Listener for the newer order detail load, told of either a loaded detail or an error.
 */
package com.almenex.profile.order;

import com.gallalia.entity.OrderNewInfo;

/**
 * 订单详情Callback
 *
 */
public interface OrderNewInfoCallback {
    void onOrderDetailLoaded(OrderNewInfo info, boolean isRefresh);

    void onOrderDetailError();
}

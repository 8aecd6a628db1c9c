/*
 * Receives a product count change and a product's remark text.
 */
package com.almenex.hotel.order.callback;

public interface ProductChangeListener {

    void onProductChanged();

    void onRemarkChanged(String remark);
}

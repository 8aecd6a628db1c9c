/*
 * Reports an update event and changed text, each through its own callback.
 */
package com.almenex.hotel.order.callback;

public interface RemarkListener {
    void onUpdated();

    void onTextChanged(String text);
}

/*
 * Callbacks raised by a hotel row for a click, a long click and a link tap.
 */
package com.almenex.hotel.callback;

public interface HotelItemListener {
    void onItemClick(int i);

    void onItemLongClick(int i);

    void onUrlClick(String str);
}

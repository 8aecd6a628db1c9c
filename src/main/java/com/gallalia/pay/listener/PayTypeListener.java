/*
 * Callback passing one int, named height, to onPayType.
 */
package com.gallalia.pay.listener;

public interface PayTypeListener {

    void onPayType(int height);
}

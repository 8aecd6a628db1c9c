/*
 * Callback with a single method, onPayState, that takes no arguments.
 */
package com.gallalia.pay.listener;

public interface PayStateListener {

    void onPayState();
}

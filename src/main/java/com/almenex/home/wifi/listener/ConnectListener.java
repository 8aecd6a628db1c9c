/*
 * Callback the connecting screen fires when its connect button is tapped.
 */
package com.almenex.home.wifi.listener;

/**
 * 建立连接监听器
 */
public interface ConnectListener {

    void onConnectClick();
}

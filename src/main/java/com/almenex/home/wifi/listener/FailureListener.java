package com.almenex.home.wifi.listener;

/**
 * 失败点击事件监听器
 */
public interface FailureListener {
    /**
     * 点击重试wifi连接
     */
    void onRetryClick();

    /**
     * 点击咨询
     */
    void onChatClick();

    /**
     * 点击打开设备wifi
     */
    void onOpenWifiClick();
}

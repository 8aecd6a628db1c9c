/*
 * Holds two fixed string identifiers as shared public constants.
 */
package com.netease.nim.uikit;

public  class UiKitConstant {
    public static final String PushHistrory_ID = "PushHistory";
    public static final String ManagerNotice_ID = "ManagerNotice_ID";
}

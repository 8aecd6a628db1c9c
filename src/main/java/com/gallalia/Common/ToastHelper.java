package com.gallalia.Common;

/**
 * ToastUtils under the name the login screen uses.
 */
public class ToastHelper extends ToastUtils {
}

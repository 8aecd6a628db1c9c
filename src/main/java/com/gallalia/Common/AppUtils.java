package com.gallalia.Common;

/**
 * CommonUtils under the name some screens use.
 */
public class AppUtils extends CommonUtils {
}

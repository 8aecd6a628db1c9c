package com.gallalia.Common;

/**
 * DialogHelper's Activity checks under the name some views use.
 */
public class ActivityUtils extends DialogHelper {
}

package com.gallalia.Common;

/**
 * DialogHelper under the name some order screens use.
 */
public class DialogUtils extends DialogHelper {
}

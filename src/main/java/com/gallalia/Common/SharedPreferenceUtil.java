/*
 * Adds nothing to PrefHelper; its static preference methods are reachable under this name.
 */
package com.gallalia.Common;

public class SharedPreferenceUtil extends PrefHelper {
}

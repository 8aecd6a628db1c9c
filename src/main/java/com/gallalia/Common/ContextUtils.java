/*
 * Adds isAlive, which returns the inherited isActivityUsable result for a context.
 */
package com.gallalia.Common;

import android.content.Context;

public class ContextUtils extends DialogHelper {

    public static boolean isAlive(Context context) {
        return isActivityUsable(context);
    }
}

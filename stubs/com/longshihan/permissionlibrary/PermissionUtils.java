// Stand-in for the longshihan permission library: tells whether a permission is granted.
package com.longshihan.permissionlibrary;

import android.content.Context;

public class PermissionUtils {

    public static boolean hasPermission(Context context, String permission) {
        return e.a(context, permission);
    }
}

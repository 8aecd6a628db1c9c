// Stand-in for the longshihan permission library: its obfuscated check class "e"; a(context, permission) tells whether the permission is granted.
package com.longshihan.permissionlibrary;

import android.content.Context;
import android.content.pm.PackageManager;

public class e {
    public static boolean a(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}

/*
 * Checks runtime permissions through a weakly held activity and interprets grant-result arrays.
 * hasPermission picks its check by the app's target SDK: ContextCompat for targets of M or later,
 * PermissionChecker otherwise. It returns false when the activity is gone, not usable, or the
 * check throws. The other methods simply delegate to allGranted or hasPermission.
 */
package com.almenex.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;

import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.MyApplication;

import java.lang.ref.WeakReference;

public class PermissionHelper {
    /**
     * A weak reference keeps the helper from holding a finished activity in memory; every check
     * reads it again.
     */
    private WeakReference<Activity> activityRef;

    public PermissionHelper(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @SuppressLint("WrongConstant")
    public boolean hasPermission(String permission) {
        boolean has = false;
        try {
            if (activityRef != null && activityRef.get() != null && DialogHelper.isActivityUsable(activityRef.get())) {
                if (MyApplication.getInstance().getTargetSdkVersion() >= Build.VERSION_CODES.M) {
                    has = ContextCompat.checkSelfPermission(activityRef.get(), permission) == PackageManager.PERMISSION_GRANTED;
                } else {
                    // For older targets, PermissionChecker also reflects app-op denials, which a
                    // plain self-permission check cannot see.
                    has = PermissionChecker.checkSelfPermission(activityRef.get(), permission) == PermissionChecker.PERMISSION_GRANTED;
                }
            }
        } catch (Exception e) {
        }

        return has;
    }

    /**
     * Returns true only if the array is non-empty and every entry is PERMISSION_GRANTED. An empty
     * array gives false, and the loop stops at the first denial: e.g. {0, -1, 0} yields false
     * after the second entry.
     */
    public static boolean allGranted(int... grantResults) {
        boolean allGranted = false;
        if (grantResults.length != 0) {
            int length = grantResults.length;
            for (int i = 0; i < length; i++) {
                int result = grantResults[i];
                allGranted = result == PackageManager.PERMISSION_GRANTED;
                if (!allGranted) {
                    break;
                }
            }
        }
        return allGranted;
    }

    public static boolean isGranted(int... grantResults) {
        return allGranted(grantResults);
    }

    public static boolean isAllGranted(int... grantResults) {
        return allGranted(grantResults);
    }

    public boolean checkPermission(String permission) {
        return hasPermission(permission);
    }

}

/*
 * Checks the permission helper against a live activity and the static grant-result helpers. A
 * permission counts only once granted and only while the activity is not finishing. The
 * grant-result check needs every given result to be granted.
 */
package com.gallalia.Common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.almenex.permission.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    @Test
    public void cameraCountsOnlyOnceTheUserGrantedIt() {
        Activity activity = Robolectric.buildActivity(AbstractBaseActivity.class).setup().get();
        PermissionHelper helper = new PermissionHelper(activity);
        // Robolectric grants nothing by default, so camera is reported missing at first.
        assertFalse(helper.hasPermission(Manifest.permission.CAMERA));

        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(helper.checkPermission(Manifest.permission.CAMERA));

        // After finish, the same granted permission is reported missing again.
        activity.finish();
        assertFalse(helper.hasPermission(Manifest.permission.CAMERA));
    }

    @Test
    public void requestResultNeedsEveryPermissionGranted() {
        // isAllGranted takes results as varargs, and a single denied result makes the whole answer
        // false.
        assertTrue(PermissionHelper.isAllGranted(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED));
        assertFalse(PermissionHelper.isAllGranted(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED));
        // Called with no results at all, isGranted still returns false.
        assertFalse(PermissionHelper.isGranted());
    }
}

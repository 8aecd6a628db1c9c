/*
 * Checks the app's dialog and toast helpers on a live base activity. They cover the loading
 * dialog's text, plain toasts, string-resource toasts and message dialogs. The last test shows
 * that a finished screen gets no loading dialog while toasts still appear.
 */
package com.gallalia.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.gallalia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    /**
     * JUnit creates a new test instance per method, so each test gets its own freshly set-up
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(AbstractBaseActivity.class).setup().get();

    @Test
    public void loadingShowsItsTextAndToastsReachTheUser() {
        Dialog loading = LoadingDialogs.createLoading(activity, "正在登录");
        loading.show();
        // Idling the main looper runs anything posted by show before visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loading.isShowing());
        assertEquals("正在登录", ((TextView) loading.findViewById(R.id.message)).getText().toString());

        DialogHelper.toast(activity, "订单已取消");
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messageOpensADialog() {
        DialogHelper.showMessage(activity, "手机号格式不正确");
        // The dialog may be shown through a posted call, so the looper is idled before reading the
        // latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void finishedScreenGetsNoLoadingButToastStillShows() {
        // Once the activity is finishing, showLoadingText returns null instead of a dialog.
        activity.finish();
        assertNull(DialogHelper.showLoadingText(activity, "正在加载"));
        // The toast is given a resource id and must show the resolved string.
        DialogHelper.toastRes(activity, R.string.app_name);
        assertEquals(activity.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
    }
}

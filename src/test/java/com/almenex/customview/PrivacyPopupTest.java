/*
 * Tests the privacy popup's agreement flow against the test backend. Agreeing with the box ticked
 * closes the dialog, stores one agreement and reports passed. Pressing OK without the tick leaves
 * everything unchanged. A recording callback collects the passed and closed calls in order.
 */
package com.almenex.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;

import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class PrivacyPopupTest extends AppTest {

    private final Activity activity = Robolectric.buildActivity(AbstractBaseActivity.class).setup().get();
    private final List<String> calls = new ArrayList<>();
    private final PrivacyPopup.PrivacyCallback callback = new PrivacyPopup.PrivacyCallback() {
        public void onPrivacyPassed() {
            calls.add("passed");
        }

        public void onPrivacyClosed() {
            calls.add("closed");
        }
    };

    @Test
    public void agreeingIsRecordedAndNotAskedAgain() {
        new PrivacyPopup(activity, 0, callback).checkPrivacy();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        ((CheckBox) dialog.findViewById(R.id.tv_privacy_popup_radiobutton)).setChecked(true);
        // The box is ticked before OK, which is the case that counts as agreement.
        dialog.findViewById(R.id.tv_privacy_popup_okbtn).performClick();
        settle();

        assertFalse(dialog.isShowing());
        assertEquals(1, Backend.store().table("privacyAgreements").size());
        assertTrue(calls.contains("passed"));

        // The log is cleared so the next count covers only the second popup.
        calls.clear();
        new PrivacyPopup(activity, 0, callback).checkPrivacy();
        settle();
        // Once the agreement is stored, a fresh popup's check produces two callback calls with no
        // clicks in between.
        assertEquals(2, calls.size());
    }

    @Test
    public void okWithoutTheBoxTickedKeepsAsking() {
        new PrivacyPopup(activity, 0, callback).checkPrivacy();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.tv_privacy_popup_okbtn).performClick();
        settle();

        assertTrue(dialog.isShowing());
        assertEquals(0, Backend.store().table("privacyAgreements").size());
        // With the box unticked, OK neither closes the dialog, stores an agreement nor calls back.
        assertTrue(calls.isEmpty());
    }
}

/*
 * Drives RegisterFragmentActivity in two modes chosen by intent extras: registration by default,
 * and password reset when isModifyPwd is true with loginMobile filled in. Registration enters a
 * number, requests a code, reads it back from the store's codes map and moves on; a number already
 * in the store gets a popup instead. Reset enters the SMS code, then a new password and the reset
 * captcha. Two tests recreate the activity through its controller, once before the number is
 * entered and once in the middle of the reset, to check that the flow still completes.
 */
package com.gallalia.UI.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.gallalia.R;
import com.gallalia.UI.Order.InputMemberInfoFragment;
import com.gallalia.backend.Backend;
import com.gallalia.memberCenter.RegisterFragmentActivity;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Registering a new number by SMS code, and resetting a forgotten password the same way. */
public class RegisterCodeFragmentTest extends AppTest {

    /**
     * The number these tests treat as unregistered; 13800000001 is the existing member.
     */
    private static final String NEW_MOBILE = "13900000009";

    @Test
    public void newNumberWithItsCodeGoesOnToTheMemberForm() {
        RegisterFragmentActivity register = Robolectric.buildActivity(RegisterFragmentActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.edtPhone)).setText(NEW_MOBILE);
        register.findViewById(R.id.btnPhoneNext).performClick();
        settle();
        ((EditText) register.findViewById(R.id.tvVcode)).setText(Backend.store().codes.get("sms:" + NEW_MOBILE));
        register.findViewById(R.id.btnNext).performClick();
        settle();
        // Once the code is accepted, the content fragment is the member form.
        assertTrue(register.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof InputMemberInfoFragment);
    }

    @Test
    public void memberNumberIsToldItIsRegistered() {
        RegisterFragmentActivity register = Robolectric.buildActivity(RegisterFragmentActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.edtPhone)).setText("13800000001");
        register.findViewById(R.id.btnPhoneNext).performClick();
        settle();
        View popup = shadowOf(register.getApplication()).getLatestPopupWindow().getContentView();
        // texts joins every text in the popup, each followed by '|'. The assertion therefore fixes
        // both the labels and their order: the message, login, confirm and cancel.
        assertEquals("该手机号码已注册|登录|确认修改|取消|", texts(popup));
    }

    @Test
    public void memberNumberFromAHotelPageLogsInWithoutAResultAfterRotation() {
        ActivityController<RegisterFragmentActivity> controller = Robolectric.buildActivity(RegisterFragmentActivity.class,
                new Intent().putExtra("source", "HotelDetail")).setup();
        // Recreating right after setup checks that the extras and click handlers survive before
        // any input is given.
        RegisterFragmentActivity register = controller.recreate().get();
        ((EditText) register.findViewById(R.id.edtPhone)).setText("13800000001");
        register.findViewById(R.id.btnPhoneNext).performClick();
        settle();
        shadowOf(register.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnLogin).performClick();
        assertTrue(register.isFinishing());
        // Choosing login from the popup finishes the screen with RESULT_CANCELED, which is what an
        // activity returns when no result was set.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(register).getResultCode());
    }

    @Test
    public void resetsTheForgottenPassword() {
        RegisterFragmentActivity reset = Robolectric.buildActivity(RegisterFragmentActivity.class,
                new Intent().putExtra("loginMobile", "13800000001").putExtra("isModifyPwd", true)).setup().get();
        // The test requests no code itself; the one read below is stored under the loginMobile
        // number after setup and settle().
        settle();
        ((EditText) reset.findViewById(R.id.tvVcode)).setText(Backend.store().codes.get("sms:13800000001"));
        reset.findViewById(R.id.btnNext).performClick();
        settle();
        ((EditText) reset.findViewById(R.id.etNewPwd)).setText("new-99");
        reset.findViewById(R.id.btnChangePwd).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("密码须为6-20位字母或数字"));
        ((EditText) reset.findViewById(R.id.etNewPwd)).setText("newpass99");
        ((EditText) reset.findViewById(R.id.etImageCode)).setText(Backend.store().codes.get("captcha:reset"));
        reset.findViewById(R.id.btnChangePwd).performClick();
        settle();
        assertEquals("newpass99", Backend.store().find("guests", "Mobile", "13800000001").get("password").getAsString());
    }

    @Test
    public void resetsThePasswordAfterTheScreenIsRotated() {
        ActivityController<RegisterFragmentActivity> controller = Robolectric.buildActivity(RegisterFragmentActivity.class,
                new Intent().putExtra("loginMobile", "13800000001").putExtra("isModifyPwd", true)).setup();
        settle();
        ((EditText) controller.get().findViewById(R.id.tvVcode)).setText(Backend.store().codes.get("sms:13800000001"));
        controller.get().findViewById(R.id.btnNext).performClick();
        settle();
        // The recreation comes after the code step, so the password page must come back with the
        // code still accepted.
        RegisterFragmentActivity reset = controller.recreate().get();
        settle();
        ((EditText) reset.findViewById(R.id.etNewPwd)).setText("newpass99");
        ((EditText) reset.findViewById(R.id.etImageCode)).setText(Backend.store().codes.get("captcha:reset"));
        reset.findViewById(R.id.btnChangePwd).performClick();
        settle();
        // The stored password matching the new one shows that the reset went through after the
        // rebuild.
        assertEquals("newpass99", Backend.store().find("guests", "Mobile", "13800000001").get("password").getAsString());
    }
}

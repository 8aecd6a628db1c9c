/*
 * Drives the mobile-number change screen through Robolectric against the backend that AppTest
 * starts. The same activity is opened twice: first in password mode, to confirm the current
 * number, then in new-number mode. Each step types into the shared edit field and taps next, then
 * settles the HTTP calls. SMS codes are read from the backend store under "sms:" plus the number.
 * The rotation test recreates the activity between steps and checks that the flow still finishes.
 */
package com.gallalia.memberCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.gallalia.Common.AppPreferences;
import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.entity.GuestInfo;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Changing the mobile number: password, code to the current number, then the new number and its code. */
public class ValidateSysPhoneNumberActivityTest extends AppTest {

    /**
     * A true isPassword starts at the password step and false starts at the new-number step;
     * settle lets the screen's load requests finish before the caller types.
     */
    private static Activity open(boolean password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ValidateSysPhoneNumberActivity.class)
                .putExtra("isPassword", password);
        Activity screen = Robolectric.buildActivity(ValidateSysPhoneNumberActivity.class, intent).setup().get();
        settle();
        return screen;
    }

    /** Types the password or the new number and taps next. */
    private static void submit(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.btn_phone_or_pass_edit)).setText(text);
        screen.findViewById(R.id.btnPhoneOrPassWordNext).performClick();
        settle();
    }

    /** Types the code last sent to the number and taps next on the code page. */
    private static void enterCode(Activity screen, String mobile) {
        ((EditText) screen.findViewById(R.id.tvVcode)).setText(Backend.store().codes.get("sms:" + mobile));
        screen.findViewById(R.id.btnNext).performClick();
        settle();
    }

    @Test
    public void guestChangesTheMobileNumber() {
        signIn("13800000001");
        // The default account is the signed-in number, and the code for the first step is later
        // read under this same number.
        AppPreferences.putString2("DEFAULT_ACCOUNT", "13800000001");
        Activity screen = open(true);
        submit(screen, "abc12345");
        enterCode(screen, "13800000001");
        assertTrue(screen.isFinishing());
        // The first screen finishes after starting the next step for a result with isPassword set
        // to false; the test then opens that step itself with open(false) rather than following
        // the started intent.
        assertEquals(Boolean.FALSE, shadowOf(screen).getNextStartedActivityForResult().intent.getExtras().get("isPassword"));

        Activity newNumber = open(false);
        submit(newNumber, "13900000009");
        enterCode(newNumber, "13900000009");

        assertTrue(newNumber.isFinishing());
        // The change is checked in two places: the backend guest record with MemberID 80000001,
        // and the in-memory GuestInfo the app reads.
        assertEquals("13900000009", Backend.store().find("guests", "MemberID", "80000001").get("Mobile").getAsString());
        assertEquals("13900000009", GuestInfo.GetInstance().Mobile);
    }

    @Test
    public void keepsEachStepWhenTheScreenIsRotated() {
        signIn("13800000001");
        AppPreferences.putString2("DEFAULT_ACCOUNT", "13800000001");
        ActivityController<ValidateSysPhoneNumberActivity> controller = Robolectric.buildActivity(ValidateSysPhoneNumberActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ValidateSysPhoneNumberActivity.class).putExtra("isPassword", true)).setup();
        settle();
        // recreate returns a new activity instance, so screen must be reassigned each time;
        // reaching isFinishing after recreating both before and after the password step shows that
        // each step survived.
        Activity screen = controller.recreate().get();
        settle();
        submit(screen, "abc12345");
        screen = controller.recreate().get();
        settle();
        enterCode(screen, "13800000001");
        assertTrue(screen.isFinishing());
    }
}

/*
 * Runs the lock screen under Robolectric against a stored password. A wrong entry must keep the
 * screen open and show an error message, and the stored value must then close it.
 */
package com.almenex.profile.securitycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.gallalia.Common.AppPreferences;
import com.gallalia.R;
import com.gallalia.entity.GuestInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app lock opens only with the member's gesture password. */
@RunWith(RobolectricTestRunner.class)
public class SecurityVerifyActivityTest {

    @Test
    public void opensOnlyWithTheRightPassword() {
        GuestInfo guest = new GuestInfo();
        guest.MemberID = "100001";
        // The member singleton and the saved password are set before the activity is built, so the
        // lock has them when it starts.
        GuestInfo.setInstance(guest);
        AppPreferences.saveGuesterPassword("14789");
        SecurityVerifyActivity lock = Robolectric.buildActivity(SecurityVerifyActivity.class).setup().get();
        EditText password = lock.findViewById(R.id.security_verify_password);

        // Both attempts share one activity and one field, so the failed attempt must leave the
        // activity running for the second entry to be checked.
        password.setText("12345");
        lock.findViewById(R.id.security_verify_btn).performClick();
        assertFalse(lock.isFinishing());
        assertEquals("密码错误，请重试", ((TextView) lock.findViewById(R.id.security_verify_message)).getText().toString());

        password.setText("14789");
        lock.findViewById(R.id.security_verify_btn).performClick();
        assertTrue(lock.isFinishing());
    }
}

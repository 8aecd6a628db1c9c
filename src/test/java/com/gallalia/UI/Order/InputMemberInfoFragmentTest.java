/*
 * Takes a new number through registration, first the SMS code and then the member form, and checks
 * the form's validation before the save. The code is read back from the store's codes map under
 * "sms:" plus the number, so the test never needs a real message. Each expected toast is followed
 * by DisplayUtils.resetState() before the next submit. Success is checked both in the stored guest
 * record and in the GuestInfo singleton.
 */
package com.gallalia.UI.Order;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.entity.GuestInfo;
import com.gallalia.memberCenter.RegisterFragmentActivity;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InputMemberInfoFragmentTest extends AppTest {

    @Test
    public void memberFormCompletesTheRegistration() {
        RegisterFragmentActivity register = Robolectric.buildActivity(RegisterFragmentActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.edtPhone)).setText("13900000009");
        register.findViewById(R.id.btnPhoneNext).performClick();
        settle();
        ((EditText) register.findViewById(R.id.tvVcode)).setText(Backend.store().codes.get("sms:13900000009"));
        register.findViewById(R.id.btnNext).performClick();
        settle();
        // The member form replaces the code page as the fragment in android.R.id.content, so its
        // fields are looked up through that fragment's view.
        View form = register.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        ((CheckBox) form.findViewById(R.id.privacy_checkbox)).setChecked(true);
        ((EditText) form.findViewById(R.id.edtName)).setText("王5");
        ((EditText) form.findViewById(R.id.edtPassword)).setText("abc12345");
        // The password here is valid, so the name error comes from the name alone: a character
        // followed by a digit.
        form.findViewById(R.id.btnModifyName).performClick();
        assertEquals("请输入正确的姓名", toastText());
        DisplayUtils.resetState();
        ((EditText) form.findViewById(R.id.edtName)).setText("王五");
        ((EditText) form.findViewById(R.id.edtPassword)).setText("abc");
        // With the name fixed, a three-letter password breaks the 6 to 20 letters-or-digits rule
        // that the expected message states.
        form.findViewById(R.id.btnModifyName).performClick();
        assertEquals("密码须为6-20位字母或数字", toastText());
        DisplayUtils.resetState();
        ((EditText) form.findViewById(R.id.edtPassword)).setText("abc12345");
        form.findViewById(R.id.btnModifyName).performClick();
        settle();
        // The guest stored under the new mobile carries the name, and GuestInfo now holds the same
        // mobile.
        assertEquals("王五", Backend.store().find("guests", "Mobile", "13900000009").get("Name").getAsString());
        assertEquals("13900000009", GuestInfo.GetInstance().Mobile);
    }
}

/*
 * Binds a card through AddBankCardActivity. The card number goes in first, then the CVN, expiry
 * and phone. The test asks for a code and submits the code the backend stored under "card:" plus
 * the phone. It then checks the stored card, the finished activity and its RESULT_OK.
 */
package com.gallalia.my.cardcredit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AddBankCardActivityTest extends AppTest {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void aCreditCardIsBoundWithTheSmsCode() {
        signIn("13800000001");
        AddBankCardActivity activity = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
        type(activity, R.id.add_bank_card_number_et, "6225880112345678");
        activity.findViewById(R.id.add_bank_card_next_btn).performClick();
        // Only the main looper is idled here, which is enough for the detail fields to be filled
        // in; unlike settle, it does not wait for HTTP calls.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        type(activity, R.id.etCVN, "123");
        type(activity, R.id.edtDate, "2812");
        type(activity, R.id.etPhone, "13800000001");
        // The code button must still show its first label before the tap that requests the code.
        assertEquals("获取验证码", ((TextView) activity.findViewById(R.id.btnCode)).getText().toString());
        activity.findViewById(R.id.btnCode).performClick();
        settle();
        Dialog shown = ShadowDialog.getLatestDialog();
        // Both cases pass: a null means no dialog was ever shown, and a dialog that was shown but
        // dismissed also counts.
        assertTrue("no error after the code is sent", shown == null || !shown.isShowing());
        type(activity, R.id.etPwd, Backend.store().codes.get("card:13800000001"));
        activity.findViewById(R.id.btnSubmit).performClick();
        settle();
        // The number 6225880112345678 is stored as ****5678, so only its last four digits are
        // kept.
        assertEquals("****5678", Backend.store().find("bankCards", "MemberID", "80000001").get("AccountCardNumber").getAsString());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}

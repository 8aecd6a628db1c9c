/*
 * Tests that submitting the credit authorization form stores the typed ID number on the signed-in
 * guest's backend record and then reports back. Hosted directly, the fragment runs its callback.
 * Hosted by the order screen, that screen finishes with RESULT_OK, even after being recreated.
 * Both tests fill in the name and ID fields, click submit and settle before asserting.
 */
package com.almenex.alicredit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.almenex.hotel.order.createorder.china.PlaceOrderChinaFragmentActivity;
import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class AliCreditAuthorizeFragmentTest extends AppTest {

    @Test
    public void theMembersNameAndIdAreSavedForCreditStay() {
        signIn("13800000001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A one-element array lets the lambda set a flag that the test can read, because captured
        // locals must be effectively final.
        boolean[] authorized = new boolean[1];
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, AliCreditAuthorizeFragment.newInstance(() -> authorized[0] = true, "张三", "13800000001", null))
                .commitNow();
        ((EditText) host.findViewById(R.id.alicreditauthorizeName)).setText("张三");
        ((EditText) host.findViewById(R.id.alicreditauthorizeID)).setText("110101199001011234");
        host.findViewById(R.id.alicreditauthorizeSubmit).performClick();
        settle();
        assertTrue(authorized[0]);
        // The guest record is found by the mobile number used to sign in, and its AliCreditIdNo
        // must equal the typed ID.
        assertEquals("110101199001011234", Backend.store().find("guests", "Mobile", "13800000001").get("AliCreditIdNo").getAsString());
    }

    @Test
    public void authorizingAfterTheScreenTurnedStillReturnsToTheOrder() {
        signIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceOrderChinaFragmentActivity.class)
                .putExtra("fragmentType", "aliCredit").putExtra("memberName", "张三").putExtra("mobile", "13800000001");
        ActivityController<PlaceOrderChinaFragmentActivity> screen = Robolectric.buildActivity(PlaceOrderChinaFragmentActivity.class, intent).setup();
        // recreate tears down and rebuilds the activity, as a rotation does, so the fields filled
        // below belong to the restored fragment and not the first one.
        screen.recreate();
        PlaceOrderChinaFragmentActivity host = screen.get();
        ((EditText) host.findViewById(R.id.alicreditauthorizeName)).setText("张三");
        ((EditText) host.findViewById(R.id.alicreditauthorizeID)).setText("110101199001011234");
        host.findViewById(R.id.alicreditauthorizeSubmit).performClick();
        settle();
        // Finishing with RESULT_OK is how the order screen learns that authorization succeeded.
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
    }
}

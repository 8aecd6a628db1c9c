/*
 * Starts ThirdPlatfromBindActivity as a first QQ login would, with auth_type QQ and a uid extra.
 * In the first test, a number not yet in the store is sent an SMS code, which is read back from
 * the store. The submit is tried first without a password and then with one, and success shows a
 * dialog, stores the guest and finishes the activity. In the second test, the bottom button
 * switches to a login fragment nested in the host fragment. There, an existing member's mobile and
 * password link the uid to MemberID 80000001.
 */
package com.gallalia.UI.fragment.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.gallalia.R;
import com.gallalia.auth.OAuthApiFactory;
import com.gallalia.backend.Backend;
import com.gallalia.memberCenter.ThirdPlatfromBindActivity;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A first QQ login registers a new member, or is bound to an existing member by that member's password. */
public class ThirdPlatformBindFragmentTest extends AppTest {

    @Test
    public void registersANewMemberForQq() {
        ThirdPlatfromBindActivity bind = Robolectric.buildActivity(ThirdPlatfromBindActivity.class, new Intent()
                .putExtra("auth_type", OAuthApiFactory.ThirdPartyType.QQ).putExtra("uid", "qq-openid-2")).setup().get();
        ((EditText) bind.findViewById(R.id.txtMobile)).setText("13900000009");
        // lblTime requests the SMS code here, and the code is read from the store only after
        // settle().
        bind.findViewById(R.id.lblTime).performClick();
        settle();
        ((EditText) bind.findViewById(R.id.txtValidCode)).setText(Backend.store().codes.get("sms:13900000009"));
        ((EditText) bind.findViewById(R.id.txtRealName)).setText("王五");
        bind.findViewById(R.id.btnSubmit).performClick();
        // No settle() comes before this check, so the missing-password toast appears on the click;
        // the other fields are kept for the second submit.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.txtPassword)).setText("abc12345");
        bind.findViewById(R.id.btnSubmit).performClick();
        settle();
        // texts gathers the dialog's text, so contains finds the success message anywhere in it.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("注册成功"));
        assertEquals("王五", Backend.store().find("guests", "Mobile", "13900000009").get("Name").getAsString());
        assertTrue(bind.isFinishing());
    }

    @Test
    public void bindsQqToTheMember() {
        ThirdPlatfromBindActivity bind = Robolectric.buildActivity(ThirdPlatfromBindActivity.class, new Intent()
                .putExtra("auth_type", OAuthApiFactory.ThirdPartyType.QQ).putExtra("uid", "qq-openid-1")).setup().get();
        Fragment host = bind.getSupportFragmentManager().findFragmentById(android.R.id.content);
        bind.findViewById(R.id.bottomBtn).performClick();
        // executePendingTransactions completes the child transaction started by the click, so the
        // login fragment is present when the children are scanned.
        host.getChildFragmentManager().executePendingTransactions();
        View login = null;
        // The login fragment is found by type; if no child matched, login would stay null and the
        // lookups below would throw.
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (f instanceof ThirdLoginFragment) {
                login = f.getView();
            }
        }
        ((EditText) login.findViewById(R.id.txtMobile)).setText("13800000001");
        ((EditText) login.findViewById(R.id.txtPassword)).setText("abc12345");
        login.findViewById(R.id.btnSubmit).performClick();
        settle();
        // The new thirdParties row ties the QQ uid to the existing member's MemberID.
        assertEquals("80000001", Backend.store().find("thirdParties", "UID", "qq-openid-1").get("MemberID").getAsString());
        assertTrue(bind.isFinishing());
    }
}

/*
 * Pushes EditEmailFragment, built from the signed-in member's GuestInfo, onto the back stack of a
 * plain host activity, then types an address and confirms. The first test checks four effects: the
 * listener callback, the guest record for MemberID 80000001, the toast, and the fragment popping
 * off the back stack. The second test only checks that an address whose domain has an extra label
 * is stored.
 */
package com.gallalia.UI.fragment.My;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.entity.GuestInfo;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Changing the e-mail address, pushed over a member screen (nothing in the program opens it). */
public class EditEmailFragmentTest extends AppTest {

    @Test
    public void newAddressIsSavedAndTheScreenCloses() {
        signIn("13800000001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A one-element array lets the listener lambda record the address, because a lambda can
        // only capture effectively final locals.
        String[] shown = new String[1];
        EditEmailFragment edit = EditEmailFragment.newInstance(GuestInfo.GetInstance());
        edit.setListener(email -> shown[0] = email);
        // addToBackStack gives the last assertion something to observe: the screen closing shows
        // as the back-stack count dropping to zero.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, edit).addToBackStack(null).commit();
        settle();
        ((EditText) host.findViewById(R.id.txtEmail)).setText("zhang.san@example.com");
        host.findViewById(R.id.btnYes).performClick();
        settle();
        assertEquals("zhang.san@example.com", shown[0]);
        assertEquals("zhang.san@example.com", Backend.store().find("guests", "MemberID", "80000001").get("Email").getAsString());
        assertEquals("邮箱修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, host.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void addressWithASubdomainIsSaved() {
        signIn("13800000001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                EditEmailFragment.newInstance(GuestInfo.GetInstance())).addToBackStack(null).commit();
        settle();
        ((EditText) host.findViewById(R.id.txtEmail)).setText("li@mail.example.com");
        host.findViewById(R.id.btnYes).performClick();
        settle();
        assertEquals("li@mail.example.com", Backend.store().find("guests", "MemberID", "80000001").get("Email").getAsString());
    }
}

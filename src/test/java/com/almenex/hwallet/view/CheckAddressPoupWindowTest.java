/*
 * Tests that CheckAddressPoupWindow lists the signed-in member's mailing addresses and passes the
 * chosen one to onSelectPerson. The choice is read only after the save button is clicked.
 */
package com.almenex.hwallet.view;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.gallalia.R;
import com.gallalia.entity.MailAddress;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CheckAddressPoupWindowTest extends AppTest {

    @Test
    public void aMailingAddressIsChosenFromTheList() {
        signIn("13800000001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A one-element array lets the anonymous listener store its result, since captured locals
        // must be effectively final.
        MailAddress[] chosen = new MailAddress[1];
        CheckAddressPoupWindow popup = new CheckAddressPoupWindow(host, null);
        popup.SetCheckAddressPoupWindowListener(new CheckAddressPoupWindow.AddressPopupListener() {
            @Override
            public void onSelectPerson(MailAddress mailAddress) {
                chosen[0] = mailAddress;
            }

            @Override
            public void onClickSystemContant() {
            }

            @Override
            public void onEditAddress(MailAddress mailAddress) {
            }
        });
        popup.setData("选择邮寄地址", null, -1);
        settle();
        ListView list = popup.getContentView().findViewById(R.id.placeorder_room_preference_room_hobbys_lv_id);
        // Selects the first row by position; the test reads the choice only after the save click
        // below.
        list.performItemClick(null, 0, 0);
        popup.getContentView().findViewById(R.id.placeorder_room_preference_save_btn_id).performClick();
        // The Address field of the first listed address is expected to come back.
        assertEquals("西藏中路 100 号", chosen[0].Address);
    }
}

/*
 * Opens the invoice title picker for an order as a signed-in member. It taps the first title and
 * checks that the activity returns it with RESULT_OK.
 */
package com.almenex.hotel.order.createorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.gallalia.R;
import com.gallalia.entity.InvoiceTitle;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class InvoiceCheckActivityTest extends AppTest {

    @Test
    public void pickedTitleIsReturned() {
        signIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvoiceCheckActivity.class).putExtra("orderId", "R20001");
        InvoiceCheckActivity activity = Robolectric.buildActivity(InvoiceCheckActivity.class, intent).setup().get();
        settle();
        ListView list = (ListView) activity.findViewById(R.id.act_invoice_check_list);
        // populateItems makes the ListView build its rows, without which getChildAt(0) would be
        // null.
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.click_invoice_item_rl).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The picked title comes back as a serializable InvoiceTitle under currentSelectInvoice.
        InvoiceTitle title = (InvoiceTitle) shadowOf(activity).getResultIntent().getSerializableExtra("currentSelectInvoice");
        assertEquals("上海悦途科技有限公司", title.Title);
    }
}

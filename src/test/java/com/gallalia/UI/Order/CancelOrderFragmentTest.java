/*
 * Cancels a hotel order from its detail screen and checks the outcome in three places: the
 * confirmation dialog, the toast, and the order record in the backend store. The signed-in member
 * opens order R20001 through the detail activity's intent extras. The order's cancel button opens
 * a dialog, and tapping the dialog's own cancel button confirms. Each action is followed by
 * settle() before the checks that read its effects.
 */
package com.gallalia.UI.Order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.almenex.htrip.htripv2.FMHtripBaseV2Test;
import com.almenex.profile.order.HotelOrderDetailActivity;
import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CancelOrderFragmentTest extends AppTest {

    @Test
    public void orderIsCancelledFromItsDetail() {
        signIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelOrderDetailActivity.class)
                .putExtra("HOTELORDERDETAIL_orderNumber", "R20001").putExtra("HOTELORDERDETAIL_orderId", "R20001")
                .putExtra("HOTELORDERDETAIL_HotelRegion", "0");
        HotelOrderDetailActivity activity = Robolectric.buildActivity(HotelOrderDetailActivity.class, intent).setup().get();
        settle();
        activity.findViewById(R.id.btnCancelOrder).performClick();
        // Idling the main looper lets the dialog opened by the click be shown before
        // ShadowDialog.getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog's confirm button carries the same text as the action it confirms, so the tap
        // below finds it by that text.
        assertEquals("取消订单", ((TextView) form.findViewById(R.id.btnCancel)).getText().toString());
        FMHtripBaseV2Test.tap(form, "取消订单");
        settle();
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        // "X" is the status the store holds for the order, looked up by its resno, once the
        // cancellation has gone through.
        assertEquals("X", Backend.store().find("orders", "resno", "R20001").get("status").getAsString());
    }
}

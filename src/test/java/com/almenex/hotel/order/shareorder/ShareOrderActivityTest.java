package com.almenex.hotel.order.shareorder;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.almenex.hotel.order.shareorder.model.OrderShareModel;
import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.testing.AppTest;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ShareOrderActivityTest extends AppTest {

    private ShareOrderActivity open(int maxShareCount) {
        OrderShareModel model = new Gson().fromJson("{\"IsSupportOrderShare\":true,\"maxShareCount\":3,\"orderShareTitle\":\"共享给同住人\"}",
                OrderShareModel.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareOrderActivity.class).putExtra("isEdit", true)
                .putExtra("orderID", "R20001").putExtra("checkInDate", "2027-01-10").putExtra("checkOutDate", "2027-01-12")
                .putExtra("orderShareModel", model).putExtra("maxShareCount", maxShareCount);
        ShareOrderActivity activity = Robolectric.buildActivity(ShareOrderActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private ShareOrderActivity shareWith(String name, String mobile) {
        ShareOrderActivity activity = open(3);
        ((EditText) activity.findViewById(R.id.shareOrderEditItemNameET)).setText(name);
        ((EditText) activity.findViewById(R.id.shareOrderEditItemMobileET)).setText(mobile);
        humanPause();
        activity.findViewById(R.id.shareOrderEditNotifyTV).performClick();
        settle();
        return activity;
    }

    /** Taps closer than 0.5 s count as a double tap (DisplayUtils.isFastClick): wait as a user would. */
    private static void humanPause() {
        try {
            Thread.sleep(550);
        } catch (InterruptedException ex) {
            throw new AssertionError(ex);
        }
    }

    @Test
    public void coGuestIsAddedToTheOrder() {
        signIn("13800000001");
        shareWith("王芳", "13900000002");
        assertEquals("13900000002", Backend.store().find("orderShares", "orderId", "R20001").get("memberMobile").getAsString());
    }

    @Test
    public void addingPastTheLimitSaysTheLimitIsReached() {
        signIn("13800000001");
        open(1).findViewById(R.id.shareOrderEditAddMoreTV).performClick();
        assertEquals("同住人已达上限", toastText());
    }

    @Test
    public void ownMobileIsNotShared() {
        signIn("13800000001");
        shareWith("张三", "13800000001");
        assertEquals(0, Backend.store().table("orderShares").size());
    }
}

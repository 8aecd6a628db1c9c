/*
 * Tests the coupon screens of a signed-in member. The list shows the coupons of the type chosen in
 * the GalleryFlow, and the add button opens AlmeNexAddCouponActivity with that type's name as the
 * "category" extra. Each test builds a fresh activity and calls settle() before reading any list
 * or outcome. The last test exchanges one code twice through two separate exchange screens: the
 * first attempt closes its screen and stores the coupon, and the second stays open with an error
 * message.
 */
package com.almenex.hwallet.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.almenex.hwallet.coupon.entity.CouponTypeEntity;
import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AlmeNexCouponActivityTest extends AppTest {

    @Test
    public void couponsOfTheFirstTypeAreListedAndAddOpensTheExchange() {
        signIn("13800000001");
        AlmeNexCouponActivity activity = Robolectric.buildActivity(AlmeNexCouponActivity.class).setup().get();
        settle();
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.coupon_list_rv)).getAdapter().getItemCount());
        activity.findViewById(R.id.coupon_add_btn).performClick();
        assertEquals(AlmeNexAddCouponActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theGalleryWrapsAroundToTheFirstTypeAndListsItsCoupons() {
        signIn("13800000001");
        AlmeNexCouponActivity activity = Robolectric.buildActivity(AlmeNexCouponActivity.class).setup().get();
        // The click position equals the number of types, one past the last index, and the gallery
        // is expected to wrap it to the first type. With n types, position n must list the same
        // single coupon the screen starts with.
        int wrapped = CouponTypeEntity.createCouponTypeList().size();
        ((GalleryFlow) activity.findViewById(R.id.coupon_type_gallery)).performItemClick(null, wrapped, wrapped);
        settle();
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.coupon_list_rv)).getAdapter().getItemCount());
    }

    @Test
    public void addTellsTheExchangeTheShownCouponType() {
        signIn("13800000001");
        AlmeNexCouponActivity activity = Robolectric.buildActivity(AlmeNexCouponActivity.class).setup().get();
        ((GalleryFlow) activity.findViewById(R.id.coupon_type_gallery)).performItemClick(null, 2, 2);
        settle();
        activity.findViewById(R.id.coupon_add_btn).performClick();
        // The extra must equal the name at index 2 of createCouponTypeList, the same position
        // clicked in the gallery.
        assertEquals(CouponTypeEntity.createCouponTypeList().get(2).couponTypeName,
                shadowOf(activity).getNextStartedActivity().getStringExtra("category"));
    }

    @Test
    public void aCouponCodeIsExchangedOnlyOnce() {
        signIn("13800000001");
        AlmeNexAddCouponActivity activity = Robolectric.buildActivity(AlmeNexAddCouponActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.add_coupon_code_et)).setText("GIFT2026");
        activity.findViewById(R.id.add_coupon_submit_btn).performClick();
        settle();
        // A finishing activity shows that the code was accepted, and the stored coupons record
        // with that TicketNo confirms the exchange.
        assertTrue(activity.isFinishing());
        assertNotNull(Backend.store().find("coupons", "TicketNo", "GIFT2026"));

        // A second, separate screen submits the same code, so the rejection must come from the
        // stored state, not from this activity.
        AlmeNexAddCouponActivity again = Robolectric.buildActivity(AlmeNexAddCouponActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.add_coupon_code_et)).setText("GIFT2026");
        again.findViewById(R.id.add_coupon_submit_btn).performClick();
        settle();
        // On rejection the screen stays open and shows the message in add_coupon_msg_tv instead.
        assertFalse(again.isFinishing());
        assertEquals("券码无效或已被使用", ((TextView) again.findViewById(R.id.add_coupon_msg_tv)).getText().toString());
    }
}

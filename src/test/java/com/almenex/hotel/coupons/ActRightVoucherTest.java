/*
 * Tests the benefit-ticket picker on the plain Robolectric runner, without the app test base. A
 * group of two breakfast tickets is put in AppStateManager, the picker opens with a limit of one,
 * and saving writes the selection back into the shared group list, which the test reads again.
 */
package com.almenex.hotel.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.almenex.common.AppStateManager;
import com.almenex.hotel.coupons.model.BenefitGroupItem;
import com.almenex.hotel.coupons.model.EcouponItem77;
import com.gallalia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ActRightVoucherTest {

    /**
     * Builds a selectable, enabled ticket of coupon type 3 with the given number. Only the number
     * differs between tickets.
     */
    private static EcouponItem77 ticket(String no) {
        EcouponItem77 item = new EcouponItem77();
        item.setMultiple(true);
        item.setCouponType(3);
        item.setCouponName("单人早餐券");
        item.setTiketNo(no);
        item.setEnable(true);
        return item;
    }

    private static void tap(RecyclerView list, int position) {
        // Measuring and laying the list out at 1000 by 2000 creates the view holders.
        // findViewHolderForAdapterPosition returns null before any layout.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void pickedTicketsAreSavedUpToTheLimit() {
        BenefitGroupItem group = new BenefitGroupItem();
        group.setName("早餐券");
        group.setBenefitList(new ArrayList<>(Arrays.asList(ticket("B9001"), ticket("B9002"))));
        AppStateManager.setBenefitGroups(new ArrayList<>(Arrays.asList(group)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActRightVoucher.class).putExtra("maxSelectCount", 1);
        ActRightVoucher activity = Robolectric.buildActivity(ActRightVoucher.class, intent).setup().get();
        RecyclerView coupons = (RecyclerView) activity.findViewById(R.id.act_right_voucher_coupons);
        tap(coupons, 0);
        // With maxSelectCount 1 the second tap must be refused. After saving, only the first
        // ticket is selected and the group counts one.
        tap(coupons, 1);
        activity.findViewById(R.id.act_right_voucher_save).performClick();
        // RESULT_OK on the picker shows that the save went through before the group is read back.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        BenefitGroupItem saved = AppStateManager.getBenefitGroups().get(0);
        assertEquals(1, saved.getSelectVoucherNum());
        assertTrue(saved.getBenefitList().get(0).isSelected());
        assertTrue(!saved.getBenefitList().get(1).isSelected());
    }
}

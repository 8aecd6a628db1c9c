/*
 * Hosts one ordering sub-step chosen by the fragmentType extra. The value aliCredit puts the
 * authorize fragment in the content area; breakfastOrder, and any other value, shows a breakfast
 * purchase dialog fragment fed from many intent extras. Each path sets RESULT_OK (-1) on success
 * and then finishes, so callers need to start it for a result. A recreated instance adds nothing,
 * because the fragment manager restores the existing fragment.
 */
package com.almenex.hotel.order.createorder.china;

import android.content.Intent;
import android.os.Bundle;

import com.almenex.alicredit.AliCreditAuthorizeFragment;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.UI.Order.BuyBreakfastFragment;
import com.gallalia.entity.BuyBreakfastResult;

/**
 * 下单子步骤容器：加购早餐（fragmentType breakfast / breakfastOrder）或信用住授权（aliCredit），成功时返回 RESULT_OK
 */
public class PlaceOrderChinaFragmentActivity extends AbstractBaseActivity implements AliCreditAuthorizeFragment.AuthorizeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the restored fragment is already attached, and adding another would
        // stack a duplicate.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = getIntent();
        String type = intent.getStringExtra("fragmentType");
        // Calling equals on the literal keeps a missing extra (null) from throwing; a null type
        // falls through to the last branch.
        if ("aliCredit".equals(type)) {
            fm.beginTransaction().replace(android.R.id.content, AliCreditAuthorizeFragment.newInstance(new FinishOnAuthorizeListener(),
                    intent.getStringExtra("memberName"), intent.getStringExtra("mobile"), intent.getStringExtra("conditions"))).commit();
        } else if ("breakfastOrder".equals(type)) {
            // Order-based purchase: reservation and receive numbers come from the intent, and
            // maxCount, discount and price default to 0 when absent.
            BuyBreakfastFragment.newInstance(intent.getStringExtra("resNo"), intent.getStringExtra("receiveNo"), intent.getIntExtra("maxCount", 0),
                    intent.getStringExtra("remark"), true, true, new BuyBreakfastFragment.BreakfastCallback() {
                        @Override
                        public void onBreakfastResult(BuyBreakfastResult result) {
                            // Only a non-null, non-cancelled result is returned, under "buyBreakfastInfo" with RESULT_OK
                            // (-1). Otherwise it just finishes.
                            if ((result != null) && (!result.isCancel)) {
                                Intent intent = new Intent();
                                intent.putExtra("buyBreakfastInfo", result);
                                setResult(-1, intent);
                            }
                            finish();
                        }
                    }, intent.getDoubleExtra("discount", 0),
                    false, intent.getFloatExtra("price", 0), intent.getStringExtra("breakfastTip"), intent.getStringExtra("hotelId"),
                    intent.getStringExtra("checkInDate"), intent.getStringExtra("prePageNumStr")).show(fm, "breakfast");
        } else {
            // Default branch, also taken when fragmentType is missing. breakfastNum, nightNum and
            // maxCount default to 1 and payDisabled to false, and any buyBreakfastInfo passed in
            // is handed to the fragment.
            BuyBreakfastFragment.newInstance(new BuyBreakfastFragment.BreakfastCallback() {
                @Override
                public void onBreakfastResult(BuyBreakfastResult result) {
                    // A null or cancelled result finishes with no result set, so the caller sees RESULT_CANCELED.
                    // Otherwise RESULT_OK carries "buyBreakfastInfo".
                    if ((result != null) && (!result.isCancel)) {
                        Intent intent = new Intent();
                        intent.putExtra("buyBreakfastInfo", result);
                        setResult(-1, intent);
                    }
                    finish();
                }
            }, intent.getIntExtra("breakfastNum", 1),
                    intent.getIntExtra("nightNum", 1), (BuyBreakfastResult) intent.getSerializableExtra("buyBreakfastInfo"),
                    intent.getBooleanExtra("payDisabled", false), intent.getIntExtra("maxCount", 1), intent.getStringExtra("discountInfo"),
                    intent.getFloatExtra("price", 0), intent.getStringExtra("remark"), intent.getStringExtra("hotelId"),
                    intent.getStringExtra("checkInDate"), intent.getStringExtra("prePageNumStr")).show(fm, "breakfast");
        }
    }

    /**
     * Reached when the system recreated the credit-stay fragment, which then falls back to its
     * activity as listener; it ends the same way as FinishOnAuthorizeListener.
     */
    @Override
    public void onAuthorized() {
        new FinishOnAuthorizeListener().onAuthorized();
    }

    /**
     * Non-static inner class, so its setResult and finish calls act on the enclosing activity.
     */
    private class FinishOnAuthorizeListener implements AliCreditAuthorizeFragment.AuthorizeListener {

        @Override
        public void onAuthorized() {
            // -1 is Activity.RESULT_OK. The activity closes as soon as authorization succeeds.
            setResult(-1);
            finish();
        }
    }
}

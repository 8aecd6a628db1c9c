/*
 * Lets the user pick benefit vouchers group by group, with a horizontal strip of groups on top and
 * the chosen group's coupons below. Groups are taken from AppStateManager into local
 * BenefitGroupItem instances. Taps change the selection flags and each group's selected count.
 * Save writes the list back to AppStateManager before returning RESULT_OK, while back finishes
 * without writing. selectedGroup, set by GroupSelectListener, tells the coupon taps which group
 * they act on, and the extras limit adding type-3 coupons in multi-select groups.
 */
package com.almenex.hotel.coupons;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.almenex.common.AppStateManager;
import com.almenex.hotel.coupons.adapter.CouponListAdapter;
import com.almenex.hotel.coupons.adapter.VoucherTypeAdapter;
import com.almenex.hotel.coupons.model.BenefitGroupItem;
import com.almenex.hotel.coupons.model.EcouponItem77;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 权益券选择页：分组来自 AppStateManager.getBenefitGroups()，保存后写回并返回 RESULT_OK
 * （extras noStackAllowed、noMixAllowed、maxSelectCount）
 */
public class ActRightVoucher extends AbstractBaseActivity {

    Context context;
    List<BenefitGroupItem> benefitGroups = new ArrayList<>();
    /**
     * Index into benefitGroups of the group on show. It starts at 0 and changes only through
     * GroupSelectListener.
     */
    int selectedGroup;
    VoucherTypeAdapter typeAdapter;
    /**
     * Shows the chosen group's coupons. The tap callback below does all of the selection work.
     */
    CouponListAdapter couponAdapter;
    View emptyView;
    RecyclerView couponListView;
    boolean noStackAllowed;
    boolean noMixAllowed;
    int maxSelectCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_right_voucher);
        context = this;
        noStackAllowed = getIntent().getBooleanExtra("noStackAllowed", false);
        noMixAllowed = getIntent().getBooleanExtra("noMixAllowed", false);
        // Both flags default to false and maxSelectCount defaults to 1. With these defaults only
        // the count limit applies, so a multi-select type-3 group takes a single coupon.
        maxSelectCount = getIntent().getIntExtra("maxSelectCount", 1);
        if (!CommonUtils.isEmpty(AppStateManager.getBenefitGroups())) {
            for (BenefitGroupItem item : AppStateManager.getBenefitGroups()) {
                // Each stored group is wrapped in a new BenefitGroupItem built from it. Taps act
                // on these instances, and only save hands the list back to AppStateManager.
                benefitGroups.add(new BenefitGroupItem(item));
            }
        }
        findViewById(R.id.act_right_voucher_back).setOnClickListener(v -> finish());
        findViewById(R.id.act_right_voucher_save).setOnClickListener(new View.OnClickListener() {
            /**
             * Stores the groups before setting RESULT_OK and finishing, so they are in place when the
             * result arrives.
             */
            public void onClick(View view) {
                AppStateManager.setBenefitGroups(benefitGroups);
                setResult(RESULT_OK);
                finish();
            }
        });
        emptyView = findViewById(R.id.act_right_voucher_empty);
        RecyclerView typeListView = (RecyclerView) findViewById(R.id.act_right_voucher_types);
        typeListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        typeAdapter = new VoucherTypeAdapter(this);
        typeAdapter.setOnTypeSelectedListener(new GroupSelectListener());
        typeListView.setAdapter(typeAdapter);
        couponListView = (RecyclerView) findViewById(R.id.act_right_voucher_coupons);
        couponListView.setLayoutManager(new LinearLayoutManager(this));
        couponAdapter = new CouponListAdapter(this, new CouponListAdapter.CouponListener() {
            public void onItemClick(int position) {
                // Acts on the group selectedGroup points to. An empty coupon list or a position
                // outside it does nothing.
                BenefitGroupItem groupItem = (BenefitGroupItem)benefitGroups.get(selectedGroup);
                if (!CommonUtils.isEmpty(groupItem.getBenefitList()) && position >= 0 && position < groupItem.getBenefitList().size()) {
                    // The first coupon decides the mode for the whole group. Multi-select counts up and down,
                    // while single-select allows at most one.
                    if (((EcouponItem77)groupItem.getBenefitList().get(0)).isMultiple()) {
                        EcouponItem77 coupon = (EcouponItem77)groupItem.getBenefitList().get(position);
                        int count;
                        if (coupon.isSelected()) {
                            count = groupItem.getSelectVoucherNum();
                            groupItem.setSelectVoucherNum(count - 1);
                        } else {
                            // These limits apply only when adding a coupon of type 3. Deselecting is always
                            // allowed.
                            if (((EcouponItem77)groupItem.getBenefitList().get(0)).getCouponType() == 3) {
                                // The checks run in the order noStackAllowed, noMixAllowed, then
                                // the count, so only the first failing rule's toast shows. With
                                // maxSelectCount 2 and two coupons already chosen, a third tap
                                // shows str_592 and changes nothing.
                                if (noStackAllowed) {
                                    ToastUtils.showRes(context, R.string.msg_161);
                                    return;
                                }

                                if (noMixAllowed) {
                                    ToastUtils.showRes(context, R.string.msg_191);
                                    return;
                                }

                                if (groupItem.getSelectVoucherNum() >= maxSelectCount) {
                                    ToastUtils.showRes(context, R.string.str_592);
                                    return;
                                }
                            }

                            count = groupItem.getSelectVoucherNum();
                            groupItem.setSelectVoucherNum(count + 1);
                        }

                        // Flipped after the count changes, so the count follows the state before the tap.
                        coupon.setSelected(!coupon.isSelected());
                    } else {
                        // Clears every coupon, then sets the tapped one. Tapping the selected one leaves none
                        // selected and a count of 0.
                        boolean selected = !((EcouponItem77)groupItem.getBenefitList().get(position)).isSelected();
                        // Tapping a coupon other than the selected one moves the selection to it,
                        // and the count stays 1.
                        int selectNum = selected ? 1 : 0;
                        groupItem.setSelectVoucherNum(selectNum);
                        Iterator iterator = groupItem.getBenefitList().iterator();

                        while(iterator.hasNext()) {
                            ((EcouponItem77)iterator.next()).setSelected(false);
                        }

                        ((EcouponItem77)groupItem.getBenefitList().get(position)).setSelected(selected);
                    }

                    // Both lists are reset so the group counts and check icons redraw.
                    typeAdapter.setItems(benefitGroups);
                    couponAdapter.setItems(groupItem.getBenefitList());
                }

            }

            public void onTipsShown() {
            }
        });
        couponListView.setAdapter(couponAdapter);
        // The strip is filled even when there are no groups. In that case the empty view replaces
        // the coupon list and no group is selected.
        typeAdapter.setItems(benefitGroups);
        if (benefitGroups.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            couponListView.setVisibility(View.GONE);
        } else {
            // Selects the first group through the same path a strip tap uses, which sets
            // selectedGroup to 0 and fills the coupon list.
            new GroupSelectListener().onItemClick(0);
        }
    }

    /**
     * Handles taps on the group strip and the initial selection made in onCreate.
     */
    private class GroupSelectListener implements VoucherTypeAdapter.OnTypeSelectedListener {

        /**
         * Switches the shown coupon group. With no groups or a position out of range, nothing changes.
         */
        public void onItemClick(int position) {
            if (!CommonUtils.isEmpty(benefitGroups) && position >= 0 && position < benefitGroups.size()) {
                // Stored first because coupon taps index benefitGroups by selectedGroup.
                selectedGroup = position;
                // The strip's highlight moves even when the new group has no coupons.
                typeAdapter.setSelectedPosition(position);
                if (CommonUtils.isEmpty(((BenefitGroupItem)benefitGroups.get(position)).getBenefitList())) {
                    // With no coupons only the empty view shows, and the coupon adapter is not refreshed.
                    emptyView.setVisibility(View.VISIBLE);
                    couponListView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    couponListView.setVisibility(View.VISIBLE);
                    couponAdapter.setItems(((BenefitGroupItem)benefitGroups.get(position)).getBenefitList());
                }

            }
        }
    }
}

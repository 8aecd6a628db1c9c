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
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 权益券选择页：分组来自 AppStateManager.getBenefitGroups()，保存后写回并返回 RESULT_OK
 * （extras noStackAllowed、noMixAllowed、maxSelectCount）
 */
public class ActRightVoucher extends AbstractBaseActivity {

    Context context;
    List<BenefitGroupItem> benefitGroups = new ArrayList<>();
    int selectedGroup;
    VoucherTypeAdapter typeAdapter;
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
        maxSelectCount = getIntent().getIntExtra("maxSelectCount", 1);
        if (!CommonUtils.isEmpty(AppStateManager.getBenefitGroups())) {
            for (BenefitGroupItem item : AppStateManager.getBenefitGroups()) {
                benefitGroups.add(new BenefitGroupItem(item));
            }
        }
        findViewById(R.id.act_right_voucher_back).setOnClickListener(v -> finish());
        findViewById(R.id.act_right_voucher_save).setOnClickListener(new ActRightVoucher$1(this));
        emptyView = findViewById(R.id.act_right_voucher_empty);
        RecyclerView typeListView = (RecyclerView) findViewById(R.id.act_right_voucher_types);
        typeListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        typeAdapter = new VoucherTypeAdapter(this);
        typeAdapter.setOnTypeSelectedListener(new ActRightVoucher$2(this));
        typeListView.setAdapter(typeAdapter);
        couponListView = (RecyclerView) findViewById(R.id.act_right_voucher_coupons);
        couponListView.setLayoutManager(new LinearLayoutManager(this));
        couponAdapter = new CouponListAdapter(this, new ActRightVoucher$3(this));
        couponListView.setAdapter(couponAdapter);
        typeAdapter.setItems(benefitGroups);
        if (benefitGroups.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            couponListView.setVisibility(View.GONE);
        } else {
            new ActRightVoucher$2(this).onItemClick(0);
        }
    }
}

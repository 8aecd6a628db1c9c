/*
 * Shows the member's coupons grouped by type. A GalleryFlow of the fixed types from
 * CouponTypeEntity picks the current type, and showType loads that type's coupons through
 * CouponListRequest into the RecyclerView adapter. Tapping a coupon asks SingleCouponRequest for
 * its details and shows the usage rules below the list. The add button opens
 * AlmeNexAddCouponActivity with the current type's name, and a successful return reloads the same
 * type.
 */
package com.almenex.hwallet.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.almenex.hwallet.coupon.adapter.CouponListAdapter;
import com.almenex.hwallet.coupon.adapter.CouponTypeAdapter;
import com.almenex.hwallet.coupon.entity.BaseCouponEntity;
import com.almenex.hwallet.coupon.entity.CouponTypeEntity;
import com.almenex.hwallet.coupon.entity.SingleCouponEntity;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;

import java.util.List;

/**
 * 我的优惠券：coupons of the chosen type (gallery of types), their rules, and adding one by code.
 */
public class AlmeNexCouponActivity extends AbstractBaseActivity implements CouponListRequest.CouponListListener,
        CouponListAdapter.CouponListListener, SingleCouponRequest.CouponInfoListener {
    private static final int REQUEST_ADD = 1;

    private List<CouponTypeEntity> types;
    /**
     * Set by showType(0) at the end of onCreate, and read by the add button, the reload after
     * adding, and the list adapter.
     */
    private CouponTypeEntity currentType;
    private CouponListAdapter listAdapter;
    private CouponListRequest listRequest;
    private TextView emptyTv, rulesTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_almenex_coupon);
        emptyTv = (TextView) findViewById(R.id.coupon_empty_tv);
        rulesTv = (TextView) findViewById(R.id.coupon_rules_tv);
        RecyclerView listView = (RecyclerView) findViewById(R.id.coupon_list_rv);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new CouponListAdapter(this, this);
        listView.setAdapter(listAdapter);
        types = CouponTypeEntity.createCouponTypeList();
        CouponTypeAdapter typeAdapter = new CouponTypeAdapter(this);
        typeAdapter.setData(types);
        GalleryFlow gallery = (GalleryFlow) findViewById(R.id.coupon_type_gallery);
        gallery.setAdapter(typeAdapter);
        gallery.setOnItemClickListener((parent, view, position, id) -> showType(position));
        findViewById(R.id.coupon_add_btn).setOnClickListener(v ->
                startActivityForResult(new Intent(this, AlmeNexAddCouponActivity.class)
                        .putExtra("category", currentType.couponTypeName), REQUEST_ADD));
        listRequest = new CouponListRequest(this, this, null);
        showType(0);
    }

    private void showType(int position) {
        // The gallery scrolls endlessly: its positions wrap around the types, as in CouponTypeAdapter.
        currentType = types.get(position % types.size());
        // Rules of a coupon from the previous type are cleared, so they are not shown beside the
        // new list.
        rulesTv.setText(null);
        listRequest.loadCoupons(currentType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD && resultCode == RESULT_OK) {
            listRequest.loadCoupons(currentType);
        }
    }

    @Override
    public void onCouponsLoaded(List<BaseCouponEntity> list) {
        listAdapter.setData(list, currentType);
        // The empty hint shows for a null or empty reply and is hidden otherwise.
        emptyTv.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(int position) {
        BaseCouponEntity entity = listAdapter.getEntity(position);
        // A null entity for the tapped position is skipped; otherwise the coupon's TicketId is
        // requested, and onCouponInfo fills the rules text.
        if (entity != null) {
            new SingleCouponRequest(this, this).requestCouponInfo(entity.TicketId);
        }
    }

    @Override
    public void onActionClick() {
    }

    @Override
    public void onCouponInfo(SingleCouponEntity entity) {
        rulesTv.setText(entity.getUsedRules());
    }
}

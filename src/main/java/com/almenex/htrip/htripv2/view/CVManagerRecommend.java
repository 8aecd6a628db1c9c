/*
 * Shows a titled, horizontally scrolling list of electronic coupons taken from a manager
 * recommendation. init builds the list once with a CouponRecommendAdapter. Each setData call
 * either hides the whole view when there are no coupons, or shows it and hands the coupon list,
 * page number and type to the adapter.
 */
package com.almenex.htrip.htripv2.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.htrip.htripv2.adapter.CouponRecommendAdapter;
import com.almenex.htrip.multiphtrip.model.hotel.richdetail.ManagerRecommend;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;

public class CVManagerRecommend extends LinearLayout {
    private TextView titleTv;
    private RecyclerView recommendRv;
    private CouponRecommendAdapter adapter;

    public CVManagerRecommend(Context context) {
        super(context);
        init(context);
    }

    public CVManagerRecommend(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVManagerRecommend(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context mContext) {
        LayoutInflater.from(mContext).inflate(R.layout.fm_htrip_detail_manager_recommend, this);
        titleTv = (TextView) findViewById(R.id.htripDetailManagerRecommendTitleTv);
        recommendRv = (RecyclerView)findViewById(R.id.htripDetailManagerRecommendRv);
        // A horizontal LinearLayoutManager makes the coupons scroll side to side in a single row.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendRv.setLayoutManager(manager);
        adapter = new CouponRecommendAdapter(mContext);
        recommendRv.setAdapter(adapter);

    }

    /**
     * pageNum and type are not used here and are passed unchanged to the adapter.
     */
    public void setData(ManagerRecommend managerRecommend, String pageNum, int type) {
        // A null recommendation, a missing coupon module or an empty coupon list all hide the
        // view. For GONE the view takes no space.
        if (managerRecommend == null || managerRecommend.getElectronicCouponModule() == null
                || CommonUtils.isEmpty(managerRecommend.getElectronicCouponModule().getElectronicCoupons())){
            setVisibility(View.GONE);
            return;
        }
        // Visibility is set back to VISIBLE on each call that has data, so a view hidden by an
        // earlier empty call reappears.
        setVisibility(View.VISIBLE);
        titleTv.setText(managerRecommend.getName());
        if (managerRecommend.getElectronicCouponModule()!=null) {
            adapter.setData(managerRecommend.getElectronicCouponModule().getElectronicCoupons(),pageNum,type);
        }
    }

}

/*
 * Hosts the lower part of the landscape hotel detail page: the facilities view, a guarantee view
 * and a container of service groups fetched by HighStarFooterLoader. The placeholder footer shows
 * from construction until either sethotelinfo runs or a loaded footer arrives; it is then hidden
 * and emptied. refreshFooterHotel starts the load, and the loader calls back
 * onBasicFooterfomation, which rebuilds the container with one HotelDetailLandFooterItem per group
 * that has services. setPageNumStr must come before the load result, because each item takes the
 * string only when it is created.
 */
package com.almenex.new_hotel.view.hotelland;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.almenex.new_hotel.Entity.hotelbasicinfo.HotelBasicInfo;
import com.almenex.new_hotel.Entity.hotelland.hotellandfootinfo.HoteldetailFooterInfo;
import com.almenex.new_hotel.hoteldetail.request.HighStarFooterLoader;
import com.almenex.new_hotel.view.widget.HotelDetailGuaranteeView;
import com.gallalia.R;

/**
 * 横版下方详情页面
 */
public class HotelDetailLandFooterView extends LinearLayout implements HighStarFooterLoader.FooterListener{

    private Context context;
    private View view;
    private HotelDetailLandFacilitiesView facilitiesView;
    private LinearLayout containerll;
    private HotelDetailLandErrorFooterView errorFooterView;
    private HotelDetailGuaranteeView guaranteeView;

    private HotelBasicInfo hotelinfo;
    private HighStarFooterLoader presenter;
    private String hotelId;
    String pageNumStr;

    public HotelDetailLandFooterView(Context context) {
        super(context);
        init(context);
    }

    public HotelDetailLandFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotelDetailLandFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.layout_hoteldetail_hotellandfooter, this);
        initView();
        initData();
    }

    private void initView() {
        facilitiesView = (HotelDetailLandFacilitiesView) view.findViewById(R.id.layout_hoteldetailland_footfacilitiesview);
        containerll = (LinearLayout) view.findViewById(R.id.layout_hoteldetailland_footll);
        errorFooterView = (HotelDetailLandErrorFooterView) view.findViewById(R.id.layout_hoteldetailland_errorfootview);
        guaranteeView = (HotelDetailGuaranteeView) view.findViewById(R.id.hoteldetail_footviewguarantee);
    }

    private void initData() {
        errorFooterView.setVisibility(VISIBLE);
        // The loader reports back to this view, so the listener must be set before
        // refreshFooterHotel triggers a load.
        presenter = new HighStarFooterLoader(context);
        presenter.setListener(this);
    }

    public void setPageNumStr(String pageNumStr) {
        this.pageNumStr = pageNumStr;
    }

    public void refreshFooterHotel(String hotelId) {
        this.hotelId = hotelId;
        presenter.loadFooterInfo(hotelId);
    }

    @Override
    public void onBasicFooterfomation(HoteldetailFooterInfo footerInfo) {
        // A null result or a null group list leaves the placeholder and any existing groups in
        // place. Otherwise old groups are cleared before new ones are added, so repeated loads do
        // not stack up.
        if (footerInfo != null && footerInfo.SpecialServiceGroup != null) {
            errorFooterView.setVisibility(GONE);
            errorFooterView.onDestoryView();
            containerll.removeAllViews();
            for (int i = 0; i < footerInfo.SpecialServiceGroup.size(); i++) {
                // Groups with a null or empty service list get no item, so 3 groups with one of
                // them empty yield 2 items.
                if (footerInfo.SpecialServiceGroup.get(i).SpecialServiceList != null && footerInfo.SpecialServiceGroup.get(i).SpecialServiceList.size() > 0) {
                    HotelDetailLandFooterItem footerItem = new HotelDetailLandFooterItem(context);
                    footerItem.setItemData(footerInfo.SpecialServiceGroup.get(i));
                    footerItem.setPageNumStr(pageNumStr);
                    containerll.addView(footerItem);
                }
            }
        }
    }

    /**
     * Fills the facilities and guarantee parts from the basic info and ignores a null entity.
     * Without lowRateGuarantee, the guarantee view is hidden.
     */
    public void sethotelinfo(HotelBasicInfo aEntity) {
        if (aEntity == null) {
            return;
        }
        errorFooterView.setVisibility(GONE);
        errorFooterView.onDestoryView();
        hotelinfo = aEntity;
        facilitiesView.setHotelBasicInfo(aEntity);
        if (aEntity.lowRateGuarantee != null) {
            guaranteeView.setData(aEntity.lowRateGuarantee);
        } else {
            guaranteeView.setVisibility(GONE);
        }
    }

    /**
     * Clears the service groups, and any exception during removal is swallowed so teardown
     * continues.
     */
    public void onDestoryView() {
        try {
            if (containerll != null)
                containerll.removeAllViews();
        } catch (Exception e) {
        }
    }
}

/*
 * A list header that shows a horizontal, snapping carousel of style cards and one notice banner.
 * Card taps open the card's link in MemberCenterWebViewActivity through gotoWebView.
 * setHotelListNoticeData picks the first notice whose shown count, read from HotelListNoticeCache,
 * is still under its limit, fills the banner and stores that notice in currentShowNoticeItem. The
 * banner click handler reads that field and opens a dialog with the notice's alert title and text.
 */
package com.almenex.hotel.hotellistv2.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.common.HeaderFooterAdapter;
import com.almenex.common.dialog.DialogHelper;
import com.almenex.hotel.hotellistv2.adapter.HotelHeaderAdapter;
import com.almenex.hotel.hotellistv2.model.HotelListNoticeData;
import com.almenex.hotel.hotellistv2.model.HotelListNoticeItem;
import com.almenex.hotel.hotellistv2.notice.HotelListNoticeCache;
import com.almenex.hotel.map.view.HorizonSlideRecycleView;
import com.almenex.hotel.model.HotelStyleH5;
import com.gallalia.Common.ActivityUtils;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CVHotelListHeaderV2 extends LinearLayout {
    private Context mContext;

    private View rootView;
    private HorizonSlideRecycleView listRv;
    private View discountAdView;
    private ImageView discountAdImageIv;
    private TextView discountAdTitleTv;
    private TextView discountAdSubTitleTv;

    private HotelHeaderAdapter adapter;
    /**
     * Owned list handed to the adapter; setHotelStyleData refills it in place, so the adapter
     * keeps receiving the same list instance.
     */
    private List<HotelStyleH5> hotelStyleH5Datas = new ArrayList<>();
    /**
     * Null whenever no banner is showing, which makes the banner click do nothing.
     */
    private HotelListNoticeItem currentShowNoticeItem;
    private String pageNum;

    public CVHotelListHeaderV2(Context context) {
        super(context);
        init(context);
    }

    public CVHotelListHeaderV2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHotelListHeaderV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_hotel_list_header_v2, this);
        rootView = view.findViewById(R.id.cvHotelListHeaderRootView);
        // This lookup runs on the header itself; inflating with this as root returns this, so it
        // finds the same view view.findViewById would.
        listRv = (HorizonSlideRecycleView) findViewById(R.id.cvHotelListHeaderRv);
        discountAdView = view.findViewById(R.id.cvHotelListHeaderDiscountAdView);
        discountAdImageIv = (ImageView) view.findViewById(R.id.discountAdViewIv);
        discountAdTitleTv = (TextView) view.findViewById(R.id.discountAdViewTitleTv);
        discountAdSubTitleTv = (TextView) view.findViewById(R.id.discountAdViewSubTitleTv);

        listRv.setSnapEnabled(true);
        // A horizontal, non-reversed layout manager makes the cards scroll sideways from the start
        // edge.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, HORIZONTAL, false);
        listRv.setLayoutManager(layoutManager);
        adapter = new HotelHeaderAdapter(mContext);
        listRv.setAdapter(adapter);

        adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                // Only HotelStyleH5 items with a non-empty link open a page, passing a null title
                // and a null source; other clicks are ignored.
                if (item != null && item instanceof HotelStyleH5) {
                    HotelStyleH5 itemModel = (HotelStyleH5) item;

                    if (!CommonUtils.isEmpty(itemModel.getLinkUrl())) {
                        gotoWebView(mContext, MemberCenterWebViewActivity.FRAGMENT_KIND_WEB, itemModel.getLinkUrl(), null, null);
                    }
                }
            }
        });


        discountAdView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog needs alert text, so a notice with a title but empty alert text
                // leaves the banner inert.
                if (currentShowNoticeItem != null && !CommonUtils.isEmpty(currentShowNoticeItem.getAlertText())) {
                    DialogHelper.getInstance().showTitledDialog(mContext, null, currentShowNoticeItem.getAlertTitle(), currentShowNoticeItem.getAlertText(), Gravity.CENTER, Gravity.LEFT).show();
                }
            }
        });


    }

    public void hideView() {
    }

    /**
     * A null or empty list clears the carousel: the owned list is emptied and handed to the
     * adapter with no items.
     */
    public void setHotelStyleData(List<HotelStyleH5> styleData) {
        hotelStyleH5Datas.clear();

        if (!CommonUtils.isEmpty(styleData)) {
            hotelStyleH5Datas.addAll(styleData);

        }

        adapter.setData(hotelStyleH5Datas);


    }

    /**
     * Walks the notices in order and shows the first whose stored count is below its getTimes()
     * limit. With times 2 and isExposure true, the first two calls show it and store counts 1 and
     * 2; on the third, 2 < 2 fails and the next notice is tried. When isExposure is false the
     * notice is shown without raising its count.
     */
    public void setHotelListNoticeData(HotelListNoticeData hotelListNoticeData, boolean isExposure) {
        if (hotelListNoticeData == null || CommonUtils.isEmpty(hotelListNoticeData.getHotelListNoticeItems())) {
            discountAdView.setVisibility(GONE);
            return;
        }

        boolean hasValidNoticeItem = false;
        currentShowNoticeItem = null;

        for (HotelListNoticeItem item : hotelListNoticeData.getHotelListNoticeItems()) {
            // getNoticeCount runs before addNoticeId so a count stamped with an older date is
            // cleared before the increment. An empty detail id yields -1, below any non-negative
            // limit, and addNoticeId ignores it, so such a notice keeps being chosen.
            int showTimes = HotelListNoticeCache.getInstance().getNoticeCount(item.getDetailId());
            if (showTimes < item.getTimes()) {
                hasValidNoticeItem = true;

                if (isExposure) {
                    HotelListNoticeCache.getInstance().addNoticeId(item.getDetailId());
                }


                discountAdView.setVisibility(VISIBLE);
                discountAdTitleTv.setText(item.getTitle());
                discountAdSubTitleTv.setText(item.getText());

                // The icon load is skipped when ActivityUtils.isActivityUsable rejects the
                // context, leaving whatever image discountAdImageIv already held.
                if (ActivityUtils.isActivityUsable(mContext)) {
                    com.bumptech.glide.Glide.with(mContext).load(item.getIcon()).centerCrop().crossFade().into(discountAdImageIv);
                }

                currentShowNoticeItem = item;

                break;
            }
        }


        // Also covers the case where every notice has reached its limit, so the banner is hidden
        // rather than left showing an earlier notice.
        if (!hasValidNoticeItem) {
            discountAdView.setVisibility(GONE);
        }
    }

    /**
     * Returns early on an empty url. A null title is replaced by a fixed default string, and the
     * parameter map from DisplayUtils is cast to Serializable so it fits in the bundle.
     */
    private void gotoWebView(Context context, int kind, String url, String title, String dataKey) {

        if (CommonUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, MemberCenterWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("FragmentKind", kind);
        bundle.putString("URL", url);
        bundle.putString("title", title == null ? "示例旅馆" : title);
        bundle.putString("source", dataKey);
        bundle.putSerializable("map", (Serializable) DisplayUtils.getParamMap(context));

        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }
}

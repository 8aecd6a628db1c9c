/*
 * Builds the header shown above the hotel list, which holds a horizontal snapping carousel of H5
 * promo items, a notice banner, and an empty-result block with a recommendation title. init
 * inflates the layout and wires two click paths: a carousel item with a non-empty link URL opens
 * MemberCenterWebViewActivity through gotoWebView, and a banner click opens a dialog for the
 * notice stored in currentShowNoticeItem. setHotelListNoticeData picks the notice to show and
 * updates that field, so the banner click always acts on what the banner last displayed.
 * setNoHotelEmptyViewVisiable switches between the empty state and the carousel and adjusts the
 * top padding to match.
 */
package com.almenex.hotel.hotellistv3.list.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almenex.common.HeaderFooterAdapter;
import com.almenex.common.dialog.DialogHelper;
import com.almenex.hotel.hotellistv2.notice.HotelListNoticeCache;
import com.almenex.hotel.hotellistv3.list.adapter.HotelStyleH5Adapter;
import com.almenex.hotel.hotellistv3.list.model.HotelStyleH5Item79;
import com.almenex.hotel.hotellistv3.notice.model.NoticeContentItem;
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

public class CVHotelListHeader79 extends LinearLayout {

    private View rootView;
    private HorizonSlideRecycleView listRv;
    private HotelStyleH5Adapter adapter;
    /**
     * Owned by this view: setHotelStyleData clears and refills it, and this same list instance is
     * handed to the adapter each time.
     */
    private List<HotelStyleH5Item79> hotelStyleH5Datas = new ArrayList<>();
    private View discountAdView;
    private ImageView discountAdImageIv;
    private TextView discountAdTitleTv;
    private TextView discountAdSubTitleTv;
    private String pageNum;
    private Context mContext;
    /**
     * The notice currently displayed in the banner, or null when none qualifies; the banner click
     * handler reads it to build the dialog.
     */
    private NoticeContentItem currentShowNoticeItem;
    private View noHotelEmptyView;
    private View recommendTitleView;
    private TextView titleTv;

    public CVHotelListHeader79(Context context) {
        super(context);
        init(context);
    }

    public CVHotelListHeader79(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHotelListHeader79(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this, so the child views and the adapter exist as soon as the view
     * is created.
     */
    private void init(Context context) {
        this.mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_hotel_list_header_79, this);
        rootView = view.findViewById(R.id.cvHotelListHeaderRootView);
        listRv = findViewById(R.id.cvHotelListHeaderRv);
        discountAdView = view.findViewById(R.id.cvHotelListHeaderDiscountAdView);
        discountAdImageIv = view.findViewById(R.id.discountAdViewIv);
        discountAdTitleTv = view.findViewById(R.id.discountAdViewTitleTv);
        discountAdSubTitleTv = view.findViewById(R.id.discountAdViewSubTitleTv);

        noHotelEmptyView = view.findViewById(R.id.hotelListHeaderNoHotels);
        recommendTitleView = view.findViewById(R.id.hotelListHeaderRecommendHotelsTitle);
        titleTv = view.findViewById(R.id.hotelListHeaderRecommendHotelsTitleTv);
        //设置匹配宽度的布局参数
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Default 7dp top gap; setNoHotelEmptyViewVisiable restores this same value or drops it to
        // zero.
        setPadding(0, CommonUtils.dp2pxWithContext(mContext, 7), 0, 0);

        listRv.setSnapEnabled(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        listRv.setLayoutManager(mLayoutManager);

        adapter = new HotelStyleH5Adapter(mContext);
        listRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // Only a clicked item that is a HotelStyleH5 with a non-empty link URL navigates;
                // anything else is ignored.
                if (data != null && data instanceof HotelStyleH5) {
                    HotelStyleH5 hotelStyleH5 = (HotelStyleH5) data;
                    if (!CommonUtils.isEmpty(hotelStyleH5.getLinkUrl())) {
                        gotoWebView(mContext, MemberCenterWebViewActivity.FRAGMENT_KIND_WEB, hotelStyleH5.getLinkUrl(), null, null);
                    }
                }
            }
        });

        //广告
        discountAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens only when a notice is showing and it has alert text, so a
                // banner whose notice has only a title and text does nothing on click.
                if (currentShowNoticeItem != null && !CommonUtils.isEmpty(currentShowNoticeItem.getAlertText())) {
                    DialogHelper.getInstance().showTitledDialog(mContext, null, currentShowNoticeItem.getAlertTitle(), currentShowNoticeItem.getAlertText(), Gravity.CENTER, Gravity.LEFT).show();
                }
            }
        });
    }

    public void hideView() {
    }

    /**
     * 设置h5数据
     */
    public void setHotelStyleData(List<HotelStyleH5Item79> hotelStyleH5Item79List) {
        // The list is cleared first, so a null or empty argument leaves the carousel with no items
        // rather than the old ones.
        hotelStyleH5Datas.clear();
        if (!CommonUtils.isEmpty(hotelStyleH5Item79List))
            hotelStyleH5Datas.addAll(hotelStyleH5Item79List);
        adapter.setData(hotelStyleH5Datas);
    }

    /**
     * 设置公告信息
     */
    public void setHotelListNoticeData(List<NoticeContentItem> noticeContentItems, boolean afterClick) {
        if (!CommonUtils.isEmpty(noticeContentItems)) {
            boolean hasNoticeContent = false;
            // Reset before the scan so that, if every notice is filtered out, a later banner click
            // cannot show a stale alert.
            currentShowNoticeItem = null;
            for (NoticeContentItem noticeContentItem : noticeContentItems) {
                // A notice is skipped once the cache count for its detail id reaches its times
                // limit; with times 3 and a count of 3 it is skipped, and with a count of 2 it is
                // shown.
                if (HotelListNoticeCache.getInstance().getNoticeCount(noticeContentItem.getDetailId()) >= noticeContentItem.getTimes())
                    continue;
                // Only when afterClick is true is the chosen notice's detail id passed to the
                // cache before it is displayed.
                if (afterClick) HotelListNoticeCache.getInstance().addNoticeId(noticeContentItem.getDetailId());
                hasNoticeContent = true;

                discountAdView.setVisibility(VISIBLE);
                discountAdTitleTv.setText(noticeContentItem.getTitle());
                discountAdSubTitleTv.setText(noticeContentItem.getText());
                // The icon loads only while the host activity is usable; otherwise the banner
                // shows the text with whatever image it had before.
                if (ActivityUtils.isActivityUsable(mContext)) {
                    Glide.with(mContext).load(noticeContentItem.getIcon()).centerCrop().crossFade().into(discountAdImageIv);
                }
                this.currentShowNoticeItem = noticeContentItem;

                // Stops at the first qualifying notice, so the list order decides which single
                // notice appears.
                break;
            }
            if (!hasNoticeContent) discountAdView.setVisibility(GONE);
        } else {
            discountAdView.setVisibility(GONE);
        }
    }

    /**
     * 跳转webview
     *
     * @param context
     * @param i       模式
     * @param url     地址
     */
    private void gotoWebView(Context context, int i, String url, String title, String source) {
        // An empty URL is a no-op. A null title is replaced by a fixed default string, while
        // source is stored even when it is null, and the parameter map from DisplayUtils is cast
        // to Serializable for the bundle.
        if (!CommonUtils.isEmpty(url)) {
            Intent intent = new Intent(context, MemberCenterWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("FragmentKind", i);
            bundle.putString("URL", url);
            if (title == null) {
                title = "示例旅馆";
            }
            bundle.putString("title", title);
            bundle.putString("source", source);
            bundle.putSerializable("map", (Serializable) DisplayUtils.getParamMap(context));
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * Passing true shows the empty block and the title, then hides the banner and the carousel,
     * which always leads to zero top padding. Passing false hides the empty block, shows the
     * carousel and restores the 7dp padding, but it does not re-show a banner hidden here; that
     * needs a new setHotelListNoticeData call.
     */
    public void setNoHotelEmptyViewVisiable(boolean visiable) {
        noHotelEmptyView.setVisibility(visiable ? VISIBLE : GONE);
        recommendTitleView.setVisibility(visiable ? VISIBLE : GONE);

        if (visiable)
            discountAdView.setVisibility(GONE);

        listRv.setVisibility(visiable ? GONE : VISIBLE);
        if (visiable && discountAdView.getVisibility() != VISIBLE && listRv.getVisibility() != VISIBLE) {
            setPadding(0, 0, 0, 0);
        } else {
            setPadding(0, CommonUtils.dp2pxWithContext(mContext, 7), 0, 0);
        }
    }

    /**
     * An empty or null title keeps whatever text the title view already had.
     */
    public void setRecommendTitle(String recommendTitle) {
        if (!CommonUtils.isEmpty(recommendTitle)) {
            titleTv.setText(recommendTitle);
        }
    }
}

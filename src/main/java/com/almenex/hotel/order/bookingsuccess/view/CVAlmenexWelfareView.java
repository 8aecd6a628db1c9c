/*
 * Builds the member-welfare strip on the booking success page. setData stores the item collection
 * and a page number, then rebuilds one card per item inside the inflated list container, and hides
 * the whole view when there is nothing to show. Each card carries its item as a tag and uses this
 * view as its click listener, so onClick reads the tag and opens the member-center web page with
 * the item's link and title. The page number from setData is passed on to that web page as the
 * previous-page marker, so setData has to run before a card tap can carry it.
 */
package com.almenex.hotel.order.bookingsuccess.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almenex.hotel.order.bookingsuccess.model.CVAlmenexWelfareItem;
import com.almenex.hotel.order.bookingsuccess.model.CVAlmenexWelfareItems;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 预订成功页->会员福利控件
 */

public class CVAlmenexWelfareView extends LinearLayout implements View.OnClickListener {
    public Context context;
    public CVAlmenexWelfareItems cvAlmenexWelfareItems;
    public LayoutInflater inflater;
    public View contentView;
    /**
     * Container inside contentView that receives the welfare cards; it is cleared on every
     * rebuild.
     */
    public LinearLayout hotel_almenex_welfare_list_ll;
    /**
     * Page number from the last setData call, sent to the web page as "prePageNumStr".
     */
    private String pageNum;

    public CVAlmenexWelfareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        init();
    }

    private void init() {
        // Inflated without a parent, so the layout root's own params are not applied; addView
        // below attaches it with this LinearLayout's default params.
        contentView = inflater.inflate(R.layout.cv_almenex_weifare_view, null);
        hotel_almenex_welfare_list_ll = (LinearLayout) contentView.findViewById(R.id.hotel_almenex_welfare_list_ll);
        setOrientation(VERTICAL);
        addView(contentView);
    }

    public void setData(CVAlmenexWelfareItems cvAlmenexWelfareItems, String pageNum) {
        this.cvAlmenexWelfareItems = cvAlmenexWelfareItems;
        this.pageNum = pageNum;
        setWelfareData();

    }

    private void setWelfareData() {
        // A null collection or an empty List hides the whole strip instead of leaving an empty
        // frame.
        if (this.cvAlmenexWelfareItems == null || CommonUtils.isEmpty(this.cvAlmenexWelfareItems.List)) {
            this.setVisibility(GONE);
            return;
        }

        this.setVisibility(VISIBLE);
        // Clearing first keeps repeated setData calls from stacking duplicate cards.
        hotel_almenex_welfare_list_ll.removeAllViews();

        List<CVAlmenexWelfareItem> list = this.cvAlmenexWelfareItems.List;
        // One params object, 88dp wide by 100dp tall, is shared by every card, so all cards get
        // the same size and the same 6dp left margin set in the loop.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context.getResources(), 88), DisplayUtils
                .dpToPx(context.getResources(), 100));
        for (int i = 0; i < list.size(); i++) {
            CVAlmenexWelfareItem welfareItem = list.get(i);
            View itemView = inflater.inflate(R.layout.almenex_welfare_item_view, null);
            ImageView almenex_welfare_image_iv = (ImageView) itemView.findViewById(R.id.almenex_welfare_image_iv);
            TextView almenex_welfare_title_tv = (TextView) itemView.findViewById(R.id.almenex_welfare_title_tv);
            TextView almenex_welfare_content_tv = (TextView) itemView.findViewById(R.id.almenex_welfare_content_tv);
            setImageViewSrc(almenex_welfare_image_iv, welfareItem.ImgUrl);
            // The tag holds the item so the shared onClick can tell which card was tapped.
            itemView.setOnClickListener(this);
            itemView.setTag(welfareItem);
            almenex_welfare_title_tv.setText(welfareItem.Title);
            almenex_welfare_content_tv.setText(welfareItem.Content);
            params.leftMargin = DisplayUtils.dpToPx(context.getResources(), 6);
            this.hotel_almenex_welfare_list_ll.addView(itemView, params);
        }
    }

    /**
     * 添加图片
     *
     * @param view
     */
    public void setImageViewSrc(ImageView view, String url) {
        // Returns early while the hosting activity is finishing, so no image load is started for a
        // closing page.
        if (DialogHelper.isActivityFinishing(context))
            return;
        //图片
        if (null != context)
            Glide.with(context).load(url).placeholder(R.drawable.bg_default_g).error(R.drawable.bg_default_error).dontAnimate().centerCrop().crossFade().into(view);
    }

    @Override
    public void onClick(View v) {

        if (v.getTag() != null && (v.getTag() instanceof CVAlmenexWelfareItem)) {
            CVAlmenexWelfareItem welfareItem = (CVAlmenexWelfareItem) v.getTag();
            // Only views tagged with a welfare item open a page, and the source label is always
            // the booking success page text.
            gotoWebView(context, MemberCenterWebViewActivity.FRAGMENT_KIND_WEB, welfareItem.LinkUrl, welfareItem.Title, "预订成功页");
        }

    }


    private void gotoWebView(Context context, int WebViewType, String url, String title, String source) {
        // An item without a link does nothing when tapped.
        if (CommonUtils.isEmpty(url))
            return;

        Intent intent = new Intent(context, MemberCenterWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("FragmentKind", WebViewType);
        bundle.putString("URL", url);
        // A null title falls back to a default hotel title.
        bundle.putString("title", title == null ? "示例旅馆" : title);
        bundle.putString("source", source);
        // The session map is sent along as a serializable extra next to the URL, title and source.
        bundle.putSerializable("map", (Serializable) DisplayUtils.getSessionMap(context));
        //增加前一个页面点击位置PageNum
        bundle.putString("prePageNumStr", pageNum);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}

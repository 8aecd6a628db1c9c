/*
 * A custom view that shows a titled grid of recommended products and opens web pages in
 * MemberCenterWebViewActivity. init inflates the layout, then wires the title bar to open the
 * "more" URL and the grid to open each product's link. setData fills the fields those click
 * handlers read later; before it runs, the URL is null and the list is empty. Both click paths go
 * through gogoWebview, which picks a title and passes the page to gotoWebView, which builds and
 * starts the intent.
 */
package com.almenex.hwallet.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.almenex.home.homeview.HomeItemBar;
import com.almenex.hwallet.adapter.HWalletGridViewAdapter;
import com.almenex.hwallet.model.AlmeNexProduct;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CVHwalletRecommend extends LinearLayout {
    private Context context;

    private GridView gridView;
    private HomeItemBar titleItemBar;

    /**
     * setData refills this list in place rather than replacing it, and hands it to the adapter on
     * each call.
     */
    List<AlmeNexProduct> recommendProducts = new ArrayList<>();

    HWalletGridViewAdapter adapter;

    String moreLinkUrl;
    /**
     * Sent as prePageNumStr in every web page intent; null until setData runs.
     */
    private String pageNum;

    public CVHwalletRecommend(Context context) {
        super(context);
        init(context);
    }

    public CVHwalletRecommend(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHwalletRecommend(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout inflates into this view as its root, so the findViewById calls below search
        // the inflated children.
        View homeLayout = inflater.inflate(
                R.layout.cv_hwallet_recommend, this);
        gridView = (GridView) findViewById(R.id.cv_hwallet_recommend_nv_id);
        titleItemBar = (HomeItemBar) findViewById(R.id.cv_hwallet_recommend_title_bar_id);
        titleItemBar.setHomeItemBarListener(new HomeItemBar.OnHomeItemBarListener() {
            @Override
            public void onBarClick() {
                gogoWebview(moreLinkUrl);
                if (!context.getResources().getString(R.string.str_289).equals(titleItemBar.getTitleStr())) {
                }
            }
        });
        adapter = new HWalletGridViewAdapter(context);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This skips a click on a position past the current list and skips products
                // without a link.
                if (!CommonUtils.isEmpty(recommendProducts) && position < recommendProducts.size() && !CommonUtils.isEmpty(recommendProducts.get(position).linkUrl)) {
                    Map<String, Object> clickEventMap = new HashMap<>();
                    clickEventMap.put("url", recommendProducts.get(position).linkUrl);
                    if (context.getResources().getString(R.string.str_289).equals(titleItemBar.getTitleStr())) {
                    }
                    gogoWebview(recommendProducts.get(position).linkUrl);
                }
            }
        });
    }

    public void setData(List<AlmeNexProduct> recommendData, String moreUrl, String title, String pageNumStr) {
        moreLinkUrl = moreUrl;
        pageNum = pageNumStr;
        // The list is cleared before refilling, so a null or empty argument leaves the grid empty
        // instead of showing old products.
        recommendProducts.clear();
        if (!CommonUtils.isEmpty(recommendData)) {
            recommendProducts.addAll(recommendData);
        }
        adapter.setData(recommendProducts);
        // The bar's button appears only when a more URL exists, matching gogoWebview, which
        // ignores empty URLs.
        titleItemBar.setBtnIsShow(!CommonUtils.isEmpty(moreUrl));
        titleItemBar.setTextViewTitleName(title);
    }

    /**
     * Opens url with the bar's current title, or the htinns string when the bar has no title; an
     * empty url does nothing.
     */
    private void gogoWebview(String url) {
        if (!CommonUtils.isEmpty(url)) {
            String titleStr = titleItemBar.getTitleStr();
            gotoWebView(context, MemberCenterWebViewActivity.FRAGMENT_KIND_WEB, url, titleStr == null ? getResources().getString(R.string.htinns) : titleStr, "示例支付中心");
        }
    }

    /**
     * Bundles the fragment kind, URL, title (with its own fallback when null), source label,
     * display parameter map and previous page number, then starts the activity from
     * requestContext.
     */
    private void gotoWebView(Context requestContext, int fragmentKind, String url, String curTitle, String sourceIntent) {
        if (!CommonUtils.isEmpty(url)) {
            Intent intent = new Intent(requestContext, MemberCenterWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("FragmentKind", fragmentKind);
            bundle.putString("URL", url);
            bundle.putString("title", curTitle == null ? "示例旅舍" : curTitle);
            bundle.putString("source", sourceIntent);
            // The cast throws ClassCastException if the returned map is not Serializable.
            bundle.putSerializable("map", (Serializable) DisplayUtils.getParamMap(requestContext));
            bundle.putString("prePageNumStr", pageNum);
            intent.putExtras(bundle);
            requestContext.startActivity(intent);
        }
    }
}

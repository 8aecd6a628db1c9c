/*
 * Shows a grid of recommended service items plus a "more" link, and opens the chosen link in
 * MemberCenterWebViewActivity. init inflates the layout, binds the adapter and attaches both click
 * listeners. setData stores the CustomService and page number that those listeners read later. A
 * grid tap opens the item's Linkurl and the more link opens MoreLink, both through gotoWebView,
 * which adds the stored page number and a parameter map to the intent extras. Until setData
 * supplies a non-null CustomService, both listeners do nothing.
 */
package com.almenex.customview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.customview.adapter.CVPrivateServiceAdapter;
import com.almenex.customview.model.CustomService;
import com.almenex.customview.model.CustomServiceItem;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;

import java.io.Serializable;

public class CVPrivateServiceRecommendView extends LinearLayout {
  private final static String TAG = CVPrivateServiceRecommendView.class.getSimpleName();
  private GridView privateServiceGv;
  private TextView moreTv;
  private CVPrivateServiceAdapter privateServiceAdapter;
  /**
   * Kept from init so gotoWebView can build and start the intent from inside the click listeners
   * without a context being passed in.
   */
  private Context context;
  private CustomService customService;
  private String pageNumStr;
  private String eventId;

  public CVPrivateServiceRecommendView(Context context) {
    super(context);
    init(context);
  }

  public CVPrivateServiceRecommendView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public CVPrivateServiceRecommendView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  private void init(Context context) {
    this.context = context;
    View view = LayoutInflater.from(context).inflate(R.layout.cv_private_service, this);
    privateServiceGv = (GridView) view.findViewById(R.id.fm_htrip_private_service_gv_id);
    moreTv = (TextView) view.findViewById(R.id.fm_htrip_private_service_more_tv_id);

    privateServiceAdapter = new CVPrivateServiceAdapter(context);
    privateServiceGv.setAdapter(privateServiceAdapter);
    // 监听GridView Item点击
    privateServiceGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Clicks are ignored before setData, when List is null or empty, and when the position is
        // past the end of the list.
        if (customService == null || CommonUtils.isEmpty(customService.List) || position > customService.List.size() - 1) {
          return;
        }
        CustomServiceItem item = customService.List.get(position);
        if (item != null && !CommonUtils.isEmpty(item.Linkurl)) {
          gotoWebView(MemberCenterWebViewActivity.FRAGMENT_KIND_WEB, item.Linkurl, "示例工具箱");
        }

      }
    });
    // The more link needs only a non-empty MoreLink, so it still works when the item list is
    // empty. It passes an empty title.
    moreTv.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View arg0) {
        if (customService != null && !CommonUtils.isEmpty(customService.MoreLink)) {
          gotoWebView(MemberCenterWebViewActivity.FRAGMENT_KIND_WEB, customService.MoreLink, "");
        }
      }
    });
  }

  /**
   * All three fields are replaced even when customService is null or its list is empty. In that
   * case the adapter keeps whatever list it showed before, while the grid listener sees the new
   * value and ignores taps.
   */
  public void setData(CustomService customService, String eventId, String pageNumStr) {
    this.customService = customService;
    this.eventId = eventId;
    this.pageNumStr = pageNumStr;
    if (customService != null && !CommonUtils.isEmpty(customService.List)) {
      privateServiceAdapter.setData(customService.List);
    }
  }

  /**
   * 跳转webView页面
   */
  private void gotoWebView(int fragmentKind, String url, String title) {
    // An empty URL does nothing. Unlike CVAlmenexService, no "source" extra is sent.
    if (!CommonUtils.isEmpty(url)) {
      Intent intent = new Intent(context, MemberCenterWebViewActivity.class);
      Bundle bundle = new Bundle();
      bundle.putInt("FragmentKind", fragmentKind);
      bundle.putString("URL", url);
      bundle.putString("title", title);
      bundle.putString("prePageNumStr", pageNumStr);
      // The cast to Serializable throws at runtime unless getParamMap returns a serializable Map.
      bundle.putSerializable("map", (Serializable) DisplayUtils.getParamMap(context));
      intent.putExtras(bundle);
      context.startActivity(intent);
    }
  }


}

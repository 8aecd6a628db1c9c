/*
 * Shows a titled grid of service entries and opens the tapped entry's web page. The constructors
 * inflate the layout and wire the grid to its adapter. setData then stores the list that the
 * adapter renders, and the click listener reads that same list by position. A tap on an entry with
 * a non-empty H5Url starts MemberCenterWebViewActivity through gotoWebView. gotoWebView packs the
 * URL, the title, a source label, the page number last given to setData and a parameter map into
 * the intent extras.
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

import com.almenex.customview.adapter.CVAlmenexServiceAdapter;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.entity.ServiceEntity;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;

import java.io.Serializable;
import java.util.List;

public class CVAlmenexService extends LinearLayout {

  private GridView almenexServiceGv;
  private View bottomDividerView;
  private CVAlmenexServiceAdapter cvAlmenexServiceAdapter;
  private TextView titleTv;
  /**
   * The same list that is handed to the adapter, indexed by grid position in the click handler. It
   * stays null until setData receives a non-empty list.
   */
  private List<ServiceEntity> almenexService;
  /**
   * Sent as the "prePageNumStr" extra on each launch. It stays null until setData receives a
   * non-empty list.
   */
  private String pageNumStr;

  public CVAlmenexService(Context context) {
    super(context);
    init(context);
  }

  public CVAlmenexService(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public CVAlmenexService(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  /**
   * Every constructor ends here, so the layout is inflated into this view and the grid listener is
   * attached however the view is created.
   */
  private void init(final Context context) {
    LayoutInflater.from(context).inflate(R.layout.cv_almenex_service, this);
    almenexServiceGv = (GridView) findViewById(R.id.cv_almenex_service_gv_id);
    bottomDividerView = findViewById(R.id.cv_almenex_service_divider_view_id);
    titleTv = (TextView) findViewById(R.id.cv_almenex_service_title_tv_id);

    cvAlmenexServiceAdapter = new CVAlmenexServiceAdapter(context);
    almenexServiceGv.setAdapter(cvAlmenexServiceAdapter);
    almenexServiceGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks can arrive before setData or at a position past the list end, so they are
        // ignored.
        if (CommonUtils.isEmpty(almenexService) || position > almenexService.size() - 1) {
          return;
        }
        ServiceEntity serviceEntity = almenexService.get(position);
        if (serviceEntity != null && !CommonUtils.isEmpty(serviceEntity.H5Url)) {
          //点击webview界面
          gotoWebView(context, MemberCenterWebViewActivity.FRAGMENT_KIND_WEB, serviceEntity.H5Url, serviceEntity.FacilityName, "示例管家服务");
        }
      }
    });
  }

  /**
   * A null or empty list hides the whole view and keeps the earlier list and page number.
   * Otherwise both are replaced and the adapter gets the new list.
   */
  public void setData(List<ServiceEntity> itemList, String pageNumStr) {
    if (CommonUtils.isEmpty(itemList)) {
      setVisibility(View.GONE);
    } else {
      this.pageNumStr = pageNumStr;
      almenexService = itemList;
      cvAlmenexServiceAdapter.setData(almenexService);
    }
  }

  public void setBottomDividerVisible(int visiable) {
    bottomDividerView.setVisibility(visiable);
  }

  public void setTitleVisible(int visiable) {
    titleTv.setVisibility(visiable);
  }

  /**
   * 跳转WebView界面
   */
  private void gotoWebView(Context mContext, int fragmentKind, String url, String title, String source) {
    if (!CommonUtils.isEmpty(url)) {
      Intent intent = new Intent(mContext, MemberCenterWebViewActivity.class);
      Bundle bundle = new Bundle();
      bundle.putInt("FragmentKind", fragmentKind);
      bundle.putString("URL", url);
      // A null title gets a fixed fallback, but an empty string is passed through unchanged.
      if (null == title) {
        title = "示例旅店";
      }
      bundle.putString("title", title);
      bundle.putString("source", source);
      bundle.putString("prePageNumStr", pageNumStr);
      // The cast to Serializable throws at runtime unless getParamMap returns a serializable Map.
      bundle.putSerializable("map", (Serializable) DisplayUtils.getParamMap(mContext));
      intent.putExtras(bundle);
      mContext.startActivity(intent);
    }
  }

}

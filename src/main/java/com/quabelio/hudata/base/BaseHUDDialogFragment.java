/*
 * DialogFragment base class with the same tracking as BaseHUDActivity. Each resume bumps
 * TrackConfig.pageViewId and, if pageNum is set, makes it the current page and sends a page view.
 * Each pause stores pageNum, or "-1", as the previous page.
 */
package com.quabelio.hudata.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.quabelio.hudata.HudTracker;
import com.quabelio.hudata.config.TrackConfig;

/**
 * DialogFragment基类<br/>
 * 自动在浮出栈顶时发送页面浏览埋点；在页面沉入后台后记录为来源页面
 */
public class BaseHUDDialogFragment extends DialogFragment {
    /**
     * Subclasses set this before onResume. Null or empty means no page-view event, and "-1" is
     * stored as the previous page.
     */
    protected String pageNum;

    @Override
    public void onResume() {
        super.onResume();
        TrackConfig.pageViewId ++;
        if (!TextUtils.isEmpty(pageNum)) {
            TrackConfig.pageId = pageNum;
            HudTracker.trackPageView(pageNum);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(pageNum)) {
            TrackConfig.prePageId = pageNum;
        }else{
            TrackConfig.prePageId = "-1";
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}

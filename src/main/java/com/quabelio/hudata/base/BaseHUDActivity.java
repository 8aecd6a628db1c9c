/*
 * Activity base class that writes page-tracking state into the static TrackConfig fields on resume
 * and pause, so the next screen to resume finds this one as its previous page.
 */
package com.quabelio.hudata.base;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.quabelio.hudata.HudTracker;
import com.quabelio.hudata.config.TrackConfig;

/**
 * Activity基类<br/>
 * 自动在页面入栈后发送页面访问埋点。
 */

public class BaseHUDActivity extends FragmentActivity {
    protected String pageNum;
    @Override
    protected void onResume() {
        super.onResume();
        // The counter goes up on every resume, even when pageNum is empty and no event is sent.
        TrackConfig.pageViewId ++;
        if (!TextUtils.isEmpty(pageNum)) {
            TrackConfig.pageId = pageNum;
            HudTracker.trackPageView(pageNum);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(pageNum)) {
            TrackConfig.prePageId = pageNum;
        }else{
            TrackConfig.prePageId = "-1";
        }
    }
}

/*
 * Fragment base class that tracks page views through the shared TrackConfig state and HudTracker.
 * Besides resume and pause, it reacts to onHiddenChanged. This covers fragments switched with show
 * and hide, which on its own does not resume or pause them. It applies the same counter,
 * current-page and previous-page rules in both paths.
 */
package com.quabelio.hudata.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.quabelio.hudata.HudTracker;
import com.quabelio.hudata.config.TrackConfig;

/**
 * Fragment基类<br/>
 * 功能：自动在浮出栈顶时发送页面浏览埋点；在页面沉入后台后记录为来源页面
 */
public class BaseHUDFragment extends Fragment {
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
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible is treated like a resume: the counter goes up and a page view is sent.
        // Becoming hidden is treated like a pause: the previous page is set to pageNum, or "-1"
        // when it is unset.
        if (!hidden) {
            TrackConfig.pageViewId ++;
            if (!TextUtils.isEmpty(pageNum)) {
                TrackConfig.pageId = pageNum;
                HudTracker.trackPageView(pageNum);
            }
        }else{
            if (!TextUtils.isEmpty(pageNum)) {
                TrackConfig.prePageId = pageNum;
            }else{
                TrackConfig.prePageId = "-1";
            }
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

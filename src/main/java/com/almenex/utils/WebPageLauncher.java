/*
 * Opens a URL in MemberCenterWebViewActivity. Both openPage overloads skip empty URLs and delegate
 * to startWebActivity with page kind 2 and no title. startWebActivity packs the URL, title,
 * page-statistics string and the user's info map into the Intent extras, then starts the activity.
 */
package com.almenex.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.UserSession;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;

import java.io.Serializable;

/**
 * 打开链接Activity
 * */
public class WebPageLauncher {

    /**
     * 打开网页，使用默认标题
     * 地址为空，或url为空时不跳转
     * @param context 当前Activity上下文
     * @param url 跳转目标地址
     */
    public static void openPage(Context context, String url) {
        if (!CommonUtils.isEmpty(url)) {
            // The two-argument form passes an empty page-statistics string.
            openPage(context, url, "");
        }
    }

    /**
     * 打开网页（带页面统计），使用默认标题
     * 地址为空，或url为空时不跳转
     * @param context 当前Activity上下文
     * @param url 跳转目标地址
     * @param prePageNumStr 页面统计
     */
    public static void openPage(Context context, String url, String prePageNumStr) {
        if (!CommonUtils.isEmpty(url)) {
            startWebActivity(context, 2, url, null, prePageNumStr);
        }
    }

    /**
     * 打开Url
     *
     * @param fragmentKind
     *            ，页面类型，2 为 Url
     * @param url
     *            ，需要打开的地址
     * @param title
     *            ，标题，为空时使用默认标题
     * @param prePageNumStr
     *            ，页面统计
     */
    public static void startWebActivity(Context context, int fragmentKind,
                                        String url, String title, String prePageNumStr) {
        if (!CommonUtils.isEmpty(url)) {
            Intent intent = new Intent(context, MemberCenterWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("FragmentKind", fragmentKind);
            bundle.putString("URL", url);
            // Only a null title is replaced by the default, and an empty title is passed through.
            bundle.putString("title", title == null ? "示例客栈" : title);
            // The cast throws ClassCastException if the returned map's runtime type is not
            // Serializable.
            bundle.putSerializable("map", (Serializable) UserSession.getUserInfoMap(context));
            bundle.putString("prePageNumStr", prePageNumStr);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
}

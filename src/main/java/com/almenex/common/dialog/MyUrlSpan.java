/*
 * A link span that, when tapped, opens its URL through WebPageLauncher with the context given at
 * construction, logs the tap, and is drawn without an underline.
 */
package com.almenex.common.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.almenex.utils.AppLogger;
import com.almenex.utils.WebPageLauncher;

import java.lang.ref.WeakReference;

/**
 * 点击后打开链接的文本片段，不显示下划线
 */
@SuppressLint("ParcelCreator")
public class MyUrlSpan extends URLSpan {
    String url;

    /**
     * Held weakly so the span does not keep the context alive; once it has been collected, a tap
     * opens nothing.
     */
    private WeakReference<Context> contextRef;

    public MyUrlSpan(String url, Context context) {
        super(url);
        this.url = url;
        contextRef = new WeakReference<>(context);
    }

    @Override
    public void onClick(final View widget) {
        if (contextRef != null && contextRef.get()!=null) {
            WebPageLauncher.openPage(contextRef.get(),url);
        }
        AppLogger.logError("here", "点击了！！！！！！！！！！！" + url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Runs after the superclass has applied the link color and underline, so only the
        // underline is turned off.
        ds.setUnderlineText(false);

    }



}

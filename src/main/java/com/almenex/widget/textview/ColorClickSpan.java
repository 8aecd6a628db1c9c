/*
 * Clickable text span that paints its text in a color resource with no underline and passes clicks
 * to an optional View.OnClickListener.
 */
package com.almenex.widget.textview;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;


public class ColorClickSpan extends ClickableSpan {
    View.OnClickListener listener;
    private Context context;
    private int colorRes;

    public ColorClickSpan(Context context, View.OnClickListener lis, int colorRes) {
        listener = lis;
        this.context = context;
        this.colorRes = colorRes;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The color resource is resolved again on every draw-state update, so colorRes must name a
        // color resource.
        int mColorId = context.getResources().getColor(colorRes);
        ds.setColor(mColorId);
        ds.setUnderlineText(false);// 去掉下划线
    }


    @Override
    public void onClick(View widget) {
        if (listener != null)
            listener.onClick(widget);
    }

}

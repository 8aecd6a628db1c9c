/*
 * Builds one single-line TextView per string and lets ViewFlipper rotate through them every 3
 * seconds with fades. Whether a line takes taps is decided while the views are built, so the
 * listener must be set before startWithList.
 */
package com.almenex.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Shows a list of one-line texts, one after another, scrolling up.
 */
public class MarqueeView extends ViewFlipper {
    private MarqueeItemClickListener onItemClickListener;

    public interface MarqueeItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so these replace any interval or animations given in XML.
        setFlipInterval(3000);
        setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
    }

    public void setOnItemClickListener(MarqueeItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void startWithList(List<String> notices) {
        // Stopping and clearing first makes a second call replace the old lines rather than add to
        // them; a null list leaves the view empty.
        stopFlipping();
        removeAllViews();
        if (notices == null) {
            return;
        }
        for (int i = 0; i < notices.size(); i++) {
            // Copied into finals so each click lambda reports its own index, e.g. the third line
            // reports 2.
            final int position = i;
            final TextView textView = new TextView(getContext());
            textView.setText(notices.get(i));
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // Only a set item listener makes the line take taps; otherwise they reach the row holding it.
            if (onItemClickListener != null) {
                textView.setOnClickListener(v -> onItemClickListener.onItemClick(position, textView));
            }
            addView(textView);
        }
        // One line has nothing to rotate to, so flipping stays off; an empty list adds no child.
        if (notices.size() > 1) {
            startFlipping();
        }
    }
}

/*
 * Shows an account's avatar with Glide, falling back to the default head image when no url is
 * given.
 */
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gallalia.R;

/**
 * An avatar: loads the given url, or the default head when there is none.
 */
public class HeadImageView extends ImageView {

    /**
     * Pixel edge that callers pass as thumbSize for a square avatar.
     */
    public static final int DEFAULT_AVATAR_THUMB_SIZE = 120;

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadBuddyAvatar(String account, String url, int thumbSize) {
        // Clearing first cancels any pending Glide load into this view, which could otherwise
        // replace the default head when it completes, for example in a reused row.
        if (url == null || url.length() == 0) {
            Glide.clear(this);
            setImageResource(R.drawable.default_head);
            return;
        }
        Glide.with(getContext()).load(url).override(thumbSize, thumbSize)
                .placeholder(R.drawable.default_head).into(this);
    }
}

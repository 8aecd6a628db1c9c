/*
 * Renders a score from 0 to 5 as a horizontal row of five star images, each one full, half or
 * empty. setData sorts the score into bands half a star wide and fills a five-slot array from the
 * matching band. It then rebuilds the row's children from that array. Every constructor goes
 * through init, so the row is horizontal however the view is created.
 */
package com.almenex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gallalia.R;
import com.gallalia.Common.CommonUtils;

/**
 * 类名: FiveStarView
 * 功能: 评分5星显示
 */

public class FiveStarView extends LinearLayout {

    /**
     * 满星
     */
    private final int STAR_FULL = 0;

    /**
     * 半星
     */
    private final int STAR_HALF = 1;

    /**
     * 空星
     */
    private final int STAR_NULL = 2;

    /**
     * Kept from the constructor because each setData call creates its new ImageViews with this
     * context.
     */
    private Context mContext;

    public FiveStarView(Context context) {
        super(context);
        init(context);
    }

    public FiveStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FiveStarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FiveStarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        this.setOrientation(HORIZONTAL);
    }

    /**
     * 给出评分，0-5分
     */
    public void setData(float score) {
        // Removes the previous row first, so repeated calls keep exactly five stars instead of
        // appending more.
        removeAllViews();
        // The array starts all full, and that default stays for scores above 4.75 because no band
        // below matches them: both 4.8 and 5.0 show five full stars.
        int[] stars = new int[]{STAR_FULL, STAR_FULL, STAR_FULL, STAR_FULL, STAR_FULL};

        // Each band includes its upper bound and excludes its lower one. A score of 0.75 gives a
        // half first star, while 0.76 gives a full one. A score of 3.4 falls in (3.25, 3.75] and
        // yields full, full, full, half, empty.
        if (score <= 0) {
            stars[0] = STAR_NULL;
            stars[1] = STAR_NULL;
            stars[2] = STAR_NULL;
            stars[3] = STAR_NULL;
            stars[4] = STAR_NULL;
        } else if (score > 0 && score <= 0.75) {
            stars[0] = STAR_HALF;
            stars[1] = STAR_NULL;
            stars[2] = STAR_NULL;
            stars[3] = STAR_NULL;
            stars[4] = STAR_NULL;
        } else if (score > 0.75 && score <= 1.25) {
            stars[0] = STAR_FULL;
            stars[1] = STAR_NULL;
            stars[2] = STAR_NULL;
            stars[3] = STAR_NULL;
            stars[4] = STAR_NULL;
        } else if (score > 1.25 && score <= 1.75) {
            stars[0] = STAR_FULL;
            stars[1] = STAR_HALF;
            stars[2] = STAR_NULL;
            stars[3] = STAR_NULL;
            stars[4] = STAR_NULL;
        } else if (score > 1.75 && score <= 2.25) {
            stars[0] = STAR_FULL;
            stars[1] = STAR_FULL;
            stars[2] = STAR_NULL;
            stars[3] = STAR_NULL;
            stars[4] = STAR_NULL;
        } else if (score > 2.25 && score <= 2.75) {
            stars[0] = STAR_FULL;
            stars[1] = STAR_FULL;
            stars[2] = STAR_HALF;
            stars[3] = STAR_NULL;
            stars[4] = STAR_NULL;
        } else if (score > 2.75 && score <= 3.25) {
            stars[0] = STAR_FULL;
            stars[1] = STAR_FULL;
            stars[2] = STAR_FULL;
            stars[3] = STAR_NULL;
            stars[4] = STAR_NULL;
        } else if (score > 3.25 && score <= 3.75) {
            stars[0] = STAR_FULL;
            stars[1] = STAR_FULL;
            stars[2] = STAR_FULL;
            stars[3] = STAR_HALF;
            stars[4] = STAR_NULL;
        } else if (score > 3.75 && score <= 4.25) {
            stars[0] = STAR_FULL;
            stars[1] = STAR_FULL;
            stars[2] = STAR_FULL;
            stars[3] = STAR_FULL;
            stars[4] = STAR_NULL;
        } else if (score > 4.25 && score <= 4.75) {
            stars[0] = STAR_FULL;
            stars[1] = STAR_FULL;
            stars[2] = STAR_FULL;
            stars[3] = STAR_FULL;
            stars[4] = STAR_HALF;
        }

        for (int i = 0; i < 5; i++) {
            ImageView iv = new ImageView(mContext);
            // A 3dp left padding on every star but the first spaces the stars apart without
            // indenting the start of the row.
            if (i != 0) {
                iv.setPadding(CommonUtils.dip2px(mContext, 3.0F), 0, 0, 0);
            }

            // The constants are private final ints set from literals, so they are compile-time
            // constants and can serve as case labels here.
            switch (stars[i]) {
                case STAR_FULL:
                    iv.setImageResource(R.drawable.star_full);
                    break;
                case STAR_HALF:
                    iv.setImageResource(R.drawable.star_half);
                    break;
                case STAR_NULL:
                    iv.setImageResource(R.drawable.star_null);
                    break;
            }

            addView(iv);
        }
    }
}

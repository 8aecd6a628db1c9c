/*
 * Image view whose bottom margin inside a RelativeLayout is set from an offset, measured against a
 * fixed extreme margin read from resources.
 */
package com.almenex.home.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.gallalia.R;

public class DragChangeTopMarginImageView extends android.support.v7.widget.AppCompatImageView {
    private int extremeBottomMargin;

    public DragChangeTopMarginImageView(Context context) {
        this(context, null);
    }

    public DragChangeTopMarginImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragChangeTopMarginImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        extremeBottomMargin = getResources().getDimensionPixelSize(R.dimen.homne_bottom_bgtext_bottommargin);
    }

    /**
     * Sets the bottom margin to the extreme minus the argument, capped at the extreme: with an
     * extreme of 60, 20 gives 40 and -10 gives 60. It needs RelativeLayout.LayoutParams, or the
     * cast throws.
     */
    public void changeTopMarginByRlParams(int bottommargin) {

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        lp.bottomMargin = extremeBottomMargin - bottommargin;
        if(lp.bottomMargin > extremeBottomMargin){
            lp.bottomMargin = extremeBottomMargin;
        }
        setLayoutParams(lp);
    }
}

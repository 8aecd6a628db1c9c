/*
 * Builds one cell of a number row: a centred TextView showing num, whose margins, text size,
 * colour and background switch between a selected and an unselected look. The owning row calls
 * setSelected to change the look, and calls updateLeftMargin on the cell just left of the
 * selection.
 */
package com.almenex.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallalia.Common.CommonUtils;
import com.gallalia.R;

public class CVSimpleNumberItemBar extends LinearLayout {

    private Context mContext;
    private int num;
    public int getNum() {
        return num;
    }

    private TextView btnTv;
    private LinearLayout.LayoutParams contentParams;

    /**
     * num is set before init because init writes it as the label and chooses end-cell backgrounds
     * by it. Only this constructor calls init, and the other methods use the views that init
     * creates.
     */
    public CVSimpleNumberItemBar(Context context, int num) {
        this(context);
        this.num = num;
        init(context);
    }

    public CVSimpleNumberItemBar(Context context) {
        this(context, null);
    }

    public CVSimpleNumberItemBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CVSimpleNumberItemBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(Context context) {
        mContext = context;
        btnTv = new TextView(context);
        contentParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        btnTv.setText(String.valueOf(num));
        btnTv.setGravity(Gravity.CENTER);
        updateSelected(false);
        addView(btnTv, contentParams);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateSelected(selected);
    }

    private void updateSelected(boolean selected) {
        // Unselected cells keep a 0.5 dp gap on top, bottom and right, and on the left only for
        // cell 0, so neighbours share one gap. The selected cell drops all margins to fill its
        // slot.
        contentParams.topMargin = CommonUtils.dp2pxWithContext(mContext, selected ? 0 : 0.5f);
        contentParams.bottomMargin = CommonUtils.dp2pxWithContext(mContext, selected ? 0 : 0.5f);
        if (num == 0) {
            contentParams.leftMargin = CommonUtils.dp2pxWithContext(mContext, selected ? 0 : 0.5f);
        }
        contentParams.rightMargin = CommonUtils.dp2pxWithContext(mContext, selected ? 0 : 0.5f);
        // Selected text grows from 12 to 20 dip and turns white.
        btnTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selected ? 20 : 12);
        btnTv.setTextColor(ContextCompat.getColor(mContext, selected ? R.color.white : R.color.color_4A4A4A));
        // Cells 0 and 10 use backgrounds rounded on their outer side; the others use a flat
        // colour.
        if (num == 0) {
            btnTv.setBackgroundResource(selected ? R.drawable.shape_solid_yellow_2_cornersleft : R.drawable.shape_solid_white_2_cornersleft);
        } else if (num == 10) {
            btnTv.setBackgroundResource(selected ? R.drawable.shape_solid_yellow_2_cornersright : R.drawable.shape_solid_white_2_cornersright);
        } else {
            btnTv.setBackgroundColor(ContextCompat.getColor(mContext, selected ? R.color.color_ffa700 : R.color.white));
        }

        // Re-applying the params makes the margin changes take effect in layout.
        btnTv.setLayoutParams(contentParams);
    }

    /**
     * Changes this cell's right margin: true removes the gap beside a selected neighbour, and
     * false restores 0.5 dp.
     */
    public void updateLeftMargin(boolean isShow) {
        contentParams.rightMargin = CommonUtils.dp2pxWithContext(mContext, isShow ? 0 : 0.5f);
        btnTv.setLayoutParams(contentParams);
    }

}

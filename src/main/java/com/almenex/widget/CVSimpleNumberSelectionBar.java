/*
 * Lays out eleven CVSimpleNumberItemBar cells for the values 0 to 10 in an equal-width row and
 * keeps at most one selected. Every click goes to one listener, which deselects the previous cell
 * and selects the new one. Through updateLeftBtn it also adjusts the gap of the cell just left of
 * the selection. lastItem holds the selection that getSelectedValue reports and resetView clears.
 */
package com.almenex.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.almenex.utils.AppLogger;
import com.gallalia.R;

public class CVSimpleNumberSelectionBar extends LinearLayout {
    private Context mContext;

    private LinearLayout.LayoutParams contentParams;

    // 当前被选中的item
    private CVSimpleNumberItemBar lastItem;

    public CVSimpleNumberSelectionBar(Context context) {
        this(context, null);
    }

    public CVSimpleNumberSelectionBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CVSimpleNumberSelectionBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The shorter constructors chain into this one, and both constructors that reach the
        // superclass call init, so cells are added once per instance.
        init(context);
    }

    public CVSimpleNumberSelectionBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    // 添加0到10的数字按钮
    private void init(Context context) {
        mContext = context;
        setBackgroundResource(R.drawable.shape_gray_db_2_corners);
        // Zero width with weight 1 splits the row width equally among the cells.
        contentParams = new LinearLayout.LayoutParams(
                0,
                getResources().getDimensionPixelSize(R.dimen.dp33));
        contentParams.weight = 1;

        // Cells are added in value order, so a child's index equals its num, which updateLeftBtn
        // relies on.
        for (int i = 0; i <= 10; i++) {
            CVSimpleNumberItemBar btn = new CVSimpleNumberItemBar(mContext, i);
            btn.setOnClickListener(click);
            addView(btn, contentParams);
        }
    }

    private OnClickListener click = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicking the already selected cell changes nothing.
            if (v == lastItem) {
                return;
            }

            CVSimpleNumberItemBar temTimeLineBar = (CVSimpleNumberItemBar) v;


            // The old cell and its left neighbour are restored before lastItem moves, because
            // updateLeftBtn acts on whatever lastItem holds.
            if (lastItem != null) {
                lastItem.setSelected(false);
                updateLeftBtn(false);
            }




            lastItem = temTimeLineBar;

            if (lastItem != null) {
                lastItem.setSelected(true);
                updateLeftBtn(true);

                AppLogger.logError("postnum","选中了。。。"+temTimeLineBar.getNum());
            }
        }
    };

    /**
     * 更新左边Btn
     *
     * @param isSelected
     */
    private void updateLeftBtn(boolean isSelected) {
        // Cell 0 has no left neighbour; for cell 5, this updates child 4.
        if (lastItem.getNum() > 0) {
            CVSimpleNumberItemBar leftItem = (CVSimpleNumberItemBar) getChildAt(lastItem.getNum() - 1);
            if (leftItem != null) {
                leftItem.updateLeftMargin(isSelected);
            }
        }

    }

    /**
     * 获取当前选择的数值
     *
     * @return 当前选择的数值，未选择时为-1
     */
    public int getSelectedValue() {
        return lastItem == null ? -1 : lastItem.getNum();
    }

    /**
     * 重置View
     */
    public void resetView() {
        // With nothing selected, only lastItem is cleared.
        if (lastItem != null) {
            lastItem.setSelected(false);
            updateLeftBtn(false);
        }
        lastItem = null;
        postInvalidate();
    }


}

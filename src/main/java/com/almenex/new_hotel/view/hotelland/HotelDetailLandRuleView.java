/*
 * Builds a horizontal row of rule item views that together span the screen width minus 20 dp, and
 * tracks which one is selected. Construction inflates the layout, finds the container and computes
 * the usable width once. setSize rebuilds the row with equal-width items and selects index 0.
 * setSelectPosition marks exactly the matching item as selected. getPsoition reports the stored
 * index as a 1-based number.
 */
package com.almenex.new_hotel.view.hotelland;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

public class HotelDetailLandRuleView extends LinearLayout {

    private View view;
    private Context context;
    private int width;
    private int viewWidth = 0;
    private int currentPosition = 0;

    private LinearLayout containerView;

    private List<HotelDetailLandRuleItemView> itemViews;


    private ViewGroup.LayoutParams layoutParams;

    public HotelDetailLandRuleView(Context context) {
        super(context);
        init(context);
    }

    public HotelDetailLandRuleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotelDetailLandRuleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.layout_hotellandruleview, this);
        // Computed once at construction and reused by every later setSize call, so each rebuild
        // divides this same pixel width.
        width = DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context.getResources(), 20);

        initView();
        initData();
    }

    private void initView() {
        containerView = (LinearLayout) view.findViewById(R.id.hoteldetailland_ruleviewll);
    }

    private void initData() {
        itemViews = new ArrayList<HotelDetailLandRuleItemView>();
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public OnSelectListener listener;

    public interface OnSelectListener {

    }

    public void setSize(int size) {

        // A size of zero or less leaves the current items and selection untouched.
        if (size > 0) {
            itemViews.clear();
            containerView.removeAllViews();
            // Integer division drops the remainder, so 1060 px over 3 items gives 353 px each and
            // 1 px stays unused.
            viewWidth = width / size;
            for (int i = 0; i < size; i++) {
                HotelDetailLandRuleItemView itemView = new HotelDetailLandRuleItemView(context);
                itemViews.add(itemView);
                containerView.addView(itemView);
                // The params are read only after addView, which supplies params when the item has
                // none of its own, so the width is set on the instance the container will lay out.
                layoutParams = itemView.getLayoutParams();
                layoutParams.width = viewWidth;
                itemView.setLayoutParams(layoutParams);
            }
            setSelectPosition(0);
        }
    }

    public void setSelectPosition(int position) {
        // The position is not range-checked, so an index outside the list is still stored and
        // leaves every item deselected.
        if (itemViews != null && itemViews.size() >= 1) {
            currentPosition = position;
            for (int i = 0; i < itemViews.size(); i++) {
                if (i == position) {
                    itemViews.get(i).setSelect(true);
                } else {
                    itemViews.get(i).setSelect(false);
                }
            }
        }
    }

    /**
     * Returns a 1-based value, so internal index 0 is reported as 1.
     */
    public int getPsoition(){
        return currentPosition+1;
    }
}

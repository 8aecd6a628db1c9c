/*
 * Shows a single thin bar from an inflated layout, and setSelect switches its height and colour
 * between a selected and an unselected look.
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

public class HotelDetailLandRuleItemView extends LinearLayout {
    private Context context;
    private View view, space;

    public HotelDetailLandRuleItemView(Context context) {
        super(context);
        init(context);
    }

    public HotelDetailLandRuleItemView(Context context,@Nullable AttributeSet attrs){
        super(context,attrs);
        init(context);
    }

    public HotelDetailLandRuleItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        view = View.inflate(this.context, R.layout.item_hotellandruleview, this);
        initView();
    }

    private void initView() {
        space = view.findViewById(R.id.item_hoteldetailland_ruleitemview);
    }

    /**
     * Selected bars are 1 dp tall in white40, and unselected ones are half that with integer
     * division, so 3 px at density 3 becomes 1 px. The params are set back so the new height takes
     * effect.
     */
    public void setSelect(boolean isSelect) {
        ViewGroup.LayoutParams params = space.getLayoutParams();
        if (isSelect) {
            params.height = DisplayUtils.dpToPx(context.getResources(), 1);
            space.setBackgroundColor(getResources().getColor(R.color.white40));
        } else {
            params.height = DisplayUtils.dpToPx(context.getResources(), 1) / 2;
            space.setBackgroundColor(getResources().getColor(R.color.transparent_white_7f));
        }
        space.setLayoutParams(params);
    }

    public void setDegreeView(int degree) {
    }
}

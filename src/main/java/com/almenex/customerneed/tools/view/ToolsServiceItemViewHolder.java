/*
 * Renders one ToolsServiceEntity as a square tile. The tile gets a rounded background in the
 * entity's color, the category name as text, and a check overlay that appears when the entity is
 * selected. All visual state is rebuilt in bind, so a recycled holder shows only the current item.
 */
package com.almenex.customerneed.tools.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.almenex.base.BaseViewHolder;
import com.almenex.customerneed.model.ToolsServiceEntity;
import com.almenex.customerneed.view.SquareRelativeLayout;
import com.almenex.utils.RandomColorPicker;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

public class ToolsServiceItemViewHolder extends BaseViewHolder<ToolsServiceEntity> {

    public SquareRelativeLayout itemLayout;
    public FrameLayout checkedView;
    public TextView textView;

    private GradientDrawable cornerDrawable;
    private int cornerRadius;
    RandomColorPicker utilHelper;

    public ToolsServiceItemViewHolder(View itemView) {
        super(itemView);
        itemLayout = (SquareRelativeLayout) itemView.findViewById(R.id.item_toolsservice);
        checkedView = (FrameLayout) itemView.findViewById(R.id.item_toolsservice_checked);
        textView = (TextView) itemView.findViewById(R.id.item_toolsservice_txt);
        utilHelper = new RandomColorPicker();
        utilHelper.initColors();
    }

    @Override
    public void bind(Context mContext, ToolsServiceEntity item) {
        // A fresh drawable is made per bind so tiles never share one background. The 16 dp radius
        // is converted to pixels for the current display.
        cornerDrawable = new GradientDrawable();
        cornerRadius = DisplayUtils.dpToPx(mContext.getResources(), 16);
        cornerDrawable.setCornerRadius(cornerRadius);
        // item.color is used as a color resource id and resolved through getColor.
        cornerDrawable.setColor(mContext.getResources().getColor(item.color));
        itemLayout.setBackground(cornerDrawable);
        textView.setText(item.getCategoryName());
        // Both branches set visibility because holders are recycled. Without the GONE branch, a
        // tile last bound as selected would keep its check mark.
        if(item.isSelect){
            checkedView.setVisibility(View.VISIBLE);
        }
        else{
            checkedView.setVisibility(View.GONE);
        }
    }
}

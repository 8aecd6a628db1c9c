/*
 * Holder for a dialog section header that shows a title and a date string from a ToolsTitleEntity.
 */
package com.almenex.customerneed.tools.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.almenex.base.BaseViewHolder;
import com.almenex.customerneed.model.ToolsTitleEntity;
import com.gallalia.R;

public class ToolsTitleViewHolder extends BaseViewHolder<ToolsTitleEntity> {

    public TextView titleView;
    public TextView dateView;

    public ToolsTitleViewHolder(View itemView) {
        super(itemView);
        this.titleView = (TextView) itemView.findViewById(R.id.item_dialog_toolstitle);
        this.dateView = (TextView) itemView.findViewById(R.id.item_dialog_toolsdate);
    }

    @Override
    public void bind(Context mContext, ToolsTitleEntity item) {
        // A null item changes nothing, so a recycled header keeps its previous text.
        if(item != null){
            if(!TextUtils.isEmpty(item.title)){
                titleView.setText(item.title);
            }
            else{
                // This fallback title is used when the entity's title is null or empty.
                titleView.setText("物品借用");
            }
            dateView.setText(item.dateStr);
        }
    }

}

/*
 * Holder for a dialog row with a name view and a count view. bind writes the entity's category
 * name into the name view.
 */
package com.almenex.customerneed.tools.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.almenex.base.BaseViewHolder;
import com.almenex.customerneed.model.ToolsServiceEntity;
import com.gallalia.R;

public class ToolsServiceNameViewHolder extends BaseViewHolder<ToolsServiceEntity> {

    public TextView nameView;
    public TextView numView;

    public ToolsServiceNameViewHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.item_dialog_toolsname);
        numView = (TextView) itemView.findViewById(R.id.item_dialog_toolsnum);
    }

    @Override
    public void bind(Context mContext, ToolsServiceEntity item) {
        nameView.setText(item.getCategoryName());
    }

}

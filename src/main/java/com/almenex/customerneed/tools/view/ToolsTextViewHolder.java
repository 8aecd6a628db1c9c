/*
 * Holder that binds a plain string into the name TextView of a dialog row layout.
 */
package com.almenex.customerneed.tools.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.almenex.base.BaseViewHolder;
import com.gallalia.R;

public class ToolsTextViewHolder extends BaseViewHolder<String> {
    
    public TextView nameView;

    public ToolsTextViewHolder(View itemView) {
        super(itemView);
        this.nameView = (TextView) itemView.findViewById(R.id.item_dialog_toolsname);
    }

    @Override
    public void bind(Context mContext, String item) {
        nameView.setText(item);
    }
}

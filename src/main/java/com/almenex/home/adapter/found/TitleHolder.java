/*
 * Wraps a title row view; it looks up no child views and binds no data.
 */
package com.almenex.home.adapter.found;

import android.view.View;

import com.almenex.base.BaseViewHolder;

public class TitleHolder extends BaseViewHolder<String> {
    public TitleHolder(View itemView) {
        super(itemView);
    }
}

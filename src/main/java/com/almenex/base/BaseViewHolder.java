/*
 * RecyclerView holder that exposes its item view publicly and has an empty bind hook that
 * subclasses fill from one item of type T.
 */
package com.almenex.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public View itemView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    public void bind(Context context, T data) {
    }
}

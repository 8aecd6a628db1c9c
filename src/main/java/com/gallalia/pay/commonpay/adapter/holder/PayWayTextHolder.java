/*
 * View holder for a row whose item is a String title; the constructor hands its view to the base
 * holder.
 */
package com.gallalia.pay.commonpay.adapter.holder;

import android.content.Context;
import android.view.View;

import com.almenex.base.BaseViewHolder;

public class PayWayTextHolder extends BaseViewHolder<String> {

    public PayWayTextHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Context context, String title) {
    }

}

/*
 * Binds a saved guest into a row whose root view is itself a CVItemSelectView. For any other root
 * view, personView stays null and bind does nothing.
 */
package com.almenex.hotel.order.bookingsuccess.adapter.holder;

import android.content.Context;
import android.view.View;

import com.almenex.base.BaseViewHolder;
import com.almenex.hotel.order.bookingsuccess.view.CVItemSelectView;
import com.gallalia.entity.PermanentPerson;

public class PermanentPersonHolder extends BaseViewHolder<PermanentPerson> {

    private CVItemSelectView personView;

    public PermanentPersonHolder(View itemView) {
        super(itemView);

        if (itemView instanceof CVItemSelectView) {
            personView = (CVItemSelectView) itemView;
        }
    }

    @Override
    public void bind(Context context, PermanentPerson entity) {
        if (personView != null) {
            personView.setPerson(entity);
        }
    }
}

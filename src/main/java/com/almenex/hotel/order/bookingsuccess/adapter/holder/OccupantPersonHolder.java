/*
 * Holds the title and message views of an occupant row. No bind is declared in this class, so
 * filling these public fields happens outside it.
 */
package com.almenex.hotel.order.bookingsuccess.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.almenex.base.BaseViewHolder;
import com.gallalia.R;

public class OccupantPersonHolder extends BaseViewHolder<String> {

    public TextView titleText;
    public TextView messageText;

    public OccupantPersonHolder(View itemView) {
        super(itemView);

        titleText = (TextView) itemView.findViewById(R.id.item_occupantpersontitletv);
        messageText = (TextView) itemView.findViewById(R.id.item_occupantpersonmsgtv);
    }
}

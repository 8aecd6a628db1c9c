/*
 * Holds a CVItemSelectView row for room selection and passes a RoomEntity to it when bindRoom is
 * called.
 */
package com.almenex.hotel.onlinecheckin.ui.holder;

import android.content.Context;
import android.view.View;

import com.almenex.base.BaseViewHolder;
import com.almenex.hotel.onlinecheckin.model.RoomEntity;
import com.almenex.hotel.order.bookingsuccess.view.CVItemSelectView;

public class RoomViewHolder extends BaseViewHolder<RoomEntity> {

    private CVItemSelectView selectView;

    public RoomViewHolder(View view){
        super(view);
        // Only a CVItemSelectView root sets selectView; any other view leaves it null, and
        // bindRoom then does nothing.
        if(view instanceof CVItemSelectView){
            selectView = (CVItemSelectView) view;
        }
    }

    public void bindRoom(Context context,RoomEntity room){
        if(selectView != null){
            selectView.setRoom(room);
        }
    }

}

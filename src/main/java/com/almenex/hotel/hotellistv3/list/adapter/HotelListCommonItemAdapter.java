/*
 * Shows a list of hotel rows in a RecyclerView adapter whose base class can add a header and a
 * footer. Each row gets a new CVHotelListCommonItem79 that is given the row's HotelInfo79 with the
 * flag false. replaceItems refills a local copy and then passes the same list to the base class's
 * setData. A row click is reported to the HotelItemListener as the row's index in the data.
 */
package com.almenex.hotel.hotellistv3.list.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.almenex.common.HeaderFooterAdapter;
import com.almenex.hotel.callback.HotelItemListener;
import com.almenex.hotel.hotellistv3.list.model.HotelListCommonItemData79;
import com.almenex.hotel.hotellistv3.list.view.CVHotelListCommonItem79;
import com.gallalia.Common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class HotelListCommonItemAdapter extends HeaderFooterAdapter<HotelListCommonItemData79> {
    private Context context;
    private HotelItemListener listener;
    /**
     * Holds a copy of the last list given to replaceItems; a null or empty list leaves it empty.
     */
    private List<HotelListCommonItemData79> items2 = new ArrayList<>();


    public HotelListCommonItemAdapter(Context context) {
        this.context = context;
    }

    public void setListener(HotelItemListener listener) {
        this.listener = listener;
    }

    /**
     * The local copy is cleared first so the old rows never survive a replace, while setData still
     * receives the argument as passed, even when it is null.
     */
    public void replaceItems(List<HotelListCommonItemData79> items) {
        items2.clear();
        if (!CommonUtils.isEmpty(items)) {
            items2.addAll(items);
        }
        setData(items);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Every call builds a new row view from the adapter's context, whatever the viewType.
        CVHotelListCommonItem79 cvHotelListCommonItem79TitleItem = new CVHotelListCommonItem79(context);
        return new HotelListCommonItemAdapter.ItemViewHolder(cvHotelListCommonItem79TitleItem);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, HotelListCommonItemData79 item) {
        ((HotelListCommonItemAdapter.ItemViewHolder) holder).commonItemView.setData(item.getHotelInfo(), false);
    }

    private class ItemViewHolder extends HeaderFooterAdapter<HotelListCommonItemData79>.FixedViewHolder {
        CVHotelListCommonItem79 commonItemView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            commonItemView = (CVHotelListCommonItem79) itemView;
            commonItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read when the click happens, so a listener set after the
                    // holders were created still gets the clicks.
                    if (listener != null) {
                        // positions are shifted by one when a header view is present
                        int tmpPostion = getHeaderView() == null ? getAdapterPosition() : getAdapterPosition() - 1;
                        // With a header present, a click at adapter position 3 is reported as
                        // index 2; without a header it stays 3.
                        listener.onItemClick(tmpPostion);
                    }
                }
            });
        }
    }
}

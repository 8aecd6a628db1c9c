/*
 * Shows one list of HotelInfo entries in a RecyclerView. Entries whose cityCode is "-110" are
 * drawn as city header rows, and all other entries are drawn as hotel cards. getItemViewType picks
 * the row kind for each position, and onBindViewHolder fills the row from the same list. Hotel
 * rows pass clicks, long clicks and link taps to the listener given through setListener.
 */
package com.almenex.hotel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almenex.hotel.callback.HotelItemListener;
import com.almenex.hotel.view.CVHotelListItemV3;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.entity.HotelInfo;
import com.gallalia.entity.HotelQueryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏酒店列表V2版本
 */
public class HotelListFavourateAdapterV2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only the ordinals serve as view type codes: ITEM1 is 0 for hotel rows and ITEM2 is 1 for
     * header rows.
     */
    public enum ITEM_TYPE {
        ITEM1,// 酒店
        ITEM2// 城市标题
    }

    private Context context;
    private LayoutInflater inflater;
    /**
     * Header and hotel entries sit together here in display order, and this list alone drives the
     * item count, the view types and the binding.
     */
    private List<HotelInfo> hotels = new ArrayList<>();// 酒店列表
    private HotelItemListener listener;
    private HotelQueryEntity queryEntity;

    public HotelListFavourateAdapterV2(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 设置监听器回调
     *
     * @param listener
     */
    public void setListener(HotelItemListener listener) {
        this.listener = listener;
    }

    /**
     * 设置酒店列表
     *
     * @param hotels
     */
    public void setHotels(List<HotelInfo> hotels) {
        // The caller's elements are copied into this list, so later changes to the caller's list
        // don't reach the adapter; empty input leaves it cleared.
        this.hotels.clear();
        if (!CommonUtils.isEmpty(hotels)) {
            this.hotels.addAll(hotels);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;// 酒店
        if (viewType == ITEM_TYPE.ITEM1.ordinal()) {
            CVHotelListItemV3 item = new CVHotelListItemV3(context);
            // The view is built without a parent, so its layout params are set here to full screen
            // width and content height.
            item.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new HotelViewHolder(item);
        }
        // 城市标题
        else {
            // Passing parent with attachToRoot false applies the RecyclerView's layout params but
            // leaves attaching to the RecyclerView.
            View view = inflater.inflate(R.layout.collection_list_itemheader, parent, false);
            holder = new HeaderViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // 酒店
        if (viewHolder instanceof HotelViewHolder) {
            HotelViewHolder holder = (HotelViewHolder) viewHolder;
            HotelInfo hotel = hotels.get(position);
            holder.hotelView.setData(hotel, queryEntity);
        }
        // 城市标题
        else if (viewHolder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) viewHolder).cityNameView.setVisibility(View.VISIBLE);
            // A header with an empty city name shows "其他" instead.
            if (TextUtils.isEmpty(hotels.get(position).cityName)) {
                ((HeaderViewHolder) viewHolder).cityNameView.setText("其他");
            } else {
                ((HeaderViewHolder) viewHolder).cityNameView.setText(hotels.get(position).cityName);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list the hotel type is returned instead of indexing into the list.
        if (CommonUtils.isEmpty(hotels)) {
            return ITEM_TYPE.ITEM1.ordinal();
        }

        HotelInfo hotel = hotels.get(position);
        // The constant comes first, so a null cityCode gives a hotel row.
        if (!"-110".equals(hotel.cityCode)) {
            return ITEM_TYPE.ITEM1.ordinal();
        } else {
            return ITEM_TYPE.ITEM2.ordinal();
        }
    }

    @Override
    public int getItemCount() {
        return hotels == null ? 0 : hotels.size();
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView cityNameView;// 城市名称

        public HeaderViewHolder(View itemView) {
            super(itemView);

            cityNameView = (TextView) itemView.findViewById(R.id.txtHotelCityName);
        }
    }

    /**
     * 酒店ViewHold
     */
    public class HotelViewHolder extends RecyclerView.ViewHolder {
        CVHotelListItemV3 hotelView; // 酒店视图

        public HotelViewHolder(View itemView) {
            super(itemView);
            hotelView = (CVHotelListItemV3) itemView;
            // The listener field is read when the event fires, so a listener set after this holder
            // is created is still reached.
            hotelView.setItemV3Listener(new CVHotelListItemV3.HotelItemV3Listener() {
                @Override
                public void onUrlClick(String url) {
                    if (listener != null) {
                        listener.onUrlClick(url);
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // This position also counts header rows, so it indexes the full hotels
                        // list.
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(getAdapterPosition());
                        // The long click is consumed only when a listener received it; otherwise
                        // false lets default handling go on.
                        return true;
                    }
                    return false;
                }
            });
        }
    }
}

/*
 * Binds tag entities from a caller-supplied list to tag holders in a RecyclerView, one item per
 * list entry.
 */
package com.almenex.new_hotel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.almenex.new_hotel.Entity.hotelbasicinfo.HotelBasicInfoTagEntity;
import com.almenex.new_hotel.hoteldetail.holder.HotelTagHolder;
import com.gallalia.R;

import java.util.List;

public class HotelTagAdapter extends RecyclerView.Adapter<HotelTagHolder> {
    private LayoutInflater inflater;
    private List<HotelBasicInfoTagEntity> tags;
    private Context context;

    public HotelTagAdapter(Context context ,List<HotelBasicInfoTagEntity> tags) {
        // The adapter reads the caller's list directly, so changes made to it need a notify call
        // before the view reflects them.
        this.tags = tags;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public HotelTagHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_hoteldetailtag, viewGroup, false);
        return new HotelTagHolder(view);
    }

    @Override
    public void onBindViewHolder(HotelTagHolder holder, int i) {
        // Indexes the list directly, which stays in range because getItemCount reports its size.
        holder.bind(context, tags.get(i));
    }

    @Override
    public int getItemCount() {
        // A null tag list passed to the constructor counts as empty.
        return tags == null ? 0 : tags.size();
    }
}

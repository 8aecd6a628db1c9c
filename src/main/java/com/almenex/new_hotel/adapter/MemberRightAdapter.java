/*
 * Binds MemberRight entries from a caller-supplied list to holders inflated from
 * item_hoteldetailmem, one item per entry.
 */
package com.almenex.new_hotel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.almenex.hotel.model.MemberRight;
import com.almenex.new_hotel.hoteldetail.holder.MemberRightHolder;
import com.gallalia.R;

import java.util.List;

public class MemberRightAdapter extends RecyclerView.Adapter<MemberRightHolder> {
    private LayoutInflater inflater;
    private List<MemberRight> members;
    private Context context;

    public MemberRightAdapter(Context context , List<MemberRight> members) {
        // Stores the caller's list reference; a null list is allowed and yields no items.
        this.members = members;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MemberRightHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_hoteldetailmem, viewGroup, false);
        return new MemberRightHolder(view);
    }

    @Override
    public void onBindViewHolder(MemberRightHolder holder, int i) {
        // Position i maps straight to members.get(i), in range since the count is the list size.
        holder.bind(context, members.get(i));
    }

    @Override
    public int getItemCount() {
        return members == null ? 0 : members.size();
    }
}

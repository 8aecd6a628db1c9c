/*
 * Shows online check-in tags in a RecyclerView, one CheckInTagHolder per tag, and never more than
 * four.
 */
package com.almenex.hotel.order.bookingsuccess.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.almenex.hotel.onlinecheckin.model.OnlineCheckinTag;
import com.almenex.hotel.order.bookingsuccess.adapter.holder.CheckInTagHolder;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

public class CheckinTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List<OnlineCheckinTag> tags;
    private final LayoutInflater inflater;

    public CheckinTagAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.tags = new ArrayList<>();
    }

    /**
     * A null list is ignored. Otherwise the caller's list is kept by reference, so later changes
     * to it appear after the next notify.
     */
    public void setTags(List<OnlineCheckinTag> tags){
        if(tags != null){
            this.tags = tags;

            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_checkinrightview,parent,false);

        return new CheckInTagHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((CheckInTagHolder)holder).bind(context,tags.get(position));
    }

    @Override
    public int getItemCount() {
        // Caps the row count at four: six tags give 4 rows and three give 3, so tags after index 3
        // are never bound.
        return tags.size()>4?4:tags.size();
    }

}

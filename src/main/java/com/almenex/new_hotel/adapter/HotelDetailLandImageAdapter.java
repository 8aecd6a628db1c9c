/*
 * Supplies image banner items to a RecyclerView from a list of HotelImage entries, repeating the
 * list endlessly once it has two or more items. Every bound image gets the shared error view and
 * forwards taps to an optional listener. showPlaceholder swaps in a single entry with an empty
 * URL.
 */
package com.almenex.new_hotel.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.almenex.new_hotel.hoteldetail.holder.HotelTopImageHolder;
import com.almenex.new_hotel.view.hotelland.HotelDetailLandErrorMsgView;
import com.gallalia.R;
import com.gallalia.entity.HotelImage;

import java.util.ArrayList;
import java.util.List;

public class HotelDetailLandImageAdapter extends RecyclerView.Adapter<HotelTopImageHolder> {
    private LayoutInflater inflater;
    HotelDetailLandErrorMsgView errorView;

    public void setImages(List<HotelImage> images) {
        // Null becomes an empty list; otherwise the given list itself is kept and read on each
        // bind.
        this.images = images == null ? new ArrayList<HotelImage>() : images;

        notifyDataSetChanged();
    }

    private List<HotelImage> images;
    private Context context;
    private String label;
    private OnItemClickListener itemClickListener;

    public HotelDetailLandImageAdapter(Context context, String label, HotelDetailLandErrorMsgView eView) {
        this.context = context;
        errorView = eView;
        images = new ArrayList<>();
        inflater = LayoutInflater.from(context);

        images = new ArrayList<>();

        this.label = label;
    }

    @NonNull
    @Override
    public HotelTopImageHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_hoteldetaillandmsgimage, viewGroup, false);
        return new HotelTopImageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HotelTopImageHolder holder, int i) {
        // Position i reads index i % size, e.g. position 5 with 2 images reads index 1; a null
        // entry falls back to an empty URL.
        holder.bind(context, images.get(i % images.size()));
        HotelImage imageInfo = images.get(i % images.size());
        if (imageInfo != null) {
            holder.image.setHotelBannerImageView(imageInfo.ImageURL, errorView);
        } else {
            holder.image.setHotelBannerImageView("", errorView);
        }
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero or one image gives that exact count, so a single image doesn't loop.
        return images.size() == 0 || images.size() == 1 ? images.size() : Integer.MAX_VALUE;
    }

    public void showPlaceholder() {
        // Clears the current list in place and leaves one entry whose ImageURL is empty, so the
        // count becomes 1.
        images.clear();
        HotelImage imageInfo = new HotelImage();
        imageInfo.ImageURL = "";
        images.add(imageInfo);
        notifyDataSetChanged();
    }

    /**
     * Null removes the listener; taps then do nothing.
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick();
    }
}

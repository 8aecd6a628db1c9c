/*
 * Feeds an endless-looking banner carousel in a RecyclerView. setBanners copies the given list
 * into the adapter. onCreateViewHolder inflates one item view per holder. onBindViewHolder maps
 * any adapter position onto a banner by modulo, so positions wrap around the list. With two or
 * more banners the reported item count is huge; with one banner it is exactly one item. Clicks on
 * a bound image reach the listener with the wrapped index, not the raw position.
 */
package com.almenex.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.almenex.main.adapter.holder.BannerViewHolder;
import com.almenex.main.model.HomeBannerInfo;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerAdapter extends RecyclerView.Adapter<BannerViewHolder> {

    /**
     * After setBanners runs, this list is never empty: a null or empty input is replaced by one
     * blank HomeBannerInfo, so the modulo in binding never divides by zero.
     */
    private List<HomeBannerInfo> banners = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private OnBannerClickListener clickListener;

    public interface OnBannerClickListener {
        void onBannerClick(HomeBannerInfo banner, int position);
    }

    public HomeBannerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Takes a shallow copy, so later changes to the caller's list do not reach the adapter; the
     * resulting size then decides between single-item and wrap-around mode.
     */
    public void setBanners(List<HomeBannerInfo> banners) {
        if (banners == null){
            banners = new ArrayList<>();
        }
        this.banners = new ArrayList<>();
        this.banners.addAll(banners);
        // The placeholder banner keeps one slot showing when there is no data; its image field is
        // null.
        if (this.banners.size() == 0){
            this.banners.add(new HomeBannerInfo());
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BannerViewHolder(inflater.inflate(R.layout.item_homebannerview, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, final int position) {
        // Example: with 3 banners, adapter position 7 binds banner 7 % 3 = 1.
        holder.bindBanner(context, banners.get(position % banners.size()));
        // A new listener is set on every bind, replacing the one left from the holder's previous
        // position.
        holder.bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onBannerClick(banners.get(position % banners.size()), position % banners.size());
                }
            }
        });
    }

    //多于一张时返回极大值以实现循环轮播
    @Override
    public int getItemCount() {
        // Since setBanners never leaves the list empty, zero is only returned before the first
        // setBanners call.
        return (this.banners.size() == 0 || this.banners.size() == 1) ? this.banners.size() : Integer.MAX_VALUE;
    }

    /**
     * Resolves a raw adapter position with the same modulo as binding; returns null only while no
     * banners are held, that is before setBanners.
     */
    public HomeBannerInfo getBanner(int position) {
        if (banners != null && banners.size() > 0) {
            return this.banners.get(position % banners.size());
        }
        return null;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.clickListener = listener;
    }
}

/*
 * Feeds a RecyclerView with flight banner images that scroll as an endless loop. Once there are
 * two or more banners, getItemCount reports Integer.MAX_VALUE. Every bind and every click maps the
 * adapter position back onto the list with position % banners.size(). bindBannerHolder loads the
 * picture, or an empty image for a placeholder entry, and passes taps to the registered
 * OnBannerClickListener. setBanners and showDefaultBanner both replace the whole list and refresh
 * the view.
 */
package com.almenex.traval.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.almenex.traval.adapter.flight.FlyImageHolder;
import com.almenex.traval.entity.FlightBannerAdvertListEntity;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlightBannerAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private List<FlightBannerAdvertListEntity> banners;
    private String pageTag;
    private OnBannerClickListener listener;

    public FlightBannerAdapter(Context context, String pageTag) {
        this.context = context;
        banners = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        banners = new ArrayList<>();
        this.pageTag = pageTag;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindBannerHolder((FlyImageHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createBannerHolder(parent, viewType);
    }

    /**
     * A null argument becomes an empty list, so later size() calls have a list to work on. With
     * zero items the count is 0 and nothing is bound, so the modulo in bindBannerHolder never
     * divides by zero.
     */
    public void setBanners(List<FlightBannerAdvertListEntity> data) {
        if (data == null) {
            data = new ArrayList<>();
        }
        banners = data;
        notifyDataSetChanged();
    }

    @NonNull
    public FlyImageHolder createBannerHolder(@NonNull ViewGroup parent, int viewType) {

        View convertView = inflater.inflate(R.layout.item_flybanner, parent, false);

    	FlyImageHolder holder = new FlyImageHolder(convertView);
    	return holder;
    }

    public void bindBannerHolder(@NonNull FlyImageHolder holder, final int position) {
        // For example, with three banners, position 7 gives 7 % 3 = 1, so the second banner is
        // shown.
        if (!banners.get(position % banners.size()).isDefault()) {
            holder.bindImage(context, banners.get(position % banners.size()).getPictureUrl());
        }else {
            holder.showEmptyImage(context);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    FlightBannerAdvertListEntity banner = banners.get(position % banners.size());
                    if (banner != null && !TextUtils.isEmpty(banner.getLinkUrl())) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("url", banner.getLinkUrl());
                        int carouselType = position % banners.size() + 1;
                    }
                } catch (Exception ex) {

                }
                // banners is read when the tap happens, not when the row was bound, so a list
                // swapped in later decides which entry the listener receives.
                if (listener != null) {
                    listener.onBannerClick(banners.get(position % banners.size()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A single banner is not repeated, so it cannot be scrolled past. Two or more make the
        // count effectively unbounded.
        return banners.size() == 0 || banners.size() == 1 ? banners.size() : Integer.MAX_VALUE;
    }

    /**
     * The placeholder is flagged as default, so bindBannerHolder shows the empty image instead of
     * loading its picture URL. Its count of 1 means it does not loop.
     */
    public void showDefaultBanner() {
        banners = new ArrayList<>();
        FlightBannerAdvertListEntity onLifeBean = new FlightBannerAdvertListEntity();
        onLifeBean.setPictureUrl("");
        onLifeBean.setDefault(true);
        banners.add(onLifeBean);
        notifyDataSetChanged();
    }

    public void setBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    public interface OnBannerClickListener {
        void onBannerClick(FlightBannerAdvertListEntity bannerBean);
    }
}

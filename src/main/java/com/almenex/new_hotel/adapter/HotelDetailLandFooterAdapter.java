/*
 * Binds footer cards to a RecyclerView from a list of footer entities, sizing each card against
 * the screen width and an optional shared height. setFooterList and setMaxHeight both rebind
 * everything. onBindViewHolder picks a one-card or a multi-card layout, then after layout pushes
 * the description button down so that, when maxHeight is set, its bottom ends padding above that
 * height. A tap on a card opens its LinkUrl as a web page.
 */
package com.almenex.new_hotel.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.almenex.new_hotel.Entity.hotelland.hotellandfootinfo.HoteldetailFooterListEntity;
import com.almenex.new_hotel.hoteldetail.holder.HotelFooterHolder;
import com.almenex.utils.WebPageLauncher;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

public class HotelDetailLandFooterAdapter extends RecyclerView.Adapter<HotelFooterHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Fixed card height in pixels; 0 means cards wrap their content and the button margin
     * adjustment is skipped.
     */
    private int maxHeight = 0;
    private List<HoteldetailFooterListEntity> footerList;
    /**
     * 15dp in pixels, kept as the gap left between the description button's bottom and maxHeight.
     */
    private int padding;
    private String title;

    public HotelDetailLandFooterAdapter(Context context) {
        footerList = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        this.context = context;
        padding = DisplayUtils.dpToPx(context.getResources(), 15);
    }

    @NonNull
    @Override
    public HotelFooterHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hoteldetail_landfoot, viewGroup, false);
        return new HotelFooterHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final HotelFooterHolder holder, final int i) {
        // The modulo changes nothing here because the count equals the list size, so i is always
        // in range.
        final HoteldetailFooterListEntity entity = footerList.get(i % footerList.size());
        holder.bind(context, entity);
        LinearLayout.LayoutParams params;
        // A single card takes 92% of the screen width after a spacer of 4%; on a 1080-pixel screen
        // that is a 43-pixel spacer and a 993-pixel card.
        if (getItemCount() == 1) {
            holder.firstView.setVisibility(View.VISIBLE);
            params = (LinearLayout.LayoutParams) holder.firstView.getLayoutParams();
            params.width = (int) (DisplayUtils.getScreenWidth(context) * 0.08 / 2);
            holder.firstView.setLayoutParams(params);

            holder.image.set900_840ImageView(entity.PicUrl);
            ViewGroup.LayoutParams rlparams = holder.recyclerLayout.getLayoutParams();
            rlparams.width = (int) (DisplayUtils.getScreenWidth(context) * 0.92);
            if (0 != maxHeight) {
                rlparams.height = maxHeight;
            } else {
                rlparams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            holder.recyclerLayout.setLayoutParams(rlparams);
        } else {
            // With several cards only the first gets a 10dp leading spacer, and every card is 83%
            // of the screen wide and uses the 800_840 image call instead of the 900_840 one.
            if (i == 0){
                holder.firstView.setVisibility(View.VISIBLE);
                params = (LinearLayout.LayoutParams) holder.firstView.getLayoutParams();
                params.width = DisplayUtils.dpToPx(context.getResources(), 10);
                holder.firstView.setLayoutParams(params);
            } else {
                holder.firstView.setVisibility(View.GONE);
            }
            holder.image.set800_840ImageView(entity.PicUrl);
            ViewGroup.LayoutParams rlparams = holder.recyclerLayout.getLayoutParams();
            rlparams.width = (int) (DisplayUtils.getScreenWidth(context) * 0.83);

            if (0 != maxHeight) {
                rlparams.height = maxHeight;
            } else {
                rlparams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            holder.recyclerLayout.setLayoutParams(rlparams);
        }

        // A recycled holder may carry a margin applied for another card or height, so restore the
        // original top margin before measuring again.
        if (holder.descButton.getTag() instanceof Integer) {
            LinearLayout.LayoutParams oldParams = (LinearLayout.LayoutParams) holder.descButton.getLayoutParams();
            oldParams.topMargin = (Integer) holder.descButton.getTag();
            holder.descButton.setLayoutParams(oldParams);
            holder.descButton.setTag(null);
        }
        // The listener removes itself on its first callback, so each bind measures the button once
        // after layout.
        holder.descButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                holder.descButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (0 != maxHeight && maxHeight > holder.descButton.getBottom()) {
                    // The tag holds the original top margin and marks that the extra margin was
                    // already applied, so a later layout pass doesn't add it again.
                    if (null == holder.descButton.getTag()) {
                        // Example: maxHeight 600, button bottom 450, padding 45 and top margin 20
                        // give a gap of 150 and a new top margin of 125, moving the bottom to 555,
                        // which is padding above maxHeight.
                        int marginTop = maxHeight - holder.descButton.getBottom();
                        // A gap no larger than padding leaves the margin untouched.
                        if (marginTop > padding) {
                            LinearLayout.LayoutParams lparm = (LinearLayout.LayoutParams) holder.descButton.getLayoutParams();
                            holder.descButton.setTag(lparm.topMargin);
                            marginTop = marginTop + lparm.topMargin - padding;
                            lparm.setMargins(lparm.leftMargin, marginTop, lparm.rightMargin, lparm.bottomMargin);
                            holder.descButton.setLayoutParams(lparm);
                        }
                    }
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cards without a LinkUrl ignore taps.
                if (null != entity && !TextUtils.isEmpty(entity.LinkUrl)) {
                    WebPageLauncher.openPage(context, entity.LinkUrl);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return footerList.size();
    }

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * don't show; null clears the list.
     */
    public void setFooterList(List<HoteldetailFooterListEntity> footerList) {
        this.footerList.clear();
        if (footerList == null) {
            footerList = new ArrayList<>();
        }
        this.footerList.addAll(footerList);
        notifyDataSetChanged();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Rebinds all cards so the new height and button margins take effect.
     */
    public void setMaxHeight(int maxHeight){
        this.maxHeight = maxHeight;
        notifyDataSetChanged();
    }
}

/*
 * Binds promotion image cards in a RecyclerView, each opening its link as a web page when tapped.
 * With two or more promotions getItemCount reports Integer.MAX_VALUE and bindHolder wraps the
 * position with a modulo, so the list keeps scrolling; one promotion gets a single full-width card
 * and an empty list gets no cards. onCreateViewHolder and onBindViewHolder hand off to
 * createHolder and bindHolder, so every holder bound here is an ImageCardHolder and the cast
 * holds.
 */
package com.almenex.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.almenex.home.adapter.found.ImageCardHolder;
import com.almenex.utils.WebPageLauncher;
import com.gallalia.R;
import com.gallalia.entity.Promotions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromotionAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Promotions> promotions;
    private LayoutInflater inflater;
    private String tag;

    public PromotionAdapter(Context context) {
        this.context = context;
        promotions = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    public void setPromotions(List<Promotions> promotions, String tag) {
        this.tag = tag;
        // Keeps the caller's list by reference, without copying, and refreshes every row.
        this.promotions = promotions;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((ImageCardHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public ImageCardHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_cvhomefoundrecy, null);
        return new ImageCardHolder(inflate);
    }

    public void bindHolder(@NonNull ImageCardHolder holder, int position) {
        if (getItemCount() > 1) {
            // Example: with 3 promotions, position 7 shows promotions.get(7 % 3), the second
            // promotion.
            final Promotions promotion = promotions.get(position % promotions.size());
            holder.bindPromotion(context, promotion);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null promotion or an empty link leaves the tap without effect.
                    if (promotion != null && !TextUtils.isEmpty(promotion.link)) {
                        try {
                            Map<String, String> params = new HashMap<>();
                            params.put("url", promotion.link);
                            if (promotion.promotionID == null) promotion.promotionID = "";
                        } catch (Exception e) {
                        }
                        WebPageLauncher.startWebActivity(context, 2, promotion.link, null, "");
                    }
                }
            });
        } else if (getItemCount() == 1) {
            final Promotions promotion = promotions.get(position);
            // With a single promotion, position can only be 0, and the card uses the full-width
            // binding.
            holder.bindPromotionFullWidth(context, promotion);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (promotion != null && !TextUtils.isEmpty(promotion.link)) {
                        try {
                            Map<String, String> params = new HashMap<>();
                            params.put("url", promotion.link);
                            if (promotion.promotionID == null) promotion.promotionID = "";
                        } catch (Exception e) {
                        }
                        WebPageLauncher.startWebActivity(context, 2, promotion.link, null, "");
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // more than one promotion scrolls endlessly
        if (promotions.size() == 0 || promotions.size() == 1) {
            return promotions.size();
        } else {
            return Integer.MAX_VALUE;
        }
    }

}

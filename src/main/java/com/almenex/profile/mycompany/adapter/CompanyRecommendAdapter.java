/*
 * Lists company recommendation entries for a RecyclerView. The constructor computes one shared
 * image height from the screen width. onCreateViewHolder inflates a CompanyRecommendHolder, and
 * onBindViewHolder sizes that holder's image, sets an alternating right margin and lets the holder
 * fill texts and the image. The item list is held by reference, and its size drives getItemCount.
 */
package com.almenex.profile.mycompany.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.almenex.profile.mycompany.holder.CompanyRecommendHolder;
import com.almenex.profile.mycompany.model.CompanyRecommendEntity;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.gallalia.R;

import java.util.List;

/**
 * Raw RecyclerView.Adapter, so onBindViewHolder receives a base ViewHolder and must cast it back.
 */
public class CompanyRecommendAdapter extends RecyclerView.Adapter {


    private OnItemClickListener listener;

    public interface OnItemClickListener {

    }

    private List<CompanyRecommendEntity> items;

    private Context context;
    private LayoutInflater inflater;

    public CompanyRecommendAdapter(Context context, List<CompanyRecommendEntity> items) {

        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
        // Example: with ScreenUtil.screenWidth at 1080, (1080 / 2 - 20) * 0.65 gives 338, so every
        // image is 338 tall. The height is computed once here, so later changes to screenWidth do
        // not reach it.
        itemHeight = (int) ((ScreenUtil.screenWidth / 2 - 20) * 0.65F);
    }

    int itemHeight;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only ever returns CompanyRecommendHolder.
        bindHolder((CompanyRecommendHolder) holder, position);
    }

    public CompanyRecommendHolder createHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.item_companyrecommend, parent, false);
        CompanyRecommendHolder holder = new CompanyRecommendHolder(convertView);
        return holder;
    }

    public void bindHolder(CompanyRecommendHolder holder, int position) {
        // The cast needs the image's parent in item_companyrecommend to be a LinearLayout; another
        // parent type throws ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
        layoutParams.height = itemHeight;
        // Positions 0, 2, 4 get a right margin of 10, and positions 1, 3, 5 get 0. Both branches
        // assign the margin because a recycled holder keeps the margin from its previous position.
        if (position % 2 == 0) {
            layoutParams.rightMargin = 10;
        } else {
            layoutParams.rightMargin = 0;
        }
        holder.image.setLayoutParams(layoutParams);
        holder.bind(context, items.get(position));
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null, or this throws.
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}

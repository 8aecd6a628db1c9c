/*
 * View holder for one company recommendation row. It finds the image, title and subtitle views
 * once, then bind writes the entry's title and subtitle and loads its image with Glide. The image
 * is cropped to fill and cached on disk, and it loads only when DialogHelper.isActivityUsable
 * accepts the context.
 */
package com.almenex.profile.mycompany.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.almenex.base.BaseViewHolder;
import com.almenex.profile.mycompany.model.CompanyRecommendEntity;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;

/**
 * 我的公司
 */
public class CompanyRecommendHolder extends BaseViewHolder<CompanyRecommendEntity> {
    /**
     * Public because CompanyRecommendAdapter resizes this image and sets its margin before bind
     * runs.
     */
    public ImageView image;
    TextView title;
    private TextView subtitle;

    public CompanyRecommendHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.item_company_recommend_img);
        title = itemView.findViewById(R.id.item_company_recommend_title);
        subtitle = itemView.findViewById(R.id.item_company_recommend_secondtitle);
    }

    public void bind(Context context, CompanyRecommendEntity item) {

        title.setText(item.Titel);
        subtitle.setText(item.SubTitle);
        // When the check fails, no load starts, and a recycled view keeps the image it showed
        // before.
        if (DialogHelper.isActivityUsable(context))
            Glide.with(context)
                    .load(item.ImgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate().centerCrop()
                    .into(image);
    }
}

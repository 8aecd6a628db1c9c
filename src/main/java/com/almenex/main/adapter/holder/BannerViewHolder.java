/*
 * Holds the image view of one carousel item and loads a banner picture into it with Glide. The
 * screen density is read once at construction. For URLs that AppEntity reports as in its domain
 * list, the density picks one of three suffixes appended to the URL. Other URLs load unchanged.
 */
package com.almenex.main.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.almenex.base.BaseViewHolder;
import com.almenex.main.model.HomeBannerInfo;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.entity.AppEntity;

public class BannerViewHolder extends BaseViewHolder<HomeBannerInfo> {

    public ImageView bannerImage;

    public BannerViewHolder(View itemView) {
        super(itemView);
        bannerImage = (ImageView) itemView.findViewById(R.id.item_homebanner_img);
        // Read once here through the image view's context and reused on every bind.
        screenDensity = DisplayUtils.getScreenDensity(bannerImage.getContext());
    }
    //根据分辨率更改网络图片的url
    private float screenDensity;

    public void bindBanner(Context context, HomeBannerInfo banner) {
        // A null banner is treated as an empty one, so img may be null when it reaches the
        // domain-list check.
        HomeBannerInfo homeBanner = banner != null ? banner : new HomeBannerInfo();
        String img = homeBanner.getImage();
        //判断该图片是否来自于网络并且能够获取最优图片,有,就追加后缀名
        if (AppEntity.GetInstance() != null && AppEntity.GetInstance().isPhoteInDomainList(img)) {
            // Example: density 2.0 is neither at least 3 nor at most 1.5, so the middle suffix is
            // appended; exactly 1.5 takes the small suffix and exactly 3 the large one.
            if(screenDensity>=3){
                img += ".795-450.jpg";
            }
            else if(screenDensity<=1.5)
            {
                img +=".230-120.jpg";
            }
            else
            {
                img +=".675-375.jpg";
            }
        }
        // When the context fails this check, nothing is loaded and the view's visibility is left
        // as it was.
        if (DialogHelper.isContextValid(context)) {
            Glide.with(context)
                    .load(img)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .crossFade().centerCrop().dontAnimate()
                    .placeholder(R.drawable.bg_yisu_homedefault).error(R.drawable.bg_yisu_homedefault).into(bannerImage);
            bannerImage.setVisibility(View.VISIBLE);
        }
    }
}

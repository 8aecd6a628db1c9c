/*
 * A lighter variant that holds only the rounded image view, inflated from
 * commonsmall_roundimageview. Images load through Glide. The setImageView overloads pass through
 * simpleTarget, which puts either the result or a failure drawable into that single view and never
 * changes its visibility. Every load and callback first checks DialogHelper.isActivityUsable. On
 * failure it shows failureRes when set and loading_error otherwise, while setErrshowImage shows
 * its drawable at once rather than at failure time.
 */
package com.almenex.widget.imageview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

public class SmallCommonRoundImageView extends LinearLayout {


    public RoundCornerImageView imageView;
    private View view;
    private Context context;
    @DrawableRes
    private int failureRes = 0;   //网络不正常，就显示背景图
    @DrawableRes
    private int errshowImage = 0;   //默认的图片

    public SmallCommonRoundImageView(Context context) {
        this(context, null);
    }

    public SmallCommonRoundImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * No styleable attributes are read here; defStyleAttr and attrs only reach the LinearLayout
     * superclass.
     */
    public SmallCommonRoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflating with this as the root attaches the layout's children here and returns this, so
        // the lookup below searches them.
        view = View.inflate(context, R.layout.commonsmall_roundimageview, this);
        imageView = (RoundCornerImageView) view.findViewById(R.id.commonround_imageview);
    }

    /**
     * The radius is applied as pixels, and Glide writes straight into the view, so simpleTarget's
     * failure handling does not run for this load.
     */
    public void setDefaultImageView(String url, int rardius) {
        imageView.setRadius(rardius);
        if (DialogHelper.isActivityUsable(context)) {
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT).crossFade().centerCrop().dontAnimate().into(imageView);
        }
    }

    public void setDefaultImageView(String url) {
        if (DialogHelper.isActivityUsable(context)) {
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT).crossFade().centerCrop().dontAnimate().into(imageView);
        }
    }

    /**
     * As in the larger widget, nonzero corners are converted from dp to pixels, and a zero
     * argument leaves that corner's earlier radius in place.
     */
    public void setImageView(String url, int leftTopRadius, int leftBottomRadius,
                             int rightTopRadius, int rightBottomRadius) {
        if (!DialogHelper.isActivityUsable(context)) {
            return;
        }
        if (leftTopRadius != 0) {
            imageView.setLeftTopRadius(DisplayUtils.dp2pxRes(context.getResources(), leftTopRadius));
        }
        if (leftBottomRadius != 0) {
            imageView.setLeftBottomRadius(DisplayUtils.dp2pxRes(context.getResources(), leftBottomRadius));
        }
        if (rightTopRadius != 0) {
            imageView.setRightTopRadius(DisplayUtils.dp2pxRes(context.getResources(), rightTopRadius));
        }
        if (rightBottomRadius != 0) {
            imageView.setRightBottomRadius(DisplayUtils.dp2pxRes(context.getResources(), rightBottomRadius));
        }
        if (DialogHelper.isActivityUsable(context)) {
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT).crossFade().centerCrop().dontAnimate().into(simpleTarget);
        }
    }


    /**
     * Pixel radius for all corners; the result and any failure go through simpleTarget.
     */
    public void setImageView(String url, int rardius) {
        imageView.setRadius(rardius);
        if (DialogHelper.isActivityUsable(context)) {
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT).crossFade().centerCrop().dontAnimate().into(simpleTarget);
        }
    }

    /**
     * 设置默认空图片或者默认透明图
     */
    public void setEmptyImg(@DrawableRes int emptyImg) {
        // A zero id clears the view to no drawable instead of loading a resource.
        if (emptyImg != 0) {
            imageView.setImageDrawable(ContextCompat.getDrawable(context,emptyImg));
        } else {
            imageView.setImageDrawable(null);
        }
    }



    /**
     * Shared by both setImageView overloads, so a newer load into it replaces an older one and
     * only the latest result reaches these callbacks.
     */
    SimpleTarget<GlideDrawable> simpleTarget = new SimpleTarget<GlideDrawable>() {
        @Override
        public void onResourceReady(GlideDrawable bitmap, GlideAnimation<? super GlideDrawable> glideAnimation) {
            if (!DialogHelper.isActivityUsable(context)) {
                return;
            }
            // The view is never hidden in this widget, so only the drawable and scale type need
            // setting.
            imageView.setImageDrawable(bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            if (!DialogHelper.isActivityUsable(context)) {
                return;

            }
            // Unlike the larger widget, the failure drawable replaces the image content itself
            // rather than being set as a background.
            if (failureRes == 0) {   //网络不正常，就显示背景图
                imageView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.loading_error));
            } else {
                imageView.setImageDrawable(ContextCompat.getDrawable(context,failureRes));
            }
        }
    };

    public void setFailureRes(int failureRes) {
        this.failureRes = failureRes;
    }

    public void setErrshowImage(int errshowImage) {
        this.errshowImage = errshowImage;
        if (errshowImage != 0) {
            // Shown immediately, and replaced by the next load result or failure drawable.
            imageView.setImageDrawable(ContextCompat.getDrawable(context, errshowImage));
        } else {
            // A zero id falls back to the same loading_error drawable that the failure path uses.
            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.loading_error));
        }
    }

    public void onDestory() {
        if (imageView != null) {
            // Only refreshes the image view's drawable state.
            imageView.refreshDrawableState();
        }
    }
}

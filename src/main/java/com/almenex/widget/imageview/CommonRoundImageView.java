/*
 * Wraps a RoundCornerImageView and an error layout inflated from common_roundimageview, and loads
 * remote images into them through Glide. The setDefaultImageView overloads let Glide write
 * straight into the image view. The setImageView overloads route the result through simpleTarget,
 * whose callbacks show either the loaded drawable, a failure background on the image view, or the
 * error layout holding errorImg. Every load and callback first checks
 * DialogHelper.isActivityUsable, so the views are not touched once that check fails. Failure
 * handling reads failureRes and errshowImage when the load fails, so their setters must run before
 * that to take effect.
 */
package com.almenex.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.almenex.new_hotel.view.hotelland.HotelDetailLandErrorMsgView;
import com.almenex.widget.CommonImageView;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

public class CommonRoundImageView extends LinearLayout {


    public RoundCornerImageView imageView;
    public CommonImageView errorImg;
    private RelativeLayout errLayout;
    private View view;
    private Context context;
    private float density;
    private HotelDetailLandErrorMsgView errorMsgView;
    private LinearLayout hotel_detailhead_lin;
    /**
     * Side length of the square error icon in dp; the constructor replaces it with the attribute
     * value, which defaults to 37.
     */
    private int errImgwidth = 38;
    @DrawableRes
    private int failureRes = 0;   //网络不正常，就显示背景图
    @DrawableRes
    private int errshowImage = 0;   //默认的图片

    public CommonRoundImageView(Context context) {
        this(context, null);
    }

    public CommonRoundImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonRoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HotelDetailImageViewStyle);
        errImgwidth = a.getInt(R.styleable.HotelDetailImageViewStyle_errorImagewidth, 37);
        // When the attribute is absent, this falls back to the loading-failure drawable, which
        // onLoadFailed later shows on errorImg.
        errshowImage = a.getInt(R.styleable.HotelDetailImageViewStyle_errshowImage, R.drawable.hoteldetail_imageloadingfaurile);
        a.recycle();
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflating with this as the root attaches the children to this layout and returns it, so
        // the findViewById calls search the whole inflated tree.
        view = View.inflate(context, R.layout.common_roundimageview, this);
        imageView = (RoundCornerImageView) view.findViewById(R.id.commonround_imageview);
        errorImg = (CommonImageView) view.findViewById(R.id.hotel_detailhead_errorimageview);
        errLayout = (RelativeLayout) view.findViewById(R.id.hotel_detailhead_errorview);
        hotel_detailhead_lin = (LinearLayout) view.findViewById(R.id.hotel_detailhead_lin);
        //设置高度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) errorImg.getLayoutParams();
        // Width and height use the same dp value, so the error icon stays square.
        layoutParams.width = DisplayUtils.dp2pxRes(context.getResources(), errImgwidth);
        layoutParams.height = DisplayUtils.dp2pxRes(context.getResources(), errImgwidth);
        errorImg.setLayoutParams(layoutParams);
        // Placeholder background shown until setErrshowImage or a failed load replaces it.
        errorImg.setBackgroundResource(R.drawable.bg_default_hotel);

        density = DisplayUtils.getDensity(context);
    }

    /**
     * Resets to the image-visible state first, so a view left on the error layout by an earlier
     * failure shows the new image. The radius reaches setRadius unconverted, so it is in pixels,
     * unlike the dp values of the four-corner setImageView.
     */
    public void setDefaultImageView(String url, int rardius) {
        errLayout.setVisibility(GONE);
        imageView.setVisibility(VISIBLE);
        imageView.setRadius(rardius);
        if (DialogHelper.isActivityUsable(context)) {
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT).crossFade().centerCrop().dontAnimate().into(imageView);
        }
    }

    /**
     * Keeps the current radius and visibility; if an earlier failure hid the image view, the new
     * image loads into it but stays hidden.
     */
    public void setDefaultImageView(String url) {
        if (DialogHelper.isActivityUsable(context)) {
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT).crossFade().centerCrop().dontAnimate().into(imageView);
        }
    }

    /**
     * Each nonzero corner is converted from dp to pixels and applied. A zero argument leaves that
     * corner's previous radius rather than clearing it. E.g. (url, 8, 0, 8, 0) on a view whose
     * radii start at 0 rounds only the left-top and right-top corners.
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
     * The radius is applied as pixels, and the result goes through simpleTarget so failures are
     * handled below.
     */
    public void setImageView(String url, int rardius) {
        imageView.setRadius(rardius);
        if (DialogHelper.isActivityUsable(context)) {
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT).crossFade().centerCrop().dontAnimate().into(simpleTarget);
        }
    }

    /**
     * 设置空图片时的显示
     */
    public void setEmptyImg(@DrawableRes int emptyImg) {
        // Like a successful load, this hides the error layout and shows the image view, here with
        // a local drawable instead of a download.
        errLayout.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(ContextCompat.getDrawable(context, emptyImg));
    }

    /**
     * One target object serves every setImageView call, so a new load into it replaces the earlier
     * request and only the latest URL's result arrives here.
     */
    SimpleTarget<GlideDrawable> simpleTarget = new SimpleTarget<GlideDrawable>() {
        @Override
        public void onResourceReady(GlideDrawable bitmap, GlideAnimation<? super GlideDrawable> glideAnimation) {
            if (!DialogHelper.isActivityUsable(context)) {
                return;
            }
            if (errorMsgView != null && errorMsgView.image != null) {   //错误视图静默
                errorMsgView.image.setVisibility(INVISIBLE);
            }
            // Undoes any earlier failure state before showing the new drawable.
            errLayout.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(bitmap);
            // The drawable is assigned by hand rather than by Glide's own view target, so the
            // view's scale type is set here as well.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            if (!DialogHelper.isActivityUsable(context)) {
                return;

            }

            if (errorMsgView != null && errorMsgView.image != null) {   //错误视图静默
                errorMsgView.image.setVisibility(INVISIBLE);
            }
            // A failureRes of 0 means none was set: the image view is hidden and the error layout
            // shows errshowImage as errorImg's background. Otherwise the image view stays visible
            // and gets failureRes as its background, beneath whatever drawable it already holds.
            if (failureRes == 0) {   //网络不正常，就显示背景图
                errLayout.setVisibility(View.VISIBLE);
                imageView.setVisibility(GONE);
                errorImg.setBackground(context.getResources().getDrawable(errshowImage));
            } else {
                errLayout.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                imageView.setBackground(context.getResources().getDrawable(failureRes));
            }
        }
    };

    /**
     * Read only inside onLoadFailed, so it affects the next failed load, not the current display.
     */
    public void setFailureRes(int failureRes) {
        this.failureRes = failureRes;
    }

    public void setErrshowImage(int errshowImage) {
        this.errshowImage = errshowImage;
        // A nonzero id is also shown at once on errorImg, replacing the placeholder background set
        // in init.
        if (errshowImage != 0) {
            errorImg.setBackgroundResource(errshowImage);
        }
    }

    public void onDestory() {
        if (imageView != null) {
            // Only refreshes the image view's drawable state.
            imageView.refreshDrawableState();
        }
    }
}

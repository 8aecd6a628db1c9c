/*
 * Loads hotel images by URL through Glide into a CommonImageView and switches to an error layout
 * when a load fails. For URLs that AppEntity finds in its domain list, each setter appends a size
 * suffix chosen from the screen density, and each variant uses its own thresholds. Most setters
 * send the request to the shared simpleTarget. On success it shows the drawable; on failure it
 * shows either the styled error image or the drawable stored in failureRes. The rounded-corner and
 * found-list variants load straight into imageView instead. errorMsgView and failureRes persist
 * between calls, so values set by one call affect later loads.
 */
package com.almenex.new_hotel.view.widget;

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
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.almenex.new_hotel.view.hotelland.HotelDetailLandErrorMsgView;
import com.almenex.widget.CommonImageView;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.entity.AppEntity;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 *  酒店头图，详情列表组合imageview
 */
public class HotelDetailImageView extends LinearLayout {

    private Context context;
    public CommonImageView imageView,errorImg;
    private RelativeLayout errLayout;
    private View view;
    private LinearLayout hotel_detailhead_lin;
    private HotelDetailLandErrorMsgView errorMsgView;
    /**
     * Replaced in the constructor by attribute index 0 (default 37) and then used, converted with
     * dip2px, as both the width and height of errorImg.
     */
    private int errImgwidth=38;
    private float density;
    @DrawableRes
    private int failureRes=0;
    @DrawableRes
    private int errshowImage=0;

    public HotelDetailImageView(Context context) {
        this(context, null);
    }

    public HotelDetailImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Attributes are read before init because init sizes errorImg from errImgwidth.
     */
    public HotelDetailImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.HotelDetailImageViewStyle);
        errImgwidth= typedArray.getInt(0,37);
        errshowImage=typedArray.getResourceId(1,R.drawable.hoteldetail_imageloadingfaurile);
        typedArray.recycle();
        init(context);
    }

    private void init(Context context){
        this.context = context;
        view = View.inflate(context, R.layout.hotel_headimageview,this);
        imageView = (CommonImageView) view.findViewById(R.id.hotel_detailhead_imageview);
        errorImg=(CommonImageView) view.findViewById(R.id.hotel_detailhead_errorimageview);
        errLayout = (RelativeLayout) view.findViewById(R.id.hotel_detailhead_errorview);
        hotel_detailhead_lin=(LinearLayout) view.findViewById(R.id.hotel_detailhead_lin);

        // The cast requires errorImg's parent in the inflated layout to be a RelativeLayout.
        RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) errorImg.getLayoutParams();
        params.width=DisplayUtils.dip2px(context.getResources(),errImgwidth);
        params.height=DisplayUtils.dip2px(context.getResources(),errImgwidth);
        errorImg.setLayoutParams(params);
        errorImg.setBackgroundResource(R.drawable.bg_default_hotel);
        // Cached once and read by every suffix choice below.
        density=DisplayUtils.getDensity(context);
    }

    public void setImageView(String src){

        // Example: density 2.0 is neither >= 3 nor <= 1.5, so the URL gets ".250-240.jpg".
        // Non-listed URLs load unchanged.
        if (AppEntity.GetInstance() != null && AppEntity.GetInstance().isPhoteInDomainList(src)) {
             if (density>=3){
                src=src+".265-265.jpg";
            }else if (density<=1.5){
                src=src+".88-88.jpg";
            }else {
                src=src+".250-240.jpg";
            }
        }

       // Visibility is not reset here; simpleTarget switches between the error layout and the
       // image when the result arrives.
       if (DialogHelper.isActivityUsable(context)){
           Glide.with(context).load(src).diskCacheStrategy(DiskCacheStrategy.RESULT).
                   crossFade().centerCrop().dontAnimate().into(simpleTarget);
       }

    }

    /**
     *
     * @param src 图片地址
     * @param radius    圆角
     * @param cornerType    图片哪个角有圆角 CornerType.TOP  CornerType.LEFT CornerType.BOTTOM CornerType.RIGHT
     */
    public void setImageView(String src,int radius, RoundedCornersTransformation.CornerType cornerType){
        // This path bypasses simpleTarget, so any earlier error state is cleared here, and a
        // failed load leaves no error layout.
        errLayout.setVisibility(GONE);
        imageView.setVisibility(VISIBLE);
        if (AppEntity.GetInstance() != null && AppEntity.GetInstance().isPhoteInDomainList(src)) {
             if (density>=3){
                src=src+".265-265.jpg";
            }else if (density<=1.5){
                src=src+".88-88.jpg";
            }else {
                src=src+".250-240.jpg";
            }
        }
        if (DialogHelper.isActivityUsable(context)){
            // Rounds the given corners with radius in pixels and zero margin before the image is
            // cached as a RESULT.
            Glide.with(context).load(src).bitmapTransform(new Transformation[]{new RoundedCornersTransformation(context, radius, 0, cornerType)}).
                    diskCacheStrategy(DiskCacheStrategy.RESULT).centerCrop().dontAnimate().
                    into(imageView);
        }

    }

    /**
     * 酒店详情页面顶部图片展现
     * @param src
     */
    public void set1024_768ImageView(String src){
        if (AppEntity.GetInstance() != null && AppEntity.GetInstance().isPhoteInDomainList(src)) {
            // The first test is strict, so a density of exactly 3.0 falls to ".795-450.jpg".
            if (density>3){
                src=src+".1024-768.jpg";
            }else
            if (density>=2){
                src=src+".795-450.jpg";
            }else {
                src=src+".340-360.jpg";
            }
        }

        if (DialogHelper.isActivityUsable(context)){
            Glide.with(context).load(src).diskCacheStrategy(DiskCacheStrategy.RESULT).
                    crossFade().centerCrop().dontAnimate().into(simpleTarget);
        }

    }

    public void set800_840ImageView(String src){
        if (AppEntity.GetInstance() != null && AppEntity.GetInstance().isPhoteInDomainList(src)) {
            // Uses the same thresholds as set1024_768ImageView, but high densities get
            // ".800-840.jpg".
            if (density>3){
                src=src+".800-840.jpg";
            }else
            if (density>=2){
                src=src+".795-450.jpg";
            }else {
                src=src+".340-360.jpg";
            }
        }



        if (DialogHelper.isActivityUsable(context)){
            Glide.with(context).load(src).diskCacheStrategy(DiskCacheStrategy.RESULT).
                    crossFade().centerCrop().dontAnimate().into(simpleTarget);
        }

    }

    public void set900_840ImageView(String src){
        if (AppEntity.GetInstance() != null && AppEntity.GetInstance().isPhoteInDomainList(src)) {
            // Same thresholds as the method above; only the top and bottom suffixes differ, with
            // ".430-360.jpg" used below density 2.
            if (density>3){
                src=src+".900-840.jpg";
            }else
            if (density>=2){
                src=src+".795-450.jpg";
            }else {
                src=src+".430-360.jpg";
            }
        }

        if (DialogHelper.isActivityUsable(context)){
            Glide.with(context).load(src).diskCacheStrategy(DiskCacheStrategy.RESULT).
                    crossFade().centerCrop().dontAnimate().into(simpleTarget);
        }

    }

    /**
     * 酒店详情，头图翻页图片展现
     * @param src 图片src
     * @param hotelLandErrorMsgView 错误展现页
     */
   public void setHotelBannerImageView(String src, HotelDetailLandErrorMsgView hotelLandErrorMsgView){

       if (AppEntity.GetInstance() != null && AppEntity.GetInstance().isPhoteInDomainList(src)) {
           // Example: density 3.2 fails > 3.4 but passes >= 3, giving ".1080-1500.jpg"; below 2
           // the URL gets ".480-640.jpg".
           if (density>3.4){
               src=src+".1080-1800.jpg";
           }else
           if (density>=3){
               src=src+".1080-1500.jpg";
           }else if(density>=2){
               src=src+".720-800.jpg";
           }else {
               src=src+".480-640.jpg";
           }
       }

       if (context!=null){
           // Only the first non-null view passed is kept, and simpleTarget hides its image again
           // when the load succeeds or fails.
           if (errorMsgView==null){
               errorMsgView=hotelLandErrorMsgView;
           }
           // Clears both error backgrounds and re-shows the passed view's image if an earlier load
           // hid it, so it is visible while this load runs. Any exception is swallowed so the load
           // still starts.
           try {
               errLayout.setBackground(null);
               errorImg.setBackground(null);
               if (hotelLandErrorMsgView!=null&&hotelLandErrorMsgView.image!=null&&hotelLandErrorMsgView.image.getVisibility()==INVISIBLE){
                   hotelLandErrorMsgView.image.setVisibility(VISIBLE);
               }
           }catch (Exception e){

           }

           if (DialogHelper.isActivityUsable(context) ){
               Glide.with(context).
                       load(src).
                       diskCacheStrategy(DiskCacheStrategy.RESULT).
                      crossFade().centerCrop().dontAnimate().into(simpleTarget);
           }

       }
    }

    /**
     * 酒店发现点击图片展现
     * @param src
     */
    public void set1080_660ImageView(String src){

        if (AppEntity.GetInstance() != null && AppEntity.GetInstance().isPhoteInDomainList(src)) {
            // A higher cut-off than the other variants: only density above 3.4 gets
            // ".1024-768.jpg"; 2 up to 3.4 gets ".795-450.jpg", and below that ".320-250.jpg".
            if (density>3.4){
                src=src+".1024-768.jpg";
            }else
            if (density>=2){
                src=src+".795-450.jpg";
            }else {
                src=src+".320-250.jpg";
            }
        }

        if (context!=null){
            if (DialogHelper.isActivityUsable(context)){
                Glide.with(context).load(src).diskCacheStrategy(DiskCacheStrategy.RESULT).
                        crossFade().centerCrop().dontAnimate().into(simpleTarget);
            }
        }




    }

    /**
     * 发现列表页，标题图片展现
     * @param src
     */
    public void setImageViewFound(String src){
        // Loads into imageView directly, and Glide's own error drawable bg_default_error replaces
        // the error layout used by simpleTarget.
        errLayout.setVisibility(GONE);
        imageView.setVisibility(VISIBLE);
        if (AppEntity.GetInstance() != null && AppEntity.GetInstance().isPhoteInDomainList(src)) {
             if (density>=3){
                src=src+".265-265.jpg";
            }else if (density<=1.5){
                src=src+".88-88.jpg";
            }else {
                src=src+".250-240.jpg";
            }
        }

        if (DialogHelper.isActivityUsable(context)){
            Glide.with(context).load(src).diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .error(R.drawable.bg_default_error).crossFade().centerCrop().dontAnimate().into(imageView);
        }
    }

    /**
     * 酒店详情头图展现
     * @param src
     */
    public void setRadiusImageView(String src,int radius){
        if (AppEntity.GetInstance() != null && AppEntity.GetInstance().isPhoteInDomainList(src)) {
            // Example: density 1.5 passes <= 1.5 and gets ".675-375.jpg"; 2.0 falls to
            // ".960-360.jpg".
            if (density>=3){
                src=src+".1024-768.jpg";
            }else if (density<=1.5){
                src=src+".675-375.jpg";
            }else {
                src=src+".960-360.jpg";
            }

        }

        if (DialogHelper.isActivityUsable(context)){
            Glide.with(context).load(src).diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .crossFade().centerCrop().dontAnimate().into(simpleTarget);
        }
    }

    /**
     * 加载失败后，展现加载失败的图片
     * @param src 图片的url
     * @param errorRes  图片加载失败后要展现的图片
     */
    public void setImageView(String src, @DrawableRes int errorRes){
        if (AppEntity.GetInstance() != null && AppEntity.GetInstance().isPhoteInDomainList(src)) {
            if (density>=3){
                src=src+".265-265.jpg";
            }else if (density<=1.5){
                src=src+".88-88.jpg";
            }else {
                src=src+".250-240.jpg";
            }
        }
        // Stored before the request starts so onLoadFailed can read it. It stays set for every
        // later load on this view.
        failureRes=errorRes;

        if (DialogHelper.isActivityUsable(context)){
            Glide.with(context).load(src).diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .crossFade().centerCrop().dontAnimate().into(simpleTarget);
        }

    }

    //用来接取 展现图片失败后，展现错误图片
    SimpleTarget<GlideDrawable> simpleTarget = new SimpleTarget<GlideDrawable>() {
        // On success hides the tracked error-message image and the error layout, then shows the
        // loaded drawable center-cropped.
        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {

            if (errorMsgView!=null&&errorMsgView.image!=null){
                errorMsgView.image.setVisibility(INVISIBLE);
            }
            errLayout.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
            imageView.setImageDrawable(resource);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        // With failureRes at 0, the error layout appears and errorImg gets errshowImage as its
        // background. Otherwise imageView stays visible with failureRes set as its background
        // rather than its image.
        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            if (errorMsgView!=null&&errorMsgView.image!=null){
                errorMsgView.image.setVisibility(INVISIBLE);
            }
            if (failureRes==0){
                errLayout.setVisibility(VISIBLE);
                imageView.setVisibility(GONE);
                errorImg.setBackground(context.getResources().getDrawable(errshowImage));
            }else {
                errLayout.setVisibility(GONE);
                imageView.setVisibility(VISIBLE);
                imageView.setBackground(context.getResources().getDrawable(failureRes));
            }

        }
    };

    /**
     * 飞客 取消按钮的展现图片
     * @param src
     */
    public void setFlyImageView(String src) {
        // No size suffix is added, so the URL loads exactly as given.
        if (DialogHelper.isActivityUsable(context)){
            Glide.with(context).load(src).diskCacheStrategy(DiskCacheStrategy.RESULT).crossFade().
                    centerCrop().dontAnimate().into(simpleTarget);
        }

    }

    /**
     * 展现 gallery,缩放时的图片展现
     * @param src 图片url
     */
    public void setGalleryImageView(String src) {
        if (DialogHelper.isActivityUsable(context)){
            // Caches the downloaded original instead of the transformed result used by the other
            // setters.
            Glide.with(context).load(src).diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade().
                    centerCrop().dontAnimate().into(simpleTarget);
        }
    }

    /**
     * 设置展现的空图片
     * @param drawableSource
     */
    public void setEmptyImg(@DrawableRes int drawableSource){
        // Sets the drawable directly without Glide and clears any error layout first.
        errLayout.setVisibility(GONE);
        imageView.setVisibility(VISIBLE);
        imageView.setImageDrawable(ContextCompat.getDrawable(context,drawableSource));
    }


    /**
     * 刷新图片的绘制状态
     */
    public void onDestory(){
        // Only refreshes imageView's drawable state; nothing else is released here.
        if (imageView!=null){
            imageView.refreshDrawableState();
        }
    }




}

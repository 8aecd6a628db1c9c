/*
 * Shows one destination banner image that opens its link in MemberCenterWebViewActivity when
 * tapped. setData stores the item and asks Glide to load its image. The click listener reads the
 * stored item at tap time, so it follows the latest setData call. gotoWebView packs the page kind,
 * URL, title, source and map data into the intent extras that the web activity receives.
 */
package com.almenex.home.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.almenex.home.entity.ImageItem;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;

import java.io.Serializable;

public class CVHomeDestinationOneImgView extends LinearLayout {

    private Context context;

    private ImageView imageView;

    private ImageItem imageItem;

    /**
     * One listener instance is registered on the image and dispatches on the view id. A null item
     * or an empty linkUrl makes a tap do nothing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.cv_home_destion_one_img_iv:
                    if(imageItem != null){
                        if(!CommonUtils.isEmpty(imageItem.linkUrl)){
                            gotoWebView(context, MemberCenterWebViewActivity.FRAGMENT_KIND_WEB,imageItem.linkUrl,null,"首页");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public CVHomeDestinationOneImgView(Context context) {
        super(context);
        init(context);
    }

    public CVHomeDestinationOneImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHomeDestinationOneImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        LayoutInflater.from(this.context)
                .inflate(R.layout.cv_home_destion_one_img, this);
        imageView = (ImageView) findViewById(R.id.cv_home_destion_one_img_iv);
        imageView.setOnClickListener(onClickListener);
    }

    public void setData(ImageItem imageItem){
        this.imageItem = imageItem;
        // The item is stored before the null check, so passing null disables taps and leaves the
        // current image as it is.
        if(this.imageItem == null){
            return;
        }

        // Loading is skipped when the context is null or its activity is finishing. The memory
        // cache is bypassed, the transformed result is kept on disk, and one default drawable
        // covers both the loading and the failed state.
        if(context != null
                && !DialogHelper.isActivityFinishing(context)) {
            Glide.with(context)
                    .load(imageItem.imgUrl)
                    .skipMemoryCache( true )
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(R.drawable.bg_home_default_short)
                    .error(R.drawable.bg_home_default_short)
                    .crossFade()
                    .dontAnimate()
                    .into(imageView);
        }

    }

    /**
     * 跳转webview
     *
     * @param context
     * @param fragmentKind
     * @param url
     */
    private void gotoWebView(Context context, int fragmentKind, String url, String title, String from){
        // An empty URL starts no activity, whatever the caller checked.
        if (CommonUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(context, MemberCenterWebViewActivity.class);

        Bundle bundle = new Bundle();
        bundle.putInt("FragmentKind", fragmentKind);
        bundle.putString("URL", url);
        // The only caller in this class passes null, so the default title is sent.
        bundle.putString( "title",title==null?"示例客栈":title);
        bundle.putString("source", from);
        //存放地图数据
        bundle.putSerializable("map", (Serializable) DisplayUtils.getMapData(context));
        // The cast above requires getMapData to return a Serializable object, or
        // ClassCastException is thrown before the activity starts.
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}

/*
 * Shows two destination banner images side by side, and each opens its own link in
 * MemberCenterWebViewActivity when tapped. setData stores both items and loads their images with
 * Glide. The shared click listener tells the two image views apart by id and reads that side's
 * stored item at tap time. CVHomeDestination uses this view for entries with countsCurLine 2 and
 * pairs each with the entry after it. gotoWebView builds the same intent extras as the one-image
 * row.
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

public class CVHomeDestinationTwoImgView extends LinearLayout {

    private Context context;

    private ImageView imageViewA;
    private ImageView imageViewB;

    private ImageItem imageItemA;
    private ImageItem imageItemB;

    /**
     * Each side is handled on its own. Tapping A does nothing if imageItemA is null or its linkUrl
     * is empty, and B works the same way, so a row with one item still opens links on that side.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.cv_home_destion_two_img_a_iv:
                    if(imageItemA != null){
                        if(!CommonUtils.isEmpty(imageItemA.linkUrl)){
                            gotoWebView(context, MemberCenterWebViewActivity.FRAGMENT_KIND_WEB,imageItemA.linkUrl,null,"首页");
                        }
                    }
                    break;
                case R.id.cv_home_destion_two_img_b_iv:
                    if(imageItemB != null){
                        if(!CommonUtils.isEmpty(imageItemB.linkUrl)){
                            gotoWebView(context, MemberCenterWebViewActivity.FRAGMENT_KIND_WEB,imageItemB.linkUrl,null,"首页");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public CVHomeDestinationTwoImgView(Context context) {
        super(context);
        init(context);
    }

    public CVHomeDestinationTwoImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHomeDestinationTwoImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        LayoutInflater.from(this.context)
                .inflate(R.layout.cv_home_destion_two_img, this);
        imageViewA = (ImageView) findViewById(R.id.cv_home_destion_two_img_a_iv);
        imageViewB = (ImageView) findViewById(R.id.cv_home_destion_two_img_b_iv);

        // Both image views share this one listener, and its switch depends on these two ids.
        imageViewA.setOnClickListener(onClickListener);
        imageViewB.setOnClickListener(onClickListener);
    }


    public void setData(ImageItem imageItemA, ImageItem imageItemB){
        this.imageItemA = imageItemA;
        this.imageItemB = imageItemB;
        // Both items are stored before the check, so a non-null second item stays clickable even
        // though no image loads when the first one is null. CVHomeDestination passes a null second
        // item when a countsCurLine-2 entry is last; the first image still loads then.
        if(this.imageItemA == null){
            return;
        }

        // Both loads are skipped when the context is null or its activity is finishing. Each uses
        // the one-image row's settings: no memory cache, the transformed result cached on disk,
        // and one default drawable for loading and for error.
        if(context != null
                && !DialogHelper.isActivityFinishing(context)) {

            Glide.with(context)
                    .load(imageItemA.imgUrl)
                    .placeholder(R.drawable.bg_home_default_short)
                    .error(R.drawable.bg_home_default_short)
                    .skipMemoryCache( true )
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .crossFade()
                    .dontAnimate()
                    .into(imageViewA);

            // With no second item, imageViewB gets no load request and its taps do nothing.
            if(imageItemB != null) {
                Glide.with(context)
                        .load(imageItemB.imgUrl)
                        .placeholder(R.drawable.bg_home_default_short)
                        .error(R.drawable.bg_home_default_short)
                        .skipMemoryCache( true )
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .crossFade()
                        .dontAnimate()
                        .into(imageViewB);
            }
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
        // Every caller in this class passes null, so the default title is always the one sent.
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

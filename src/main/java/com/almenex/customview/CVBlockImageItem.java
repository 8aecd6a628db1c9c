/*
 * A block shows a title and an image; tapping the image opens a web activity for the stored link.
 * setData saves the link and page number, sets the title and loads the image. The click listener
 * from init reads linkUrl at tap time, so a tap does nothing until setData has supplied a
 * non-empty link.
 */
package com.almenex.customview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;

import java.io.Serializable;

/**
 * title...
 * image...
 * 可点击跳转图片
 */
public class CVBlockImageItem extends LinearLayout {

    private ImageView imageView;
    private TextView titleTv;
    private Context mContext;

    private String linkUrl;//图片跳转链接
    private String pageNum;

    public CVBlockImageItem(Context context) {
        super(context);
        init(context);
    }

    public CVBlockImageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVBlockImageItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.cv_block_image_item, this);
        titleTv = (TextView) findViewById(R.id.cv_block_image_item_title_tv_id);
        imageView = (ImageView) findViewById(R.id.cv_block_image_item_iv_id);

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转图片链接
                if (!CommonUtils.isEmpty(linkUrl)) {
                    // The page title passed to the web activity is the fixed string "示例应用", and
                    // the source is always empty.
                    gotoWebView(mContext, MemberCenterWebViewActivity.FRAGMENT_KIND_WEB, linkUrl, "示例应用", "");
                }
            }
        });
    }

    public void setData(String title, String imgUrl, String linkUrl, String pageNum) {
        this.linkUrl = linkUrl;
        this.pageNum = pageNum;

        // An empty title leaves the previous text in place.
        if (!CommonUtils.isEmpty(title)) {
            titleTv.setText(title);
        }

        // Glide runs only with a context whose activity is not destroyed; an empty imgUrl keeps
        // the current image.
        if (null != mContext) {
            if (!DialogHelper.isActivityDestroyed(mContext)) {
                if (!CommonUtils.isEmpty(imgUrl)) {
                    Glide.with(mContext).load(imgUrl).placeholder(R.drawable.bg_home_default_long).error(R.drawable.bg_home_default_long).centerCrop().crossFade().dontAnimate().into(imageView);
                }
            }
        }
    }


    /**
     * Packs the fragment kind, the URL, the title, the source, the last pageNum and the location
     * info into the intent extras; an empty page starts nothing.
     */
    private void gotoWebView(Context mContext, int fragmentKind, String page, String title, String source) {
        if (!CommonUtils.isEmpty(page)) {
            Intent intent = new Intent(mContext, MemberCenterWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("FragmentKind", fragmentKind);
            bundle.putString("URL", page);
            // A null title falls back to "示例应用".
            bundle.putString("title", title == null ? "示例应用" : title);
            bundle.putString("source", source);
            bundle.putString("prePageNumStr", pageNum);

            // The cast throws ClassCastException at runtime if getLocationInfo returns an object
            // that is not Serializable.
            bundle.putSerializable("map", (Serializable) DisplayUtils.getLocationInfo(mContext));
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }


}

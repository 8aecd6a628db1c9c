/*
 * Brand or promotion block in the hotel header that shows either a title and subtitle or an image,
 * depending on the entity's Type. setData applies the background color and picks the layout.
 * setError forces the image to show. onDestory releases the image view.
 */
package com.almenex.new_hotel.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almenex.new_hotel.Entity.hotelheadinfo.HotelHeadNegativeEntity;
import com.almenex.new_hotel.view.widget.HotelDetailImageView;
import com.gallalia.Common.UserSession;
import com.gallalia.R;

public class HotelDetailBrandView extends LinearLayout {
    private View view;
    private Context context;
    private HotelDetailImageView imageView;
    private LinearLayout linearLayout;
    private LinearLayout backgroung;
    private RelativeLayout imagebackgroungrela;
    private TextView title, body;
    private RelativeLayout.LayoutParams layoutParams;
    private HotelHeadNegativeEntity entity;

    public HotelDetailBrandView(Context context) {
        super(context);
        init(context);
    }

    public HotelDetailBrandView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotelDetailBrandView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.layout_hoteldetail_brandview, this);
        imageView = (HotelDetailImageView) view.findViewById(R.id.layout_hotelhead_pageimg);
        title = (TextView) view.findViewById(R.id.layout_hotelhead_pagetitle);
        body = (TextView) view.findViewById(R.id.layout_hotelhead_pagebody);
        linearLayout = (LinearLayout) view.findViewById(R.id.layout_hotelhead_pagelin);
        backgroung = (LinearLayout) view.findViewById(R.id.layout_hotelhead_pagebackground);
        imagebackgroungrela = (RelativeLayout) findViewById(R.id.layout_hotelhead_pagebackgroundrela);
    }

    public void setData(HotelHeadNegativeEntity negativeEntity) {
        this.entity = negativeEntity;
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse. When a
        // color is given, the text colors keep their layout defaults and only the backgrounds
        // change.
        if (!TextUtils.isEmpty(entity.Color)) {
            backgroung.setBackgroundColor(Color.parseColor(entity.Color));
            linearLayout.setBackgroundColor(Color.parseColor(entity.Color));
        } else {
            title.setTextColor(context.getResources().getColor(R.color.black));
            body.setTextColor(context.getResources().getColor(R.color.black));
        }
        // Type 2 is text only. Type 1 is a 66dp square image. Type 3 is an image filling its
        // parent. Any other type leaves visibility as it was.
        if ("2".equals(entity.Type)) {
            imageView.setVisibility(View.GONE);
            imagebackgroungrela.setVisibility(GONE);
            linearLayout.setVisibility(View.VISIBLE);
            title.setText(entity.Title);
            body.setText(entity.SubTitle);
        } else if ("1".equals(entity.Type)) {
            // Reuses the image's own RelativeLayout params, so the image must sit directly in a
            // RelativeLayout or this cast throws. Each call overwrites the size that the previous
            // type set.
            layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.height = UserSession.dip2px(context.getResources(), 66);
            layoutParams.width = UserSession.dip2px(context.getResources(), 66);
            imagebackgroungrela.setVisibility(VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(GONE);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageView(entity.Image);
        } else if ("3".equals(entity.Type)) {
            layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            imagebackgroungrela.setVisibility(VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(GONE);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageView(entity.Image);
        }

    }

    /**
     * Shows the image and hides the text block, but leaves the image's background container as it
     * was.
     */
    public void setError() {
        imageView.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(GONE);
    }

    /**
     * Returns the last entity passed to setData, or null before the first call.
     */
    public HotelHeadNegativeEntity getEntity() {
        return entity;
    }

    //销毁资源
    public void onDestory() {
        // After this runs, imageView is null, so setError and setData with type 1 or 3 must not be
        // called again.
        if (imageView != null) {
            imageView.onDestory();
            imageView = null;
        }
    }
}

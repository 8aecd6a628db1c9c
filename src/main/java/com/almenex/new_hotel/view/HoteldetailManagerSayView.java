/*
 * Shows a hotel manager's photo, name and message from a HotelManagerSayEntity. Each constructor
 * inflates the same layout into this view and keeps its image and two text views. setData fills
 * them, and the photo is loaded with Glide only while ContextUtils.isActivityUsable accepts the
 * context. onDestory drops the entity and context references.
 */
package com.almenex.new_hotel.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.almenex.new_hotel.Entity.hotelspecial.HotelManagerSayEntity;
import com.gallalia.Common.ContextUtils;
import com.gallalia.R;

import jp.wasabeef.glide.transformations.a_2;

public class HoteldetailManagerSayView extends LinearLayout {
    private Context context;
    private HotelManagerSayEntity entity;
    private View view;
    private ImageView imageView;
    private TextView title;
    private TextView body;

    public HoteldetailManagerSayView(Context context) {
        super(context);
        init(context);
    }

    public HoteldetailManagerSayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HoteldetailManagerSayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public void init(Context context) {
        this.context = context;
        // With this view as the root, the layout's children are attached directly, so view refers
        // to this same view.
        view = View.inflate(context, R.layout.layout_hoteldetail_viewpagesayitem, this);
        imageView = (ImageView) view.findViewById(R.id.layout_hoteldetail_viewsayimg);
        title = (TextView) view.findViewById(R.id.layout_hoteldetail_viewsaytitle);
        body = (TextView) view.findViewById(R.id.layout_hoteldetail_viewsaybody);
    }

    public void setData(HotelManagerSayEntity data){
        this.entity = data;
        // The photo needs an entity, a non-null URL and a usable activity; the texts below only
        // need the entity.
        if (entity != null && entity.ManagerHeadUrl != null && ContextUtils.isActivityUsable(context)) {
            Glide.with(context).load(entity.ManagerHeadUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)

                    .b(R.drawable.hoteldetail_managerdefaultimg)

                    .e(R.drawable.hoteldetail_managerdefaultimg)

                    .e()

                    .d()

                    .a()
                    .a(new Transformation[]{new a_2(context)})
                    .into(imageView);
        }
        // Name and message are set even when the photo load was skipped.
        if (entity!=null){
            title.setText(entity.ManagerName);
            body.setText(entity.Content);
        }
    }

    /**
     * Clears the stored entity and context; the inflated children and any text already shown stay
     * in place.
     */
    public void onDestory(){
        if (entity!=null){
            entity = null;
        }
        if (context!=null){
            context = null;
        }
    }
}

/*
 * Compound item view that inflates a facility layout into itself and shows an icon next to a name.
 * All three constructors call init, which inflates the layout with this view as parent and caches
 * the image and text views. bindHolder then fills them from a FacilityItem and loads the icon
 * through Glide at a fixed 16dp square size.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.hotel.model.FacilityItem;

public class CVFacilitiesItemView extends LinearLayout {

    public ImageView imageView;
    public TextView textView;
    private View view;
    private Context context;
    public int widthSize = 0;

    public CVFacilitiesItemView(Context context) {
        super(context);
        this.init(context);
    }

    public CVFacilitiesItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public CVFacilitiesItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }


    private void init(Context context) {
        this.context = context;
        // With this view as root the layout is attached as its child, and the returned view is
        // this view itself, so the lookups below search its children.
        view = View.inflate(context, R.layout.item_hoteldetail_facilitiesitem, this);
        imageView = (ImageView) view.findViewById(R.id.facilities_itemimg);
        textView = (TextView) view.findViewById(R.id.facilities_itemtext);
    }

    public void bindHolder(FacilityItem data) {

        // A null URL makes the icon INVISIBLE, which keeps its layout space. Any non-null URL,
        // even an empty one, takes the loading path.
        if (data.ImgUrl != null) {
            // 16dp converted to pixels for the current density, for example 32px at density 2.0.
            // The same value is used for both sides of the load; the public widthSize stays 0
            // until the first bind with a URL.
            widthSize = DisplayUtils.dpToPx(getResources(), 16);
            imageView.setVisibility(VISIBLE);
            // Glide is asked to load only when DialogHelper accepts the context. Otherwise the
            // icon is made visible but keeps whatever image it had before.
            if( DialogHelper.isContextValid(context)){
                Glide.with(context).load(data.ImgUrl).override(widthSize, widthSize).diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade().centerCrop().dontAnimate().into(imageView);
            }
        } else {
            imageView.setVisibility(INVISIBLE);
        }
        textView.setText(data.Name);
    }

}

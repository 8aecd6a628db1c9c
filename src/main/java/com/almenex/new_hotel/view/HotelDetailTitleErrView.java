/*
 * Inflates the hotel detail error layout into this LinearLayout and exposes its image and error
 * view as public fields, which the owner changes directly. The one- and two-argument constructors
 * chain to the three-argument one, so init runs once whichever constructor is used, with null
 * attributes and style 0 filled in.
 */
package com.almenex.new_hotel.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gallalia.R;

public class HotelDetailTitleErrView extends LinearLayout {
    private View view;
    private Context context;
    public ImageView imageView;
    public View errorview;

    public HotelDetailTitleErrView(Context context) {
        this(context, null);
    }

    public HotelDetailTitleErrView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotelDetailTitleErrView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.hotel_detailerrview, this);
        imageView = view.findViewById(R.id.hotel_detail_errorimg);
        errorview =view.findViewById(R.id.hotel_detail_errorview);
    }
}

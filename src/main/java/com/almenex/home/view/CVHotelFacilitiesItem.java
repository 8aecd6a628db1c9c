/*
 * A single facility description row: it inflates a title and content layout into itself and fills
 * both from a HotelMessageDesc. CVHotelFacilitiesView creates one of these for each description.
 */
package com.almenex.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.home.entity.HotelMessageDesc;
import com.gallalia.R;

public class CVHotelFacilitiesItem extends LinearLayout {
    private Context context;
    private TextView titleTv;
    private TextView contentTv;

    public CVHotelFacilitiesItem(Context context) {
        super(context);
        init(context);
    }

    public CVHotelFacilitiesItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHotelFacilitiesItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        this.context = context;
        // The layout is inflated with this view as its parent, so its children attach directly and
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.cv_hotel_facilities_item,this);

        titleTv = (TextView)findViewById(R.id.cv_hotel_facilities_item_title_tv_id);
        contentTv = (TextView)findViewById(R.id.cv_hotel_facilities_item_content_tv_id);
    }

    /**
     * A null entity leaves the previous text in place.
     */
    public void setData(HotelMessageDesc entity){
        if(entity!=null){
            titleTv.setText(entity.MessgeDescGroup);
            contentTv.setText(entity.MessageDescDesc);
        }
    }
}

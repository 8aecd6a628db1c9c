/*
 * Inflates an error message layout and exposes its image block and other-message block as public
 * fields. Callers can hide either block through the two refresh methods or change the fields
 * directly.
 */
package com.almenex.new_hotel.view.hotelland;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gallalia.R;

public class HotelDetailLandErrorMsgView extends LinearLayout {
    private Context context;
    private View view;
    public RelativeLayout image;
    public LinearLayout othermsg;

    public HotelDetailLandErrorMsgView(Context context) {
        super(context);
        init(context);
    }

    public HotelDetailLandErrorMsgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotelDetailLandErrorMsgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.layout_hoteldetail_hotellanderrormessage, this);
        initView();
    }

    private void initView() {
        othermsg = (LinearLayout) view.findViewById(R.id.error_hotellandother);
        image = (RelativeLayout) view.findViewById(R.id.error_hotellandimage);
    }

    /**
     * Hides the image block while keeping its space in the layout, because INVISIBLE, unlike GONE,
     * still takes part in measuring. The check skips the call when the block is already invisible.
     */
    public void refreshImage() {
        if (image.getVisibility() != View.INVISIBLE)
            image.setVisibility(View.INVISIBLE);
    }

    /**
     * Applies the same INVISIBLE treatment to the other-message block, with no check first.
     */
    public void refreshOtherMsg() {
        othermsg.setVisibility(View.INVISIBLE);
    }
}

/*
 * Shows a guarantee card built from an entity, with a title, a single line of bulleted subtitles
 * and an icon loaded by Glide from the entity URL. A null entity hides the whole view with GONE,
 * and a non-null one makes it visible again before filling it. The builder field is shared between
 * calls and is emptied after each use.
 */
package com.almenex.new_hotel.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.almenex.new_hotel.Entity.hotelbasicinfo.HotelRateGuranteeEntity;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;

public class HotelDetailGuaranteeView extends LinearLayout {

    private View view;
    private Context context;
    private ImageView icon;
    private TextView title;
    private TextView subTitle;
    /**
     * Reused buffer for joining subtitles, emptied at the end of every setData so text never
     * carries over between calls.
     */
    private StringBuilder stringBuilder;

    public HotelDetailGuaranteeView(Context context) {
        super(context);
        init(context);
    }

    public HotelDetailGuaranteeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotelDetailGuaranteeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.layout_hoteldetailguarantee, this);
        initView();
    }

    private void initView() {
        icon = (ImageView) view.findViewById(R.id.layout_hotelmsg_guaranteeimg);
        title = (TextView) view.findViewById(R.id.layout_hotelmsg_guaranteetitle);
        subTitle = (TextView) view.findViewById(R.id.layout_hotelmsg_guaranteesubtitle);
        stringBuilder = new StringBuilder();
    }

    public void setData(HotelRateGuranteeEntity entity) {
        if (entity != null) {
            setShow(true);
            title.setText(entity.title);
            // entity.subTitle must not be null. For ["A","B"] the text becomes "•A   •B   ", with
            // trailing spaces after the last item.
            for (int i = 0; i < entity.subTitle.size(); i++) {
                stringBuilder.append("•" + entity.subTitle.get(i) + "   ");
            }
            subTitle.setText(stringBuilder.toString());
            // Without this reset the next setData would append to the previous entity's subtitles.
            stringBuilder.delete(0, stringBuilder.length());
            // The load runs only when DialogHelper reports the context's activity as usable;
            // otherwise the icon keeps whatever it showed before.
            if (DialogHelper.isActivityUsable(context)) {
                // SOURCE caches the downloaded original rather than the resized result, and the
                // placeholder drawable shows until the image arrives.
                Glide.with(context).load(entity.url).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.hotel_detailguarantee).crossFade().centerCrop().dontTransform().into(icon);
            }
        } else {
            setShow(false);
        }
    }

    public void setShow(boolean isShow) {
        if (isShow) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

}

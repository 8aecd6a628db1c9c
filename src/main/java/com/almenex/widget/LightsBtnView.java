/*
 * A tile for one device: a fixed-size square icon with an optional name label under it. setData
 * loads the device's icon with Glide and fills the label, and a tap on the icon reports this view
 * and the last DeviceItem to the listener. The listener and showDesc are set only by the
 * three-argument constructor, so tiles built from XML never show the label and ignore taps.
 */
package com.almenex.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almenex.guestcontrol.model.DeviceItem;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;

public class LightsBtnView extends RelativeLayout implements View.OnClickListener {
    private Context ctx;
    private TextView descTV;
    private ImageView unSelectedIV;
    private DeviceItem descStr;
    private OnLightClickListener listener;
    private boolean showDesc;

    /**
     * Runs this(context) first, so init has already built the child views before the listener and
     * flag are stored.
     */
    public LightsBtnView(Context context, OnLightClickListener listener, boolean showDesc) {
        this(context);
        this.listener = listener;
        this.showDesc = showDesc;
    }

    public LightsBtnView(Context context) {
        this(context, null);
    }

    public LightsBtnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightsBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public LightsBtnView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.ctx = context;
        setPadding(getResources().getDimensionPixelSize(R.dimen.dp7), 0, getResources().getDimensionPixelSize(R.dimen.dp7), 0);
        RelativeLayout.LayoutParams unSelectedParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.lights_btn_size), getResources().getDimensionPixelSize(R.dimen.lights_btn_size));
        unSelectedParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The icon itself gets no top margin; this value only offsets the label.
        int unSelectedMarginTop = getResources().getDimensionPixelSize(R.dimen.dp14);
        unSelectedIV = new ImageView(context);
        unSelectedIV.setScaleType(ImageView.ScaleType.FIT_CENTER);
        unSelectedIV.setBackgroundResource(R.drawable.selector_light_gray_blue);
        addView(unSelectedIV, unSelectedParams);

        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the label 14 dp below the icon: with a 40-pixel icon and 14 dp = 28 pixels, the
        // label starts 68 pixels from the top.
        descParams.topMargin = getResources().getDimensionPixelSize(R.dimen.lights_btn_size) + unSelectedMarginTop;
        descParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dp16);
        descParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        descTV = new TextView(context);
        descTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        descTV.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
        descTV.setGravity(Gravity.CENTER);
        addView(descTV, descParams);

        // Only the icon is clickable; taps on the label or the padding do nothing.
        unSelectedIV.setOnClickListener(this);
    }

    public void setData(DeviceItem deviceBean) {
        // A null item is ignored, keeping the previous label, icon and data.
        if (deviceBean == null)
            return;
        this.descStr = deviceBean;
        // The label shows only when the tile was built with showDesc and the name is not blank;
        // otherwise GONE removes it from layout.
        if (showDesc && !CommonUtils.isBlank(deviceBean.getDeviceName())) {
            descTV.setText(deviceBean.getDeviceName());
            descTV.setVisibility(View.VISIBLE);
        } else {
            descTV.setVisibility(View.GONE);
        }

        // The image load is skipped when the context is not a usable activity, leaving the current
        // image in place.
        if (DialogHelper.isActivityUsable(ctx)) {
            Glide.with(ctx)
                    .load(deviceBean.getDeviceIcon())
                    .placeholder(R.drawable.almenex_225)
                    .into(unSelectedIV);
        }
    }

    @Override
    public void onClick(View view) {
        // descStr is null until setData receives a non-null item, and it is passed on as is.
        if (listener != null) {
            listener.onItemClick(LightsBtnView.this, descStr);
        }
    }


    public interface OnLightClickListener {
        void onItemClick(View item, DeviceItem deviceBean);
    }
}

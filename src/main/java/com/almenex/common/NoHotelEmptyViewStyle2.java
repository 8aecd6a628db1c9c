/*
 * A LinearLayout for an empty search result: an icon, a main description, an optional
 * sub-description and an optional action button whose clicks go to an EmptyViewListener. init
 * reads icon, text, color and size attributes, inflates the layout, finds the four child views and
 * applies the resources through setResData. setResData(int, int) always hides the button, so
 * setButtonState must be called after it to show one. The other setResData forms show or hide the
 * sub-description depending on whether text was given, and one of them loads the icon from a URL.
 */
package com.almenex.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;

/**
 * <p>
 * <b>用途</b>：酒店列表搜索空白View
 * <p>
 */
public class NoHotelEmptyViewStyle2 extends LinearLayout {

    private ImageView iconIv;
    private TextView desTv;
    private TextView dealBtn;
    private TextView subDesTv;
    private Context mContext;
    private int iconResId;
    private int desResId;
    private EmptyViewListener emptyViewListener;

    public NoHotelEmptyViewStyle2(Context context) {
        super(context);
        init(context, null);
    }

    public NoHotelEmptyViewStyle2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NoHotelEmptyViewStyle2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        mContext = context;
        // Zero for both means no override, so the inflated layout's color and size stay when no
        // attributes are given.
        int textColor = 0;
        int textSize = 0;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NoHotelEmptyView);

            // 索引 1：描述文案，索引 0：图标
            desResId = a.getResourceId(1, R.string.msg_139);
            iconResId = a.getResourceId(0, R.drawable.icon_no_hotel_2);

            textColor = a.getColor(2, Color.parseColor("#a7a7a7"));                //文案颜色
            // The default of 0 keeps the layout's text size; a positive value is applied in pixel
            // units, as read.
            textSize = a.getDimensionPixelSize(3, 0);         //文案大小

            a.recycle();
        }

        LayoutInflater.from(context).inflate(R.layout.search_no_hotel_layout_style_2, this);

        iconIv = (ImageView) findViewById(R.id.noHotelIconIv);
        desTv = (TextView) findViewById(R.id.noHotelDesTv);
        subDesTv = (TextView) findViewById(R.id.noHotelDesSubTv);
        dealBtn = (TextView) findViewById(R.id.noHotelDealBtn);

        // The listener is read at click time, so setEmptyViewListener can be called before or
        // after inflation; with no listener a click does nothing.
        dealBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emptyViewListener != null) {
                    emptyViewListener.onButtonClick();
                }
            }
        });

        // A color of 0 counts as unset; when attributes are present, the gray default is nonzero
        // and is always applied.
        if (textColor != 0) {
            desTv.setTextColor(textColor);
        }

        if (textSize > 0) {
            desTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }


        setResData(iconResId, desResId);
    }


    /**
     * 配置空白页面icon和描述文案
     *
     * @param iconResId 空白页面icon的资源id
     * @param desResId  空白页面描述文案的资源id
     */
    public void setResData(int iconResId, int desResId) {

        if (iconResId > 0) {
            iconIv.setImageResource(iconResId);
        }

        if (desResId > 0) {
            desTv.setText(mContext.getResources().getString(desResId));
        }

        // Hides the button on every call, including the one from init, so setButtonState(true,
        // ...) has to come afterwards to show it.
        dealBtn.setVisibility(View.GONE);
    }

    /**
     * 是否显示按钮和按钮文案
     */
    public void setButtonState(boolean show, String des) {

        if (show) {
            dealBtn.setVisibility(View.VISIBLE);
            dealBtn.setText(des);
        } else {
            dealBtn.setVisibility(View.GONE);
        }
    }


    /**
     * 配置空白页面icon和描述文案
     *
     * @param iconResId 空白页面icon的资源id
     * @param des       空白页面描述文案
     */
    public void setResData(int iconResId, String des, String subDes) {

        if (iconResId > 0) {
            iconIv.setImageResource(iconResId);
        }

        if (!CommonUtils.isEmpty(des)) {
            desTv.setText(des);
        }

        // Empty sub-text hides the view with GONE, so it takes no space in the layout.
        if (!CommonUtils.isEmpty(subDes)) {
            subDesTv.setVisibility(View.VISIBLE);
            subDesTv.setText(subDes);
        } else {
            subDesTv.setVisibility(View.GONE);
        }

    }


    /**
     * 配置空白页面icon和描述文案
     */
    public void setResData(String iconUrl, String des, String subDes) {

        // The image loads only when the URL is non-empty and DialogHelper.isActivityUsable accepts
        // the context; otherwise the current icon stays. Unlike the int forms, this one leaves the
        // button as it is.
        if (DialogHelper.isActivityUsable(mContext) && !CommonUtils.isEmpty(iconUrl)){
            Glide.with(mContext).load(iconUrl).centerCrop().crossFade().into(iconIv);
        }

        if (!CommonUtils.isEmpty(des)) {
            desTv.setText(des);
        }

        if (!CommonUtils.isEmpty(subDes)) {
            subDesTv.setVisibility(View.VISIBLE);
            subDesTv.setText(subDes);
        } else {
            subDesTv.setVisibility(View.GONE);
        }
    }


    public void setEmptyViewListener(EmptyViewListener emptyViewListener) {
        this.emptyViewListener = emptyViewListener;
    }


    /** 页面点击事件监听回调.*/
    public interface EmptyViewListener{

        void onButtonClick();
    }
}

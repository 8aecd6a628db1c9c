/*
 * A LinearLayout that inflates a fixed empty-result layout with one icon and one line of text,
 * whose resources come from XML attributes or from setResData. All three constructors call init,
 * which must run before setResData because it looks up the two child views that setResData writes
 * to.
 */
package com.almenex.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallalia.Common.CommonUtils;
import com.gallalia.R;

/** 酒店列表搜索空数据自定义View .*/
public class NoHotelEmptyView extends LinearLayout {

    private ImageView iconIv;
    private TextView desTv;
    private Context mContext;
    private int iconResId;
    private int desResId;

    public NoHotelEmptyView(Context context) {
        super(context);
        init(context, null);
    }

    public NoHotelEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NoHotelEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){

        mContext = context;

        // Without attributes both ids stay 0, and setResData skips them, so the inflated layout's
        // own icon and text remain.
        if (attrs != null){
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NoHotelEmptyView);

            // 索引 1：描述文案，索引 0：图标
            desResId = a.getResourceId(1, R.string.str_378);
            iconResId = a.getResourceId(0, R.drawable.icon_empty_page_search);

            a.recycle();
        }

        LayoutInflater.from(context).inflate(R.layout.search_no_hotel_layout, this);

        iconIv = (ImageView) findViewById(R.id.noHotelIconIv);
        desTv = (TextView) findViewById(R.id.noHotelDesTv);

        setResData(iconResId, desResId);
    }

    /** 配置空白页面icon和描述文案
     * @param iconResId 空白页面icon的资源id
     * @param desResId 空白页面描述文案的资源id
     */
    public void setResData(int iconResId, int desResId){

        // Ids of zero or below are ignored, so a caller can change only one of the two by passing
        // 0 for the other.
        if (iconResId > 0){
            iconIv.setImageResource(iconResId);
        }

        if (desResId > 0){
            desTv.setText(mContext.getResources().getString(desResId));
        }
    }


    /** 配置空白页面icon和描述文案
     * @param iconResId 空白页面icon的资源id
     * @param des 空白页面描述文案
     */
    public void setResData(int iconResId, String des){

        if (iconResId > 0){
            iconIv.setImageResource(iconResId);
        }

        // A null or empty string keeps the current text instead of clearing it.
        if (!CommonUtils.isEmpty(des)){
            desTv.setText(des);
        }
    }


}

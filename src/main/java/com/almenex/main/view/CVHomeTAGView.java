/*
 * Shows a small tag with a title and a price, in three looks: a grey default placeholder, selected
 * and normal. It can be bound either to an area price item through setData or to a grade item
 * through setHighData, and it keeps a hotel list that callers attach with setHighList. init
 * inflates the layout and applies setDefault, so a new tag starts as a blank placeholder until
 * data and a style are set.
 */
package com.almenex.main.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.main.model.HomeHigtGradeInfo;
import com.almenex.main.model.HomeHotelInfo;
import com.almenex.main.model.HomeRecommendHotelInfo;
import com.gallalia.R;

import java.util.List;

public class CVHomeTAGView extends LinearLayout {

    private View view;

    TextView mViewHomesorttagTitle;

    TextView mViewHomesorttagPrice;

    private Context context;

    private LinearLayout mViewHomesorttagLin;
    /**
     * Written only by setData; getData returns a fresh empty object while this is null, so callers
     * never receive null.
     */
    private HomeRecommendHotelInfo.AverageAreaPrice data;
    /**
     * Public and written by setHighData. Unlike data, it has no null-safe getter, so it is null
     * until setHighData runs.
     */
    public HomeHigtGradeInfo.GradeListBean highData;
    public List<HomeHotelInfo> highList;

    public CVHomeTAGView(Context context) {
        super(context);
        init(context);
    }

    public CVHomeTAGView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHomeTAGView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        this.context = context;
        view = View.inflate(context, R.layout.view_homesort, this);
        initView();
        setDefault();
    }

    private void initView() {

        mViewHomesorttagTitle = view.findViewById(R.id.view_homesorttag_title);
        mViewHomesorttagPrice = view.findViewById(R.id.view_homesorttag_price);
        mViewHomesorttagLin = (LinearLayout) view.findViewById(R.id.view_homesorttag_lin);
    }


    /**
     * Uses spaces as the title so the grey background has a visible width. Text colours are not
     * reset here.
     */
    public void setDefault() {

        mViewHomesorttagLin.setBackgroundResource(R.drawable.bg_f0f0f0_corner4_tran10);
        mViewHomesorttagTitle.setText("                     ");
        mViewHomesorttagPrice.setText("");
    }

    /**
     * setSelected and setNormal change only the background and text colours; the text itself stays
     * as it is.
     */
    public void setSelected() {

        mViewHomesorttagLin.setBackgroundResource(R.drawable.bg_white_corner4_tran10);
        mViewHomesorttagTitle.setTextColor(ContextCompat.getColor(context,R.color.white ));
        mViewHomesorttagPrice.setTextColor(ContextCompat.getColor(context,R.color.white_80 ));
    }

    public void setNormal() {

        mViewHomesorttagLin.setBackgroundResource(R.drawable.bg_corner4_tran10);
        mViewHomesorttagTitle.setTextColor(ContextCompat.getColor(context,R.color.tran_80 ));
        mViewHomesorttagPrice.setTextColor(ContextCompat.getColor(context,R.color.tran_32 ));
    }

    public void setData(HomeRecommendHotelInfo.AverageAreaPrice data) {

        this.data = data;

        mViewHomesorttagTitle.setText(data.areaName);
        mViewHomesorttagPrice.setText(data.averagePrice);
    }

    public HomeRecommendHotelInfo.AverageAreaPrice getData() {
        // While unset, each call returns a new instance, so changes made to the returned object
        // are not kept.
        return data == null ?  new HomeRecommendHotelInfo.AverageAreaPrice() : data;
    }

    public void setHighList(List<HomeHotelInfo> hotelList){
        // The list is only stored; nothing in this view displays it.
        highList = hotelList;
    }

    public void setHighData(HomeHigtGradeInfo.GradeListBean data) {

        // The data field is left alone, so getData still returns any earlier area item after a
        // grade item is bound.
        this.highData = data;

        mViewHomesorttagTitle.setText(data.getLevelName());
        mViewHomesorttagPrice.setText(data.getLowestPrice());
    }
}

/*
 * Compound view for a low-price popup that fills a list and a top image from one LowPriceData.
 * Every constructor calls init, which inflates the layout into this view and gives the ListView
 * its own adapter, so the adapter exists before setData runs. setData then hands the data's list
 * to that adapter and loads the title image into the top ImageView with Glide.
 */
package com.almenex.hotel.search.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.almenex.hotel.search.adapter.CVHotelSearchPageOneLowPricePopAdapter;
import com.almenex.hotel.search.model.LowPriceData;
import com.gallalia.Common.LoadingDialogs;
import com.gallalia.R;

public class CVHoteSearchPageOneLowPricePop extends LinearLayout {

    private Context mContex;
    //广告图片
    private ImageView topImgBg;
    //文字信息
    private ListView contentLV;
    //适配器
    private CVHotelSearchPageOneLowPricePopAdapter popAdapter;

    public CVHoteSearchPageOneLowPricePop(Context context) {
        super(context);
        init(context);
    }

    public CVHoteSearchPageOneLowPricePop(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHoteSearchPageOneLowPricePop(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContex = context;
        // Inflating with this as root attaches the layout's children to this view, so the returned
        // view is this view and the lookups below find them.
        View view = LayoutInflater.from(mContex).inflate(R.layout.cv_hotel_search_page_one_lowprice_pop, this);
        topImgBg = (ImageView) view.findViewById(R.id.lowPricePopTopIv);
        contentLV = (ListView) view.findViewById(R.id.lowPricePopContentLv);
        popAdapter = new CVHotelSearchPageOneLowPricePopAdapter(mContex);
        contentLV.setAdapter(popAdapter);
    }

    public void setData(LowPriceData data) {
        // Null data returns early, leaving the previous list and image in place.
        if (data == null) return;
        popAdapter.setDatas(data.getLowPriceList());
        // The list is always updated, but the Glide load runs only when LoadingDialogs.canShow
        // returns true for the stored context; otherwise the old image stays.
        if (LoadingDialogs.canShow(mContex)) {
            Glide.with(mContex).load(data.getTitleImage()).centerCrop().crossFade().into(topImgBg);
        }
    }
}

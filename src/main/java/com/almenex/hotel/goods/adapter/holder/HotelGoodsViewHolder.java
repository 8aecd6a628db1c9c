/*
 * Wraps a HotelGoodsView as the row holder and fills it from one model.
 */
package com.almenex.hotel.goods.adapter.holder;

import android.content.Context;
import android.view.View;

import com.almenex.base.BaseViewHolder;
import com.almenex.hotel.goods.model.HotelGoodsModel;
import com.almenex.hotel.goods.view.HotelGoodsView;

public class HotelGoodsViewHolder extends BaseViewHolder<HotelGoodsModel> {
    public HotelGoodsView goodsView;

    public HotelGoodsViewHolder(View itemView) {
        super(itemView);
        goodsView = (HotelGoodsView) itemView;
    }

    /**
     * Models flagged as "more" go to setMoreItem; all others are shown as goods through setGoods.
     */
    public void bindGoods(Context context, HotelGoodsModel hotelgoodsModel) {
        if (hotelgoodsModel.isMore()) {
            goodsView.setMoreItem(hotelgoodsModel);
        } else {
            hotelgoodsModel.setMore(false);
            goodsView.setGoods(hotelgoodsModel);
        }
    }
}

/*
 * Feeds a list view with price-breakdown rows. setData copies a caller's list into the adapter's
 * own list and refreshes; getView inflates or reuses a row, styles it by the item's type, then
 * fills its title and price. Rows of type 1 get a heading look: bold title, larger orange price
 * and a visible unit label. Every other type gets a small plain line with a divider background and
 * no unit.
 */
package com.almenex.hotel.fillorder.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almenex.hotel.fillorder.model.OrderPriceDetialItemData;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

public class HotelOrderPriceDetialAdapter extends BaseAdapter {
    /**
     * Created once in the constructor and never replaced, so setData can clear it in place; the
     * caller's list is copied in, not kept.
     */
    private List<OrderPriceDetialItemData> dataList;
    private Context context;
    private LayoutInflater inflater;
    public HotelOrderPriceDetialAdapter(Context context) {
        dataList=new ArrayList<>();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Clears first, so input that CommonUtils.isEmpty rejects leaves zero rows instead of the
     * previous ones.
     */
    public void setData(List<OrderPriceDetialItemData> dataListt) {
        dataList.clear();
         if(!CommonUtils.isEmpty(dataListt)){
             dataList.addAll(dataListt);
         }
         notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList==null?0:dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        PriceDetailViewHolder viewHolder = null;
        // Only a fresh row is inflated and given a holder on its tag; a recycled row reads its
        // holder back.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.cv_hz_fill_order_hotel_price_detail_item, null);
            viewHolder = new PriceDetailViewHolder();
            viewHolder.titleView = convertView.findViewById(R.id.cvHzFillOrderPriceDetialTitleTv);
            viewHolder.unitView = convertView.findViewById(R.id.cvHzFillOrderPriceDetialPriceTitleUnitTv);

            viewHolder.priceView = convertView.findViewById(R.id.cvHzFillOrderPriceDetialPriceTv);
            viewHolder.spaceView = convertView.findViewById(R.id.priceDetailSpaceView);
            viewHolder.rootView = convertView.findViewById(R.id.priceDetailItemRootView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PriceDetailViewHolder) convertView.getTag();
        }
        OrderPriceDetialItemData temdData= dataList.get(i);
        // Bold is toggled on the title's paint rather than through a typeface, so each branch
        // below has to set it explicitly.
        TextPaint  textPaint = viewHolder.titleView.getPaint();
        // Both branches set the same padding, background, bold, sizes, colours and unit
        // visibility, because a recycled row keeps whatever its previous item set. Dropping one of
        // these from either branch would carry the other style onto reused rows.
        if(temdData.getType()==1){
            // Heading rows get 20dp top and 17dp bottom padding, converted to pixels through the
            // context.
            viewHolder.rootView. setPadding(0, CommonUtils.dp2pxWithContext(context, 20), 0, CommonUtils.dp2pxWithContext(context, 17));

            // Resource id 0 removes the divider background that detail rows set.
            viewHolder.spaceView. setBackgroundResource(0);
            textPaint.setFakeBoldText(true); // 设置加粗
            viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            viewHolder.titleView.setTextColor(ContextCompat.getColor(context,R.color.color_80030303));

            viewHolder.priceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            viewHolder.priceView.setTextColor(ContextCompat.getColor(context,R.color.color_f5623d));

            viewHolder.unitView.setVisibility(View.VISIBLE);
            viewHolder.unitView.setText(temdData.getTopTitleUnitStr());
        }else{
            viewHolder.rootView. setPadding(0, CommonUtils.dp2pxWithContext(context, 3), 0, CommonUtils.dp2pxWithContext(context, 3));
            viewHolder.spaceView. setBackgroundResource(R.drawable.shape_gap_cccccc_2_2_line);

            textPaint.setFakeBoldText(false); // 取消加粗

            viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            viewHolder.titleView.setTextColor(ContextCompat.getColor(context,R.color.tran_32));

            viewHolder.priceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            viewHolder.priceView.setTextColor(ContextCompat.getColor(context,R.color.tran_32));

            // GONE rather than INVISIBLE, so the unit takes no space and its text from an earlier
            // heading row is not shown.
            viewHolder.unitView.setVisibility(View.GONE);
        }

        viewHolder.titleView.setText(temdData.getTitleStr());
        viewHolder.priceView.setText(temdData.getPriceStr());

        return convertView;
    }

    private class PriceDetailViewHolder {
        TextView titleView,unitView,priceView;
        View spaceView,rootView;

    }
}

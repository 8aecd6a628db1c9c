/*
 * A ListView adapter for a per-night room price breakdown. Each row shows a date, a price string
 * and "x" plus the room count. setData replaces the nightly list and the display flags, then
 * getView picks one of three price formats. Points rooms show points. Rows with a selected coupon
 * are formatted through setItemPriceStr and setItemPriceStrDisplay. Other rows show a plain price,
 * with an approximate CNY value and a gift-package note where present.
 */
package com.almenex.hotel.order.createorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almenex.utils.AppConstants;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.StringUtils;
import com.gallalia.R;
import com.gallalia.entity.CreateOrderResult;

import java.math.BigDecimal;
import java.util.List;

/**
 * ****************************************************************************
 * 房间价格明细
 * ****************************************************************************
 */
public class ChinaOrderPriceAdapter extends BaseAdapter {

    private List<CreateOrderResult.DailyPrice> dailyPriceList;
    private Context context;
    private String currencyCode;
    /**
     * Shown as "x" plus this number on every row; fixed at construction and not changed by
     * setData.
     */
    int selectRoomNum;
    private boolean isDiscount = false;//是否存在优惠券 false不存在优惠券 true 存在
    private boolean isPointRoom = false;
    private String giftPrice;
    /**
     * When 2, plain price rows show marketPrice instead of currentPrice; points and coupon rows
     * ignore it.
     */
    int ecouponType;


    public ChinaOrderPriceAdapter(Context context, int selectRoomNum) {
        this.context = context;
        this.selectRoomNum = selectRoomNum;
    }

    /**
     * 设置数据
     *
     * @param isDiscount 是否存在优惠券
     * @param isPointRoom 是否为积分房
     */
    public void setData(List<CreateOrderResult.DailyPrice> data, boolean isDiscount, boolean isPointRoom, String giftPrice,String currencyCode,int ecouponType) {
        this.ecouponType = ecouponType;
        this.dailyPriceList = data;
        this.isDiscount = isDiscount;
        this.isPointRoom = isPointRoom;
        this.giftPrice = giftPrice;
        this.currencyCode = currencyCode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows; an empty one also yields zero.
        return dailyPriceList == null ? 0 : dailyPriceList.size();
    }

    @Override
    public CreateOrderResult.DailyPrice getItem(int position) {
        // Returns null for a null or empty list; otherwise it calls List.get directly, so position
        // must be in range.
        return dailyPriceList == null ? null : (dailyPriceList.size() == 0 ? null : dailyPriceList.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PriceViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.china_order_price_detail_pop_item, null);
            holder = new PriceViewHolder();

            holder.dateText = (TextView) convertView.findViewById(R.id.tvCheckInDate);
            holder.priceText = (TextView) convertView.findViewById(R.id.china_order_price_tv_id);
            holder.countText = (TextView) convertView.findViewById(R.id.tvBookingNum);
            convertView.setTag(holder);
        } else {
            holder = (PriceViewHolder) convertView.getTag();
        }

        final CreateOrderResult.DailyPrice dailyItem = getItem(position);
        if (dailyItem != null) {
            // The date is set only for rows that are not flagged IsFirstOrder and whose bizDate
            // has at least ten characters. Only those first ten characters are reformatted from
            // BIZ_DATE_PATTERN to SHOW_DATE_PATTERN.
            if (!dailyItem.IsFirstOrder) {
                if (dailyItem.bizDate != null && dailyItem.bizDate.length() >= 10) {
                    //解析日期
                    String dayValue = dailyItem.bizDate.subSequence(0, 10).toString();
                    holder.dateText.setText(DisplayUtils.formatDate(dayValue, DisplayUtils.BIZ_DATE_PATTERN, DisplayUtils.SHOW_DATE_PATTERN));
                }
            }
            // Points rooms show currentPrice followed by "积分", whatever the coupon state.
            if (isPointRoom) {
                holder.priceText.setText(dailyItem.currentPrice + "积分");
            } else {
                // The coupon format is used when a coupon object is present and either the
                // adapter-wide isDiscount flag is set or the coupon has a name.
                if (dailyItem.selectEcoupon != null && (isDiscount || !StringUtils.isEmptyText(dailyItem.selectEcoupon.getCouponName()))) {
                    setItemPriceStr(currencyCode,dailyItem, holder.priceText, dailyItem.selectEcoupon.getCouponName());
                } else {
                    if (StringUtils.isEmptyText(giftPrice)) {
                        // For example, currencyCode "HK$", currentPrice 500 and PriceToCNY 430.5
                        // give "HK$500(约" + str_rmb + "430.5)". With PriceToCNY 0, only "HK$500"
                        // is shown.
                        String first = currencyCode + (ecouponType == 2 ? dailyItem.marketPrice :dailyItem.currentPrice);
                        if (dailyItem.PriceToCNY > 0) {
                            first += "(约" + context.getResources().getString(R.string.str_rmb) + dailyItem.PriceToCNY + ")";
                        }
                        holder.priceText.setText(first);
                    } else {
                        // With a gift price, the note "含" + giftPrice + "元礼包" goes inside the same
                        // bracket as the CNY value, or alone in a bracket when there is no CNY
                        // value.
                        if (dailyItem.PriceToCNY > 0) {
                            holder.priceText.setText(currencyCode + (ecouponType == 2 ? dailyItem.marketPrice :dailyItem.currentPrice) + "(约" + context.getResources().getString(R.string.str_rmb) + dailyItem.PriceToCNY + " 含" + giftPrice + "元礼包)");
                        } else {
                            holder.priceText.setText(currencyCode + (ecouponType == 2 ? dailyItem.marketPrice :dailyItem.currentPrice) + "(含" + giftPrice + "元礼包)");
                        }
                    }
                }
            }
        }
        holder.countText.setText("x" + selectRoomNum);
        return convertView;
    }

    /**
     * Picks the coupon label. A named coupon uses its name. A discount ticket uses a "折" rate. A
     * fixed-price ticket replaces the whole text with the coupon value. Any other ticket type uses
     * a "减" amount. All but the fixed-price case show currentPrice − discountPrice, floored at 0.
     */
    private void setItemPriceStr(String currencyCode,final CreateOrderResult.DailyPrice dailyItem, TextView tv, String tag) {
        //存在优惠券
        if (!StringUtils.isEmptyText(tag)) {
            // For example, currentPrice 500 and discountPrice 450 give 50; a discountPrice at or
            // above currentPrice gives 0.
            int diff = dailyItem.currentPrice - dailyItem.discountPrice > 0 ? dailyItem.currentPrice - dailyItem.discountPrice : 0;
            setItemPriceStrDisplay(diff,dailyItem.PriceToCNY, tag, tv);
        } else if (AppConstants.TICKET_TYPE_DISCOUNT.equals(dailyItem.selectEcoupon.getTiketType())) {//折扣券
            // The coupon value is parsed as a float, so non-numeric text throws
            // NumberFormatException. It is multiplied by 10 and rounded half-up to one decimal:
            // "0.85" becomes "8.5折".
            float discount = Float.valueOf(dailyItem.selectEcoupon.getCouponValue());
            BigDecimal bigDecimal = new BigDecimal(discount * 10);
            bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
            int diff = dailyItem.currentPrice - dailyItem.discountPrice > 0 ? dailyItem.currentPrice - dailyItem.discountPrice : 0;
            setItemPriceStrDisplay(diff, dailyItem.PriceToCNY, bigDecimal.toString() + "折", tv);
        } else if (AppConstants.TICKET_TYPE_FIXED_PRICE.equals(dailyItem.selectEcoupon.getTiketType())) {//定额券
            // Only the coupon value is shown here, with no price difference and no CNY value.
            tv.setText(currencyCode + dailyItem.selectEcoupon.getCouponValue() + "(一口价)");
        } else {//满返券
            String ticketType = "减" + currencyCode +  dailyItem.selectEcoupon.getCouponValue();
            int diff = dailyItem.currentPrice - dailyItem.discountPrice > 0 ? dailyItem.currentPrice - dailyItem.discountPrice : 0;
            setItemPriceStrDisplay(diff,dailyItem.PriceToCNY,ticketType , tv);
        }
    }

    private void setItemPriceStrDisplay(int filterCurrentPrice, float priceToCNY, String string, TextView tv) {
        // Gives currencyCode + amount, then either a full-width bracket with "约", the CNY value
        // and the label, or an ASCII bracket with the label alone. For example, "HK$450(8.5折)"
        // when priceToCNY is 0.
        string = currencyCode + filterCurrentPrice + (priceToCNY > 0 ? ("（约" + context.getResources().getString(R.string.str_rmb) + priceToCNY + " " + string + ")") : ("(" + string + ")"));
        tv.setText(string);
    }

    private class PriceViewHolder {
        TextView dateText;
        TextView countText;
        TextView priceText;
    }

}

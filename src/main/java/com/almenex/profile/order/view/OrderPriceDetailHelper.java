/*
 * Builds the price-breakdown rows shown in a CVHzFillOrderHotelPriceDetial overlay and controls
 * that overlay's visibility. The constructor creates the view at once and adds it to the given
 * container, so the bind and show methods can rely on it. Two entry points build a list of
 * OrderPriceDetialItemData rows in display order and pass the whole list to the view's setData.
 * The rows are a room-fee total, per-night rows, discount and coupon rows, tax, and an "other"
 * group for card, breakfast and goods. bindPayDetail works from a server PayDetail;
 * bindDailyPrices works from daily price models and fill-order selections. A dismissal from the
 * view and a call to hideDetail both end in the callback's onDismiss.
 */
package com.almenex.profile.order.view;

import android.content.Context;
import android.view.ViewGroup;

import com.almenex.hotel.coupons.model.EcouponItem77;
import com.almenex.hotel.fillorder.model.CardOrderInfo;
import com.almenex.hotel.fillorder.model.FillOrderBuyBreakfast77;
import com.almenex.hotel.fillorder.model.MemberTypeListItem;
import com.almenex.hotel.fillorder.model.OrderPriceDetialItemData;
import com.almenex.hotel.fillorder.view.CVHzFillOrderHotelPriceDetial;
import com.almenex.hotel.goods.model.HotelGoodsModel;
import com.almenex.hotel.order.createorder.model.OverseaDailyPrice;
import com.almenex.hotel.order.createorder.model.OverseaPriceItem;
import com.almenex.new_hotel.Entity.BaseDailyPrice;
import com.almenex.new_hotel.Entity.DailyPrice;
import com.almenex.profile.model.BreakfastDetail;
import com.almenex.profile.model.CouponDetail;
import com.almenex.profile.model.EveryDayPayDetail;
import com.almenex.profile.model.PayDetail;
import com.almenex.profile.model.ProductDetail;
import com.almenex.utils.AppConstants;
import com.almenex.utils.DecimalMath;
import com.almenex.utils.AlmenexUtils;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 酒店订单价格详情帮助类
 * <p>
 * 在ViewGroup 中根据给定数据 创建一个 CVHzFillOrderHotelPriceDetial 视图，
 * 并提供该视图的绑定数据的方法
 * <p>
 */
public class OrderPriceDetailHelper {

    /**
     * The overlay view is created and attached here, so every later method acts on an existing
     * view.
     */
    public OrderPriceDetailHelper(ViewGroup container, Context context) {
        addPriceDetailView(container, context);
    }

    /**
     * 价格详情包含的视图
     */
    private CVHzFillOrderHotelPriceDetial priceDetailView;
    /**
     * Notified from hideDetail, whether the hide comes from the caller or from the view's own
     * dismissal.
     */
    private PriceDetailCallback callback;

    /**
     * 设置回调
     *
     * @param callback 回调
     */
    public void setCallback(PriceDetailCallback callback) {
        this.callback = callback;
    }

    /**
     * 向ViewGroup中添加 价格详情view
     *
     * @param container 容器
     */
    private void addPriceDetailView(ViewGroup container, Context context) {
        // The view's dismissal is routed through hideDetail, so a dismissal started inside the
        // overlay still reaches callback.
        this.priceDetailView = new CVHzFillOrderHotelPriceDetial(context,
                new CVHzFillOrderHotelPriceDetial.PriceDetailListener() {
                    @Override
                    public void onDetailDismissed() {
                        hideDetail();
                    }
                });

        // MATCH_PARENT in both directions lets the overlay cover the whole container.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(priceDetailView, params);
    }

    /**
     * 在价格明细滚动的最下面显示底部横线
     */
    public void showBottomLine() {
        if (null != priceDetailView) {
            priceDetailView.showBottomLine();
        }
    }

    /**
     * 绑定明细数据
     *
     * @param payDetail          后台给的支付明细
     * @param cardInfo           购卡信息
     * @param isUseIntegral      是否使用积分
     * @param currencySymbol     货币符号
     * @param rooms              房间数量
     * @param isMember           是否是会员
     * @param isShowDetialOrigin 明细显示的是房费还是门市价
     */
    public void bindPayDetail(PayDetail payDetail, CardOrderInfo cardInfo, boolean isUseIntegral, String currencySymbol, int rooms,
                              boolean isMember, boolean isShowDetialOrigin) {
        // Without per-night data nothing is built and the view keeps its previous rows.
        if (payDetail == null || CommonUtils.isEmpty(payDetail.PayDetail)) {
            return;
        }
        // 价格数据源
        List<OrderPriceDetialItemData> data = new ArrayList<OrderPriceDetialItemData>();
        // 总房费（元）
        float allTotalRoomPrice = 0; // 总房费
        float discountPrice = 0; // 优惠金额
        float allTotalMarketRoomPrice = 0; // 门市价

        // 总房价
        for (EveryDayPayDetail detail : payDetail.PayDetail) {
            // PriceToCNY is preferred whenever it is positive. With Price 500, PriceToCNY 0 and 2
            // rooms this adds 1000; with PriceToCNY 72 it adds 144.
            allTotalRoomPrice += (detail.PriceToCNY > 0 ? detail.PriceToCNY : detail.Price) * rooms;
            // The market total is not shown as a row. It only feeds the discount computed after
            // the coupons.
            allTotalMarketRoomPrice += detail.MarketPrice * rooms;
        }
        // The room-fee total uses the four-argument row form, as the "other" total does later. In
        // points mode its unit is the points label instead of the currency symbol.
        data.add(new OrderPriceDetialItemData("房费", DecimalMath.formatFloat(allTotalRoomPrice), 1, isUseIntegral ? "积分" : currencySymbol));

        // 按天显示明细
        String priceTitle = "";
        String priceValue = "";
        for (EveryDayPayDetail detail : payDetail.PayDetail) {
            // Only the first 10 characters of Date are reformatted, so Date must be at least that
            // long or subSequence throws.
            priceTitle = (isShowDetialOrigin ? "房费" : "门市价") + DisplayUtils.formatDate(detail.Date.subSequence(0, 10).toString(), DisplayUtils.INPUT_DATE_FORMAT,
                    DisplayUtils.OUTPUT_DATE_FORMAT) + " (" + rooms + "间)";
            // isShowDetialOrigin picks both the label and the value. When true, the row shows the
            // room price; when false, it shows the market price.
            float price = isShowDetialOrigin ? detail.Price : detail.MarketPrice;
            // In points mode the value is the raw product of Price and rooms, without currency
            // formatting.
            priceValue = isUseIntegral ? "积分" + detail.Price * rooms : currencySymbol + DecimalMath.formatFloat(price * rooms);
            data.add(new OrderPriceDetialItemData(priceTitle, priceValue));
        }

        // 优惠（元）
        float couponDiscountPrice = 0; // 优惠券金额
        // Set only by a reduction coupon. Its presence suppresses the member/activity discount row
        // below.
        boolean isExistCoupon = false;
        if (!CommonUtils.isEmpty(payDetail.CouponDetail)) {
            for (CouponDetail coupon : payDetail.CouponDetail) {
                // Only the four listed coupon types count. The loop stops at the first coupon of
                // any other type, so coupons after it are neither summed here nor listed below. A
                // DiscountPrice of 0 falls back to the coupon's face value.
                if (AppConstants.TICKET_TYPE_REDUCTION.equalsIgnoreCase(coupon.TiketType)
                        || AppConstants.TICKET_TYPE_BREAKFAST_DISCOUNT.equalsIgnoreCase(coupon.TiketType)
                        || AppConstants.TICKET_TYPE_DISCOUNT.equalsIgnoreCase(coupon.TiketType)
                        || AppConstants.TICKET_TYPE_COUPON.equalsIgnoreCase(coupon.TiketType)) {
                    // 满减券、 早餐券、 折扣券、 优惠券判断是否有优惠
                    if (AppConstants.TICKET_TYPE_REDUCTION.equalsIgnoreCase(coupon.TiketType)) {
                        isExistCoupon = true;
                    }
                    // 使用优惠券，满减券支付后价格的总和
                    couponDiscountPrice += coupon.DiscountPrice == 0 ? coupon.CouponValue : coupon.DiscountPrice;
                } else {
                    break;
                }
            }
        }
        // What is left after coupons is treated as the member or activity discount. Market 1200,
        // paid 1000 and coupons 50 give 150.
        discountPrice = allTotalMarketRoomPrice - allTotalRoomPrice - couponDiscountPrice;
        // The row appears only when market prices are shown, no reduction coupon was used, and the
        // remainder is positive.
        if (!isShowDetialOrigin && !isExistCoupon && discountPrice > 0) {
            String itemName;
            if (isMember) {
                itemName = "会员折扣";
                // A purchased card's discount takes precedence over payDetail.MemberDiscount. A
                // value of 8.5 gives the label "会员折扣(8.5折)". Zero or less keeps the plain label.
                float discount = cardInfo != null ? cardInfo.discount : payDetail.MemberDiscount;
                if (discount > 0) {
                    itemName = "会员折扣" + "(" + discount + "折" + ")";
                }
            } else {
                itemName = "活动折扣";
            }
            data.add(new OrderPriceDetialItemData(itemName, "-" + currencySymbol + DecimalMath.formatFloat(discountPrice)));
        }
        if (!CommonUtils.isEmpty(payDetail.CouponDetail)) {
            for (CouponDetail coupon : payDetail.CouponDetail) {
                // Lists the same coupons the summing loop counted, with the same type filter and
                // the same stop rule. A reduction coupon is labeled without a date; the other
                // types use the first 10 characters of UseDate.
                if (AppConstants.TICKET_TYPE_REDUCTION.equalsIgnoreCase(coupon.TiketType)
                        || AppConstants.TICKET_TYPE_BREAKFAST_DISCOUNT.equalsIgnoreCase(coupon.TiketType)
                        || AppConstants.TICKET_TYPE_DISCOUNT.equalsIgnoreCase(coupon.TiketType)
                        || AppConstants.TICKET_TYPE_COUPON.equalsIgnoreCase(coupon.TiketType)) {
                    // 满减券、 早餐券、 折扣券、 优惠券逐条显示
                    priceTitle = AppConstants.TICKET_TYPE_REDUCTION.equalsIgnoreCase(coupon.TiketType) ? "满减券 (1张)"
                            : "优惠券" + DisplayUtils.formatDate(coupon.UseDate.subSequence(0, 10).toString(), DisplayUtils.INPUT_DATE_FORMAT,
                            DisplayUtils.OUTPUT_DATE_FORMAT) + " (1张)";
                    // Same fallback as the sum: a DiscountPrice of 0 means the face value
                    // CouponValue is shown.
                    float price = coupon.DiscountPrice == 0 ? coupon.CouponValue : coupon.DiscountPrice;
                    priceValue = "-" + currencySymbol + DecimalMath.formatFloat(price);
                    data.add(new OrderPriceDetialItemData(priceTitle, priceValue));
                } else {
                    break;
                }
            }
        }
        // 其他（元）
        boolean isOther = false;
        // The "other" group is built only when there is a card, breakfast entries, or products.
        if (cardInfo != null || !CommonUtils.isEmpty(payDetail.BreakfastDetail) || !CommonUtils.isEmpty(payDetail.ProductDetail)) {
            isOther = true;
        }
        if (isOther) {
            // 卡
            float otherTotalPrice = 0;
            List<OrderPriceDetialItemData> itemData = new ArrayList<OrderPriceDetialItemData>();
            if (cardInfo != null) {
                // The total is accumulated through DecimalMath.add2 for each part, and each part
                // also gets its own row in itemData.
                otherTotalPrice = DecimalMath.add2(Float.valueOf(otherTotalPrice),
                        Float.valueOf(cardInfo.getPrice()));
                // The card row always uses the "¥" sign, not currencySymbol.
                priceTitle = "购买" + AlmenexUtils.toRegionCode(cardInfo.getMemberLvlType()) + " (1张)";
                priceValue = "¥" + DecimalMath.formatFloat(cardInfo.getPrice());
                itemData.add(new OrderPriceDetialItemData(priceTitle, priceValue));
            }

            // 早餐
            if (!CommonUtils.isEmpty(payDetail.BreakfastDetail)) {
                float breakfastPrice = 0f;
                // Each entry's price is added as is, and the row count is the number of entries.
                // Three entries at 20 give "(3份)" and 60.
                for (BreakfastDetail detail : payDetail.BreakfastDetail) {
                    breakfastPrice += detail.Price;
                }
                otherTotalPrice = DecimalMath.add2(Float.valueOf(otherTotalPrice), Float.valueOf(breakfastPrice));
                priceTitle = "早餐" + " (" + payDetail.BreakfastDetail.size() + "份)";
                priceValue = "¥" + DecimalMath.formatFloat(breakfastPrice);
                itemData.add(new OrderPriceDetialItemData(priceTitle, priceValue));
            }

            // 其他商品
            if (!CommonUtils.isEmpty(payDetail.ProductDetail)) {
                // Each product gets its own row, and its Price is taken as that row's total
                // without multiplying by Count.
                for (ProductDetail product : payDetail.ProductDetail) {
                    otherTotalPrice = DecimalMath.add2(Float.valueOf(otherTotalPrice), Float.valueOf(product.Price));
                    priceTitle = product.Name + " (" + product.Count + ")份";
                    priceValue = currencySymbol + (DecimalMath.formatFloat(product.Price));
                    itemData.add(new OrderPriceDetialItemData(priceTitle, priceValue));
                }
            }
            // The group total is added before its item rows, so it appears above them.
            data.add(new OrderPriceDetialItemData("其他", DecimalMath.formatFloat(otherTotalPrice), 1, "¥"));

            if (itemData != null) {
                data.addAll(itemData);
            }
        }
        // The complete list goes to the view in one call, after every section is built.
        priceDetailView.setData(data);
    }

    /**
     * 绑定明细数据
     *
     * @param isMargetPrice   是否是走门市价
     * @param roomFee         总的房费
     * @param isUseIntegral   是否使用积分
     * @param currencySymbol  货币符号
     * @param orderRoomQty    订单房间数量
     * @param dailyPrices     每日价格列表
     * @param priceType       价格类型，为 2 时不显示折扣
     * @param isMember        是否是会员
     * @param memberType      购买的会员卡
     * @param rule            会员折扣
     * @param eCouponItem     选中的满减券
     * @param ecouponMap      当前酒店优惠券
     * @param totalPriceOper  订单总金额
     * @param buyBreakfast    购买早餐的类型
     * @param breakfastPrice  早餐的价格
     * @param hotelGoodsModel 购买的商品
     * @param isPayOnHotel    是否是到店支付
     */
    public void bindDailyPrices(boolean isMargetPrice, float roomFee, boolean isUseIntegral, String currencySymbol, int orderRoomQty,
                                List<BaseDailyPrice> dailyPrices, int priceType, boolean isMember, MemberTypeListItem memberType, float rule,
                                EcouponItem77 eCouponItem, HashMap<String, EcouponItem77> ecouponMap, float totalPriceOper, FillOrderBuyBreakfast77 buyBreakfast, float breakfastPrice,
                                List<HotelGoodsModel> hotelGoodsModel, boolean isPayOnHotel) {
        // With no daily prices nothing is built and the view is left untouched.
        if (!CommonUtils.isEmpty(dailyPrices)) {
            // 价格数据源
            List<OrderPriceDetialItemData> data = new ArrayList<OrderPriceDetialItemData>();
            // The total comes from the caller's roomFee and is not summed from the per-night rows.
            data.add(new OrderPriceDetialItemData("房费", DecimalMath.formatFloat(roomFee), 1, isUseIntegral ? "积分" : currencySymbol));
            // 按天显示明细
            String priceTitle = "";
            String priceValue = "";
            float taxAmount = 0; // 总的税额
            float discountPrice = 0; // 总的折扣
            for (BaseDailyPrice dailyPrice : dailyPrices) {
                // The market-price label is used only when isMargetPrice is set and payment is not
                // at the hotel.
                priceTitle = (isMargetPrice && !isPayOnHotel ? "门市价" : "房费")
                        + DisplayUtils.formatDate(dailyPrice.getBizDate().subSequence(0, 10).toString(), DisplayUtils.INPUT_DATE_FORMAT,
                        DisplayUtils.OUTPUT_DATE_FORMAT) + " (" + orderRoomQty + "间)";
                // Only this subtype feeds discountPrice, and only outside points mode. The
                // discount row below therefore depends on DailyPrice entries.
                if (dailyPrice instanceof DailyPrice) {
                    DailyPrice item = (DailyPrice) dailyPrice;
                    if (isUseIntegral) {
                        priceValue = "积分" + (item.getCurrentPrice() * orderRoomQty);
                    } else {
                        // 累计门市价与当前价的差额
                        discountPrice += (item.getMarketPrice() - item.getCurrentPrice()) * orderRoomQty;
                        // Pay-at-hotel shows the current price; otherwise the market price is
                        // shown. Market 600, current 480 and 2 rooms add 240 to the discount, and
                        // the row shows 960 or 1200.
                        priceValue = currencySymbol + DecimalMath.formatFloat((isPayOnHotel ? item.getCurrentPrice() : item.getMarketPrice()) * orderRoomQty);
                    }
                } else if (dailyPrice instanceof OverseaDailyPrice) {
                    // The price entry whose CurrencyCode matches currencySymbol, ignoring case, is
                    // chosen. If none matches, the first entry is used.
                    OverseaDailyPrice item = (OverseaDailyPrice) dailyPrice;
                    OverseaPriceItem priceItem = null;
                    if (item != null && !CommonUtils.isEmpty(item.Prices)) {
                        for (OverseaPriceItem mItem : item.Prices) {
                            if (currencySymbol != null && currencySymbol.equalsIgnoreCase(mItem.CurrencyCode)) {
                                priceItem = mItem;
                                break;
                            }
                        }
                        if (priceItem == null) {
                            priceItem = item.Prices.get(0);
                        }
                    }
                    // A night with no usable price entry still gets a row, with an empty value.
                    if (priceItem != null) {
                        if (isUseIntegral) {
                            priceValue = "积分" + (priceItem.currentPrice * orderRoomQty);
                        } else {
                            priceValue = currencySymbol + DecimalMath.formatFloat((float) (priceItem.currentPrice * orderRoomQty));
                        }
                        // OverseaPriceItem 统计税费
                        if (priceItem.TaxAmount > 0) {
                            // Tax is summed per night here and multiplied by the room count only
                            // when the tax row is built.
                            taxAmount += priceItem.TaxAmount;
                        }
                    } else {
                        priceValue = "";
                    }
                } else {
                    // Any other price subtype also gets a titled row with an empty value.
                    priceValue = "";
                }
                data.add(new OrderPriceDetialItemData(priceTitle, priceValue));
            }
            // 会员折扣||活动折扣
            if (!isPayOnHotel && priceType != 2 && discountPrice > 0) {
                // Shown only outside pay-at-hotel, when priceType is not 2, and when the summed
                // difference is positive.
                String itemName;
                if (isMember) {
                    itemName = "会员折扣";
                    if (memberType != null) {
                        // A selected card's discount replaces the rule argument.
                        rule = memberType.getDiscount();
                    }
                    if (rule > 0) {
                        itemName = "会员折扣" + "(" + rule + "折" + ")";
                    }
                } else {
                    itemName = "活动折扣";
                }
                // The amount is rounded half-up to two decimals before formatting.
                data.add(new OrderPriceDetialItemData(itemName, "-" + currencySymbol + DecimalMath.formatFloat(new BigDecimal(discountPrice)
                        .setScale(2, BigDecimal.ROUND_HALF_UP).floatValue())));
            }

            // 优惠券
            if (eCouponItem != null) {
                // A selected reduction coupon takes precedence. The coupon map is consulted only
                // when none is selected, and only for being non-empty; its entries are never read.
                data.add(new OrderPriceDetialItemData("满减券 (1张)", "-¥" + eCouponItem.getCouponValue()));
            } else if (ecouponMap != null && ecouponMap.size() > 0) {
                for (BaseDailyPrice dailyPrice : dailyPrices) {
                    // One coupon row is added per night that carries a positive discount. Other
                    // nights are skipped.
                    if (dailyPrice == null || dailyPrice.getDiscountPrice() <= 0) {
                        continue;
                    }

                    String title = "优惠券" + DisplayUtils.formatDate(dailyPrice.getBizDate().subSequence(0, 10).toString(),
                            DisplayUtils.INPUT_DATE_FORMAT, DisplayUtils.OUTPUT_DATE_FORMAT) + " (1张)";
                    if (isMargetPrice) {
                        // Market-price mode rounds the discount half-up to a whole amount, so 35.5
                        // shows as "-¥36".
                        data.add(new OrderPriceDetialItemData(title, "-¥"
                                + (new BigDecimal(dailyPrice.getDiscountPrice()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue())));
                    } else {
                        // Otherwise the discount and its tax amount are added with
                        // DecimalMath.add2 and shown together.
                        data.add(new OrderPriceDetialItemData(title,
                                "-¥"
                                        + DecimalMath.formatFloat(DecimalMath.add2(Float.valueOf(dailyPrice.getDiscountPrice()),
                                        Float.valueOf(dailyPrice.getDiscountTaxAmount())))));
                    }
                }
            }
            // 税费
            if (taxAmount > 0) {
                // Nightly tax of 30 on each of two nights with 2 rooms gives 60 × 2 = 120, rounded
                // half-up to two decimals.
                String taxValue = currencySymbol
                        + DecimalMath.formatFloat(new BigDecimal((taxAmount * orderRoomQty)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
                data.add(new OrderPriceDetialItemData("税+服务费", taxValue));
            }
            // 其他（元）
            boolean isOther = false;
            // The "other" group is built when a card is bought, breakfast count is positive, or
            // goods are present.
            if (memberType != null || hasBreakfast(buyBreakfast) || !CommonUtils.isEmpty(hotelGoodsModel)) {
                isOther = true;
            }
            if (isOther) {
                // The group total is the order total minus the room fee, not a sum of the rows
                // below. A total of 1500 and a room fee of 1200 give 300.
                float otherTotalPrice = DecimalMath.subtract2(totalPriceOper, roomFee);
                data.add(new OrderPriceDetialItemData("其他", DecimalMath.formatFloat(otherTotalPrice), 1, "¥"));
                // 卡
                if (memberType != null) {
                    priceTitle = "购买" + AlmenexUtils.toRegionCode(memberType.getMemberLevel()) + " (1张)";
                    priceValue = "¥" + DecimalMath.formatFloat(memberType.getPrice());
                    data.add(new OrderPriceDetialItemData(priceTitle, priceValue));
                }

                // 早餐
                if (hasBreakfast(buyBreakfast)) {
                    // The breakfast row is count times unit price, so 3 at 25 gives 75.
                    priceTitle = "早餐" + " (" + buyBreakfast.getBreakfastCount() + "份)";
                    priceValue = "¥" + DecimalMath.formatFloat(buyBreakfast.getBreakfastCount() * breakfastPrice);
                    data.add(new OrderPriceDetialItemData(priceTitle, priceValue));
                    if (!CommonUtils.isEmpty(buyBreakfast.getBreakfastEcoupon())) {
                        // Coupons of the breakfast-discount type are summed by their
                        // DiscountPrice. Every other coupon counts as one full breakfast at
                        // breakfastPrice. Three coupons with one discount coupon at price 25 give
                        // "早餐券 (2张)" at -50 plus one discount-coupon row.
                        int breakCount = buyBreakfast.getBreakfastEcoupon().size();
                        int breakfastDisCount = 0;
                        float breakfastDiscoutValue = 0f;
                        for (EcouponItem77 eCoupon : buyBreakfast.getBreakfastEcoupon()) {
                            if (AppConstants.TICKET_TYPE_BREAKFAST_DISCOUNT.equalsIgnoreCase(eCoupon.getTiketType())) {
                                breakfastDiscoutValue += eCoupon.getDiscountPrice();
                                breakfastDisCount++;
                            }
                        }

                        if (breakCount - breakfastDisCount > 0) {
                            data.add(new OrderPriceDetialItemData("早餐券 (" + (breakCount - breakfastDisCount) + "张)",
                                    "-¥" + DecimalMath.formatFloat((breakCount - breakfastDisCount) * breakfastPrice)));
                        }

                        // 显示折扣券早餐的数量
                        if (breakfastDisCount > 0) {
                            data.add(new OrderPriceDetialItemData("早餐折扣券 (" + breakfastDisCount + "张)", "-¥"
                                    + DecimalMath.formatFloat(breakfastDiscoutValue)));
                        }
                    }
                }
                // 商品
                if (!CommonUtils.isEmpty(hotelGoodsModel)) {
                    // Each good's amount is quantity times money via DecimalMath.multiply3,
                    // rounded half-up to two decimals. Quantity 2 and money "19.9" give 39.8
                    // before formatting.
                    for (HotelGoodsModel model : hotelGoodsModel) {
                        data.add(new OrderPriceDetialItemData(model.getName() + " (" + model.getNum() + ")份", currencySymbol
                                + DecimalMath.formatFloat(new BigDecimal(DecimalMath.multiply3(model.getNum(), Double.valueOf(model.getMoney())))
                                .setScale(2, BigDecimal.ROUND_HALF_UP).floatValue())));
                    }
                }
            }

            // 设置数据
            priceDetailView.setData(data);
        }
    }

    /**
     * 是否存在早餐
     */
    private boolean hasBreakfast(FillOrderBuyBreakfast77 buyBreakfast) {
        // A null selection or a count of zero or less means no breakfast rows and no "other"
        // trigger.
        return buyBreakfast != null && buyBreakfast.getBreakfastCount() > 0;
    }

    /**
     * 隐藏 价格详情
     */
    public void hideDetail() {
        // The view is hidden only if showing, but the callback fires in every case. So onDismiss
        // also runs when the view was already hidden, including after the view's own dismissal.
        if (priceDetailView != null && priceDetailView.isShowing()) {
            priceDetailView.hideView();
        }

        if (callback != null) {
            callback.onDismiss();
        }
    }

    /**
     * @return 当前 价格详情的显示状态
     */
    public boolean isShowing() {
        // False before the view exists or while it is hidden.
        return priceDetailView != null && priceDetailView.isShowing();
    }

    /**
     * 显示 价格详情
     */
    public void showDetail() {
        // Shows the view only if it is hidden. No callback is fired on show.
        if (priceDetailView != null && !priceDetailView.isShowing()) {
            priceDetailView.show();
        }
    }

    /**
     * 价格详情 回调
     */
    public interface PriceDetailCallback {

        /**
         * 价格 详情隐藏时的回调
         */
        void onDismiss();

    }

}

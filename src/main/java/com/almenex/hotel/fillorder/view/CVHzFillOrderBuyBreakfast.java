package com.almenex.hotel.fillorder.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.common.AppStateManager;
import com.almenex.hotel.coupons.model.EcouponItem77;
import com.almenex.hotel.fillorder.model.FillOrderBuyBreakfast77;
import com.almenex.utils.AppConstants;
import com.almenex.utils.DecimalMath;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CVHzFillOrderBuyBreakfast extends LinearLayout {
  private Context mContext;

  private TextView breakfastNumTv;
  private ImageView minusIv,plusIv;
  private TextView desTv;
  /**
   * Set by setBuyBreakfastData as rooms × people per room × breakfasts per person; it stays 0
   * until that call.
   */
  private int canBuyMaxNum;// 可购买的最多数量

  private int currentBuyBreakfastNum = 0;
  private float oneBreakfastPrice;//一个早餐的钱
  /**
   * Sum of the per-coupon discounts from getDisCountPrice, rebuilt in full on each recompute.
   */
  private float breakfastDiscountPrice;//早餐优惠的总金额

  private FillOrderBuyBreakfast77 fillOrderBuyBreakfast ;

  private String pageNumStr;
  private BuyBreakfastListener buyBreakfastListener;

  public CVHzFillOrderBuyBreakfast(Context context) {
    super(context);
    init(context);
  }

  public CVHzFillOrderBuyBreakfast(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public CVHzFillOrderBuyBreakfast(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  public void setBuyBreakfastListener(BuyBreakfastListener buyBreakfastListener) {
    this.buyBreakfastListener = buyBreakfastListener;
  }

  private void init(Context context) {
    this.setOrientation(LinearLayout.HORIZONTAL);
    this.setGravity(Gravity.CENTER_VERTICAL);
    mContext = context;
    this.setPadding(0,CommonUtils.dp2pxWithContext(mContext,10.0f),0,0);
    View view = LayoutInflater.from(mContext).inflate(R.layout.cv_hz_fill_order_buy_breakfast, this);
    breakfastNumTv = (TextView) view.findViewById(R.id.cvBuyBreakfastNumTv);
    minusIv = (ImageView) view.findViewById(R.id.cvBuyBreakfastMinusIv);
    plusIv = (ImageView) view.findViewById(R.id.cvBuyBreakfastPlusIv);
    desTv = (TextView) view.findViewById(R.id.cvBuyBreakfastDesTv);

    minusIv.setOnClickListener(onClickListener);
    plusIv.setOnClickListener(onClickListener);

  }



  OnClickListener onClickListener = new OnClickListener() {
    @Override
    public void onClick(View view) {
      switch (view.getId()){
        case R.id.cvBuyBreakfastMinusIv:
          minusBreakfast();
          break;
        case R.id.cvBuyBreakfastPlusIv:
          // At or above the maximum, a toast is shown and the listener is not asked.
          if (currentBuyBreakfastNum >= canBuyMaxNum) {
            ToastUtils.showRes(mContext, R.string.str_586);
            return;
          }
          if(buyBreakfastListener!=null){
            buyBreakfastListener.onAddRequested();
          }
          break;
      }
    }
  };

  /**
   * 点击增加早餐按钮
   */
  public void plusBreakfast() {
    // No upper bound here, since the check against canBuyMaxNum happens before onAddRequested.
    currentBuyBreakfastNum +=1;
    breakfastNumTv.setText(""+currentBuyBreakfastNum);
    updateDisplay();
  }
  /**
   * 减少早餐
   */
  public void minusBreakfast(){
    if(currentBuyBreakfastNum==0){
      ToastUtils.showRes(mContext,R.string.str_595);
    }else{
      // When the coupons cover the whole count, one breakfast fewer leaves one coupon spare. The
      // last coupon is removed, which after updateBreakfast's sort is the lowest-value one.
      // Example: count 2 with 2 coupons drops the second, and the count becomes 1.
      if(fillOrderBuyBreakfast!=null&&!CommonUtils.isEmpty(fillOrderBuyBreakfast.getBreakfastEcoupon())&&fillOrderBuyBreakfast.getBreakfastCount()<=fillOrderBuyBreakfast.getBreakfastEcoupon().size()){
        EcouponItem77 deleteCoupon = fillOrderBuyBreakfast.getBreakfastEcoupon().get(fillOrderBuyBreakfast.getBreakfastEcoupon().size()-1);
        fillOrderBuyBreakfast.getBreakfastEcoupon().remove(deleteCoupon);
        fillOrderBuyBreakfast.setBreakfastType("PayBuy");
        // The placeholder is filled with the discount wording only for a discount-type coupon, and
        // with an empty string otherwise.
        String desStr = String.format(getResources().getString(R.string.str_596), AppConstants.TICKET_TYPE_DISCOUNT.equalsIgnoreCase(deleteCoupon.getTiketType())?"折扣":"");
        ToastUtils.show(mContext,desStr);
        if(buyBreakfastListener!=null){
          buyBreakfastListener.onBreakfastChanged(fillOrderBuyBreakfast);
        }
      }

      currentBuyBreakfastNum-=1;
      updateDisplay();
    }

  }

  /**
   * 刷新早餐信息
   */
  private void updateDisplay(){
    caculDiscountBreakfastPrice();
    breakfastNumTv.setText(""+currentBuyBreakfastNum);
    // Uses equality, so the plus icon turns grey only at exactly the maximum.
    if(currentBuyBreakfastNum==canBuyMaxNum){
      plusIv.setImageResource(R.drawable.icon_plus_grey_a);
    }else{
      plusIv.setImageResource(R.drawable.icon_plus_light_a);
    }
    if(currentBuyBreakfastNum==0){
      minusIv.setImageResource(R.drawable.icon_minus_grey_a);
    }else{
      minusIv.setImageResource(R.drawable.icon_minus_light_a);
    }
    // Copies the count into the model, creating the model if needed, so it is non-null from here
    // on.
    updateBuyBreakfastNum();
    if(null!=fillOrderBuyBreakfast){
      // Example: unit price 30, count 2 and one cash coupon worth 10 give 30×2−10 = 50.
      float money = oneBreakfastPrice*fillOrderBuyBreakfast.getBreakfastCount()-breakfastDiscountPrice;
      fillOrderBuyBreakfast.setMoneyPrice(money);
    }
    setBreakfastPriceDes();
    if(buyBreakfastListener!=null){
      buyBreakfastListener.onBreakfastUpdated(fillOrderBuyBreakfast);
    }
  }


  /**
   * 初始化数据
   */
  public void setBuyBreakfastData(int room,int personPerRoom,int breakfastPerPerson,float breakfastPrice){
    // Example: 2 rooms × 2 people × 1 breakfast gives a maximum of 4.
    canBuyMaxNum = room*personPerRoom*breakfastPerPerson;
    oneBreakfastPrice = breakfastPrice;
    if(null!=fillOrderBuyBreakfast){
      //每人多份早餐时，取消已选的早餐券
      if(breakfastPerPerson>1&&!CommonUtils.isEmpty(fillOrderBuyBreakfast.getBreakfastEcoupon())){
        int ecouponNum = fillOrderBuyBreakfast.getBreakfastEcoupon().size();
        fillOrderBuyBreakfast.getBreakfastEcoupon().clear();
        fillOrderBuyBreakfast.setBreakfastType("PayBuy");
        ToastUtils.show(mContext,String.format("已为您自动取消%d张早餐券的使用",ecouponNum));
        if(buyBreakfastListener!=null){
          buyBreakfastListener.onBreakfastChanged(fillOrderBuyBreakfast);
        }
      }
      // A stored count above the new maximum is clamped, and coupons past that maximum are cut off
      // from the end of the list.
      if(fillOrderBuyBreakfast.getBreakfastCount()>canBuyMaxNum){
        fillOrderBuyBreakfast.setBreakfastCount(canBuyMaxNum);
        currentBuyBreakfastNum = canBuyMaxNum;
        if(!CommonUtils.isEmpty(fillOrderBuyBreakfast.getBreakfastEcoupon())&&fillOrderBuyBreakfast.getBreakfastEcoupon().size()>canBuyMaxNum){
          fillOrderBuyBreakfast.getBreakfastEcoupon().subList(canBuyMaxNum,fillOrderBuyBreakfast.getBreakfastEcoupon().size()).clear();
          fillOrderBuyBreakfast.setBreakfastType("PayBuy");
          if(buyBreakfastListener!=null){
            buyBreakfastListener.onBreakfastChanged(fillOrderBuyBreakfast);
          }
        }
      }
      // The model's count is then reset to the row's own count, so the row, not the model, decides
      // the count.
      fillOrderBuyBreakfast.setBreakfastCount(currentBuyBreakfastNum);
    }
    updateDisplay();

  }


  public void clearBuyBreakfast() {
    if(fillOrderBuyBreakfast==null){
      fillOrderBuyBreakfast = new FillOrderBuyBreakfast77();
    }else if(!CommonUtils.isEmpty(fillOrderBuyBreakfast.getBreakfastEcoupon())){
      if(buyBreakfastListener!=null){
        buyBreakfastListener.onBreakfastChanged(null);
      }
    }
    //初始化早餐
    currentBuyBreakfastNum = 0;
    breakfastDiscountPrice = 0f;
    fillOrderBuyBreakfast.setBreakfastCount(0);
    fillOrderBuyBreakfast.setMoneyPrice(0f);
    fillOrderBuyBreakfast.setBreakfastEcoupon(null);
    updateDisplay();
  }

  /**
   * 更新Hotel 早餐数据信息
   */
  void updateBuyBreakfastNum(){
    if(null==fillOrderBuyBreakfast){
      fillOrderBuyBreakfast = new FillOrderBuyBreakfast77();
    }
    fillOrderBuyBreakfast.setBreakfastCount(currentBuyBreakfastNum);
  }

  private void setBreakfastPriceDes(){
    if(currentBuyBreakfastNum==0){
      desTv.setText(String.format(getResources().getString(R.string.str_585), DecimalMath.formatFloat(oneBreakfastPrice)));
    }else{
      // Same total as the model's money in updateDisplay: unit price × count − discount.
      float price = oneBreakfastPrice*currentBuyBreakfastNum-breakfastDiscountPrice;
      if(breakfastDiscountPrice>0){
        String descFormat = mContext.getResources().getString(R.string.str_588);
        // The placeholders are swapped for a coloured font tag and the numbers, then the text is
        // parsed as HTML. From API 24 it uses the flag-taking fromHtml; older versions use the
        // one-argument form.
        String hypeStr = descFormat.replace("${yellow_a}", "<font color=\"#FF5722\">")
                .replace("${yellow_b}", "</font>")
                .replace("${price}",  DecimalMath.formatFloat(price))
                .replace("${discount_price}", DecimalMath.formatFloat(breakfastDiscountPrice));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          desTv.setText(Html.fromHtml(hypeStr, Html.FROM_HTML_MODE_LEGACY));
        } else {
          desTv.setText(Html.fromHtml(hypeStr));
        }
      }else{
        String descFormat = mContext.getResources().getString(R.string.str_587);
        String hypeStr = descFormat.replace("${yellow_a}", "<font color=\"#FF5722\">")
                .replace("${yellow_b}", "</font>")
                .replace("${price}",  DecimalMath.formatFloat(price));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          desTv.setText(Html.fromHtml(hypeStr, Html.FROM_HTML_MODE_LEGACY));
        } else {
          desTv.setText(Html.fromHtml(hypeStr));
        }
      }

    }

  }

  /**
   * 修改早餐策略（使用早餐券)
   * @param updateBreakfastCouponList 新添加的早餐列表,更新数据
   */
  public void updateBreakfast(List<EcouponItem77> updateBreakfastCouponList){
    if(null==fillOrderBuyBreakfast){
      fillOrderBuyBreakfast = new FillOrderBuyBreakfast77();
    }
    fillOrderBuyBreakfast.setBreakfastEcoupon(updateBreakfastCouponList);
    // The count can only grow to match the coupons. Example: count 1 with 3 coupons becomes 3,
    // while count 4 with 3 coupons stays 4.
    if(!CommonUtils.isEmpty(updateBreakfastCouponList)&&fillOrderBuyBreakfast.getBreakfastCount()<updateBreakfastCouponList.size()){
      fillOrderBuyBreakfast.setBreakfastCount(updateBreakfastCouponList.size());
      currentBuyBreakfastNum = updateBreakfastCouponList.size();
    }
    breakfastDiscountPrice = 0f;

    // Reset to PayBuy here; caculDiscountBreakfastPrice switches it to CouponBuy if any coupon is
    // discount-type.
    fillOrderBuyBreakfast.setBreakfastType("PayBuy");
    if(!CommonUtils.isEmpty(updateBreakfastCouponList)){
      // 按照价值排序
      Collections.sort(fillOrderBuyBreakfast.getBreakfastEcoupon(), new Comparator() {
            public int compare(Object arg0, Object arg1) {
              EcouponItem77 breakfastCoupona = (EcouponItem77) arg0;
              EcouponItem77 breakfastCouponb = (EcouponItem77) arg1;
              int flag = 0;
              if(breakfastCoupona.getDiscountPrice()<breakfastCouponb.getDiscountPrice()){
                flag = 1;
              }else if(breakfastCoupona.getDiscountPrice()>breakfastCouponb.getDiscountPrice()){
                flag = -1;
              }else{
                if(breakfastCoupona.getEndDate().equalsIgnoreCase(breakfastCouponb.getEndDate())){
                  flag = 0;
                }else{
                  if(!AppStateManager.isFirstDateAfter(breakfastCoupona.getEndDate(),breakfastCouponb.getEndDate())){
                    flag = -1;
                  }else{
                    flag = 1;
                  }
                }
              }
              return flag;
            }
          }
      );

      caculDiscountBreakfastPrice();
    }

    updateDisplay();
  }
  /**
   * 计算早餐券的优惠总额
   *
   */
  void caculDiscountBreakfastPrice(){
    // Also writes each coupon's own discount back onto the coupon, and the type becomes CouponBuy
    // as soon as one discount-type coupon is met.
    breakfastDiscountPrice = 0f;
    if(null!=fillOrderBuyBreakfast&&!CommonUtils.isEmpty(fillOrderBuyBreakfast.getBreakfastEcoupon())){
      for(EcouponItem77 itemData:fillOrderBuyBreakfast.getBreakfastEcoupon()){
        float disCount = getDisCountPrice(itemData,oneBreakfastPrice);
        itemData.setDiscountPrice(disCount);
        breakfastDiscountPrice+= disCount;
        if(AppConstants.TICKET_TYPE_DISCOUNT.equalsIgnoreCase(itemData.getTiketType())){
          fillOrderBuyBreakfast.setBreakfastType("CouponBuy");
        }
      }
    }

  }

  /**
   * 计算单张优惠券的优惠金额
   */
  private float getDisCountPrice(EcouponItem77 useBreakfastCoupon,float nowPrice){
    float neewPrice = 0f;
    // A null coupon or an empty value gives 0; a value that is not numeric makes Float.parseFloat
    // throw NumberFormatException.
    if(null==useBreakfastCoupon||CommonUtils.isEmpty(useBreakfastCoupon.getCouponValue())){
      return neewPrice;
    }
    float couponValue = Float.parseFloat(useBreakfastCoupon.getCouponValue());
    if(null != useBreakfastCoupon){
      // A price coupon sets the breakfast price, so the discount is the gap: price 30 with value
      // 20 gives 10. A cash coupon subtracts its value. A discount coupon keeps value×price, so
      // price 30 with value 0.8 gives 30−24 = 6.
      if(AppConstants.TICKET_TYPE_PRICE.equalsIgnoreCase(useBreakfastCoupon.getTiketType())){
        if(couponValue>=0){
          neewPrice = nowPrice-couponValue;
        }
      }else if(AppConstants.TICKET_TYPE_CASH.equalsIgnoreCase(useBreakfastCoupon.getTiketType())){
        if(couponValue>0){
          neewPrice =  couponValue;
        }
      }else if(AppConstants.TICKET_TYPE_DISCOUNT.equalsIgnoreCase(useBreakfastCoupon.getTiketType())){
        if(couponValue>0){
          neewPrice = nowPrice-couponValue*nowPrice;
        }
      }
    }
    // Clamped to the range 0 up to the unit price, so one coupon never takes off more than one
    // breakfast.
    if(neewPrice<=0){
      neewPrice=0;
    }
    if(neewPrice>nowPrice){
      neewPrice =nowPrice;
    }

    // Rounds half-up to one decimal, then intValue drops the fraction. Example: 12.6 stays 12.6
    // after setScale and becomes 12.
    BigDecimal big=new BigDecimal(neewPrice);
    neewPrice  = big.setScale(1, BigDecimal.ROUND_HALF_UP).intValue();

    return neewPrice;
  }

  public FillOrderBuyBreakfast77 getFillOrderBuyBreakfast() {
    return fillOrderBuyBreakfast;
  }

  public float getBuyBreakfastMoneyPrice(){
     // Returns 0 before any model exists, otherwise the money last written by updateDisplay.
     return null ==fillOrderBuyBreakfast?0:fillOrderBuyBreakfast.getMoneyPrice();
  }

  public void setPageNum(String pageCode){
    this.pageNumStr = pageCode;
  }

  public interface BuyBreakfastListener{
    void onBreakfastChanged(FillOrderBuyBreakfast77 fillOrderBuyBreakfast);
    void onAddRequested();
    void onBreakfastUpdated(FillOrderBuyBreakfast77 fillOrderBuyBreakfast);
  }
}

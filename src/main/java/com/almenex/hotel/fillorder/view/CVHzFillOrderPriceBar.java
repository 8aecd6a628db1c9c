/*
 * The bottom price bar of the hotel order form. refreshPayPrice works out the room total and the
 * amount to pay from daily prices, nights, coupon, breakfast, member fee and credit cash. It
 * stores the results in fields and shows the currency, the amount and a note about the discount.
 * The getters return whatever the last refresh computed. getPayTotalPriceByCard works out a
 * separate total and changes no state. Detail and submit taps go to an OrderPriceBarListener.
 * Submit skips fast double taps and records a tracking event tagged with the page number from
 * setPriceBarPageNum.
 */
package com.almenex.hotel.fillorder.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.common.TalkingDataTracker;
import com.almenex.hotel.fillorder.model.MemberTypeListItem;
import com.almenex.new_hotel.Entity.DailyPrice;
import com.almenex.utils.DecimalMath;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

import java.util.List;

public class CVHzFillOrderPriceBar extends LinearLayout {
	private TextView otherPayDesTv;
	private TextView otherPayDesTagTv;
	private ImageView priceDetailIv;
	private TextView submitTv;

	private TextView payPriceTv;
	private TextView currencyCodeTv;
	private View priceDetailView;

	private Context mContext;

	public CVHzFillOrderPriceBar(Context context) {
		super(context);
		init(context);
	}
	
	public CVHzFillOrderPriceBar(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public CVHzFillOrderPriceBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		View rootView = LayoutInflater.from(context).inflate(R.layout.cv_hz_fill_order_price_bar, this);
		currencyCodeTv = (TextView) rootView.findViewById(R.id.cvHzFillOrderPriceBarPayCurrencyCodeTv);
		payPriceTv = (TextView) rootView.findViewById(R.id.cvHzFillOrderPriceBarPayPriceTv);
		otherPayDesTv = (TextView) rootView.findViewById(R.id.cvHzFillOrderPriceBarOtherPriceInfoTv);
		otherPayDesTagTv = (TextView) rootView.findViewById(R.id.cvHzFillOrderPriceBarOtherPriceInfoDesTv);
		priceDetailView = rootView.findViewById(R.id.cvHzFillOrderPriceBarDetail);
		priceDetailIv = (ImageView) rootView.findViewById(R.id.cvHzFillOrderPriceBarDetailIv);
		submitTv = (TextView) rootView.findViewById(R.id.cvHzFillOrderPriceBarSubmitTv);

		priceDetailView.setOnClickListener(onClickListener);
		submitTv.setOnClickListener(onClickListener);
	}

	/**
	 * Starts empty and is only replaced by a non-empty argument to refreshPayPrice.
	 * getCurrencyCode returns it.
	 */
	private String currencyCode = "";
	/**
	 * These two public fields are overwritten on each refreshPayPrice call and are also returned
	 * by getRoomPrice and getPayTotalPrice.
	 */
	public int roomPrice;
	public float payTotalPrice;
	public void refreshPayPrice(String currencyCode, List<DailyPrice> dailyPriceList, int nights, int couponPrice, float breakfastPrice, boolean isPayAtHotel, MemberTypeListItem member,int checkInPriceType, double creditCash, boolean isPrimePrice, String pricedesc) {
		if (!CommonUtils.isEmpty(currencyCode)) {
			this.currencyCode = currencyCode;
		}

		int memberPrice = 0;
		float paymentMemberPrice = 0;

		// The member price is cast to int for both totals, so fractions are dropped. For example,
		// 29.9 counts as 29. A null member adds nothing.
		if(member == null){
			memberPrice = 0;
			paymentMemberPrice = 0;
		}else{
			memberPrice = (int) member.getPrice();
			paymentMemberPrice = (int) member.getPrice();
		}

		int dailyRoomSumPrice = 0;
		float payRoomSumPrice = 0f;
		if (dailyPriceList != null) {
			for (DailyPrice dailyPrice : dailyPriceList) {
				if (dailyPrice != null) {

					// checkInPriceType 2 sums market prices; any other value sums current prices.
					// The exchange sum always uses getPaymentExchange, and null entries are
					// skipped.
					if(checkInPriceType==2){
                        dailyRoomSumPrice += dailyPrice.getMarketPrice();
                    }
                    else {
                        dailyRoomSumPrice += dailyPrice.getCurrentPrice();
                    }
					payRoomSumPrice += dailyPrice.getPaymentExchange();
				}
			}
		}
		// The per-day sum is multiplied by nights. Example: daily prices 300 and 320 over 2 nights
		// give 1240. With breakfast 40, coupon 100 and no member, the total is 1180, and then
		// creditCash is added through DecimalMath.add3.
		roomPrice = dailyRoomSumPrice * nights;
        exchangeRoomPrice = payRoomSumPrice * nights;
        payTotalPrice = roomPrice + breakfastPrice - couponPrice + memberPrice;

		payTotalPrice = DecimalMath.add3(payTotalPrice, creditCash);
		// The exchange total has the same parts as the pay total except creditCash.
		payExchangeTotalPrice = exchangeRoomPrice+ breakfastPrice - couponPrice+paymentMemberPrice;


		// Both totals are clamped so a coupon larger than the price shows 0, not a negative
		// amount.
		payTotalPrice = (payTotalPrice < 0 ? 0 : payTotalPrice);
		payExchangeTotalPrice = (payExchangeTotalPrice < 0 ? 0 : payExchangeTotalPrice);


			// For pay-at-hotel, the currency slot shows a fixed string resource. Otherwise it
			// shows the currencyCode parameter, not the stored field, so an empty argument gives
			// an empty slot. When exchange prices exist, the exchange total follows the main total
			// and is closed with ")".
			if (payTotalPrice > 0) {
				if (isPayAtHotel) {
					currencyCodeTv.setText(R.string.str_025);
					payPriceTv.setText(String.format("", roomPrice));
				} else {
					currencyCodeTv.setText(currencyCode);
                    String textStr="";
					if(payRoomSumPrice>0){

						textStr=DecimalMath.formatFloat(payTotalPrice) + ""+getResources().getString(R.string.str_rmb)
								+DecimalMath.formatFloat(payExchangeTotalPrice) + ")";
					}
					else{
					   textStr = DecimalMath.formatFloat(payTotalPrice);
					}
					payPriceTv.setText(textStr);


				}
			}else {
				// A total of zero shows "0" next to the currency code.
				currencyCodeTv.setText(currencyCode);
				payPriceTv.setText("0");
			}

		// shrink the price text when it gets long
		try {
			// Text longer than five characters is drawn at 15dip, otherwise at 22dip. For example,
			// "1180.5" has six characters and gets 15dip. Any exception here is swallowed, so the
			// note below is still updated.
			if(!TextUtils.isEmpty(payPriceTv.getText())&&!TextUtils.isEmpty(payPriceTv.getText().toString())){
				int len=payPriceTv.getText().toString().length();
				if(len>5) {
					payPriceTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
				}
				else {
					payPriceTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,22);
				}
			}
		}catch (Exception e){

		}

			// For a prime price, only the tag view shows, with each "{}" in pricedesc replaced by
			// the formatted total. An empty pricedesc leaves the tag blank.
			if (isPrimePrice ) {
				otherPayDesTagTv.setVisibility(View.VISIBLE);
				otherPayDesTv.setVisibility(View.GONE);
				otherPayDesTv.setText("");
				if (!CommonUtils.isEmpty(pricedesc)) {
					String newPrice=pricedesc.replace("{}",""+DecimalMath.formatFloat(payTotalPrice));
					otherPayDesTagTv.setText(newPrice);
				}
				else {
					otherPayDesTagTv.setText("");
				}

			}else {
				// Otherwise the note is built from the member string and the coupon string plus
				// currency code, joined by a comma when both apply. With neither a member nor a
				// positive coupon, both note views are hidden.
				StringBuilder sb = new StringBuilder();
				if(member!=null) {
					sb.append(mContext.getResources().getString(R.string.str_506));
				}
				if( couponPrice > 0) {
					if(member!=null) {
						sb.append(",");
					}
					sb.append(mContext.getResources().getString(R.string.str_507))
							.append(currencyCode);
				}
				if (!CommonUtils.isEmpty(sb.toString())) {
					otherPayDesTv.setVisibility(View.VISIBLE);
					otherPayDesTagTv.setText(sb.toString());
					otherPayDesTv.setText("" + couponPrice);
					otherPayDesTagTv.setVisibility(View.VISIBLE);
				} else {
					otherPayDesTv.setVisibility(View.GONE);
					otherPayDesTagTv.setVisibility(View.GONE);
				}

			}

	}

    /**
     * Both are set only by refreshPayPrice and stay 0 until it is first called.
     */
    private float payExchangeTotalPrice;
    private float exchangeRoomPrice;


    /**
     * Uses current prices only, adds no member fee, and adds creditCash with plain float
     * arithmetic. It reads and writes no fields. Example: 300 and 320 over 2 nights, breakfast 40,
     * coupon 100, credit 0 give 1180. A negative result is returned as 0.
     */
    public float getPayTotalPriceByCard(String currencyCode, List<DailyPrice> dailyPriceList, int nights, float couponPrice, float breakfastPrice, boolean isPayAtHotel, float creditCash) {

		int dailyRoomSumPrice = 0;

		if (dailyPriceList != null) {
			for (DailyPrice dailyPrice : dailyPriceList) {
				if (dailyPrice != null) {

					dailyRoomSumPrice += dailyPrice.getCurrentPrice();

				}
			}
		}
		float roomPrice = dailyRoomSumPrice * nights;
        float payTotalPrice = roomPrice + breakfastPrice - couponPrice + creditCash;

		payTotalPrice = (payTotalPrice > 0 ? payTotalPrice : 0);

		return payTotalPrice;
	}

	public int getRoomPrice() {
		return roomPrice;
	}

	public float getPayTotalPrice() {
		return payTotalPrice;
	}

	/**
	 * Returns the last exchange total truncated to an int. It returns 0 when the last refresh
	 * found no positive exchange room price.
	 */
	public int getPayExchangeTotalPrice() {

		return (int)(exchangeRoomPrice>0?(int)payExchangeTotalPrice:0);
	}

	public void setDetailIvRes(int resId) {
		priceDetailIv.setImageResource(resId);
	}

    /**
     * Page identifier sent with the submit tracking event. It is null until setPriceBarPageNum is
     * called.
     */
    private String pageNumStr;
    public void setPriceBarPageNum(String pageNo) {
        this.pageNumStr = pageNo;
    }

	private CVHzFillOrderPriceBar.OrderPriceBarListener orderPriceBarListener;

	public void setOrderPriceBarListener(CVHzFillOrderPriceBar.OrderPriceBarListener orderPriceBarListener) {
		this.orderPriceBarListener = orderPriceBarListener;
	}

	public interface OrderPriceBarListener {
		void onSubmitClick();
		void onDetailClick();
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.cvHzFillOrderPriceBarDetail:
					if (orderPriceBarListener != null) {
						orderPriceBarListener.onDetailClick();
					}
					break;
				case R.id.cvHzFillOrderPriceBarSubmitTv:
				    // ignore repeated taps on submit
				    if (DisplayUtils.isFastDoubleClick()) {
				        return;
                    }
					TalkingDataTracker.trackEvent(mContext, pageNumStr, "010");
					if (orderPriceBarListener != null) {
						orderPriceBarListener.onSubmitClick();
					}
					break;
			}
		}
	};

	public String getCurrencyCode() {
		return currencyCode;
	}
}

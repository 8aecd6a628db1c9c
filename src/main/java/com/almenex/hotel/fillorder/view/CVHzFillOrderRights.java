/*
 * A membership-benefits panel for the hotel order-filling screen: it shows the member level, a
 * discount line with the real price, an identity-completion state with an edit link, and a flowing
 * row of benefit items. The host calls setData to fill everything in one pass. setData fills the
 * price texts through setDiscountPriceTextInfo and the completion state through
 * updateDentityState, then rebuilds the benefit items and decides whether the dash line and the
 * item area stay visible. A tap on the edit link is passed to the RightsEditListener, if one is
 * set.
 */
package com.almenex.hotel.fillorder.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.hotel.fillorder.model.BenefitsInfoItem;
import com.almenex.hotel.fillorder.model.MemberBenifitsInfo;
import com.almenex.utils.DecimalMath;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;
import com.gallalia.widget.flow.FlowLayout;

public class CVHzFillOrderRights extends LinearLayout {
    private View dashLine;
    private TextView memberLevelTv;
    private TextView memberDiscountPriceTv;
    private TextView completeStateDesTv;
    private TextView editPersonInfoTv;
    private FlowLayout rightContentLayout;
    private Context mContext;
    private LayoutParams layoutParams;
    /**
     * May stay null, and may be set before or after setData; the click handler reads it at tap
     * time.
     */
    private RightsEditListener cvHzFillOrderRightsListener;
    private TextView realPriceTv;

    public void setCvHzFillOrderRightsListener(RightsEditListener cvHzFillOrderRightsListener) {
        this.cvHzFillOrderRightsListener = cvHzFillOrderRightsListener;
    }

    public CVHzFillOrderRights(Context context) {
        super(context);
        init(context);
    }

    public CVHzFillOrderRights(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHzFillOrderRights(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.cv_hz_fill_order_rights, this);
        memberLevelTv = (TextView) view.findViewById(R.id.cvHzFillOrderRightsMemberLevelTv);
        memberDiscountPriceTv = (TextView) view.findViewById(R.id.cvHzFillOrderRightsDiscountPriceTv);
        completeStateDesTv = (TextView) view.findViewById(R.id.cvHzFillOrderRightsCompleteStateDesTv);
        editPersonInfoTv = (TextView) view.findViewById(R.id.cvHzFillOrderRightsEditPersonInfoTv);
        rightContentLayout = (FlowLayout) view.findViewById(R.id.cvHzFillOrderRightsContentLayout);
        dashLine = view.findViewById(R.id.cvHzFillOrderRights_dashline);
        realPriceTv = (TextView) view.findViewById(R.id.cvHzFillOrderRightsDiscountPricerealTv);
        editPersonInfoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener is set, the tap does nothing.
                if (cvHzFillOrderRightsListener != null) {
                    cvHzFillOrderRightsListener.onEditPersonInfoClick();
                }
            }
        });
    }

    /**
     * Every call rebuilds the panel from its arguments. realPrice and discountPriceStr go to
     * setDiscountPriceTextInfo with a count of 1. Null entries in the benefits list are skipped.
     * pageNumStr is only stored.
     */
    public void setData(String memberLevelStr, String discountPriceStr, float realPrice, boolean isCompleted, String completeStateStr, String noCompleteStateStr, MemberBenifitsInfo memberBenifitsInfo, String pageNumStr, String currncySymbol) {
        this.pageNumStr = pageNumStr;
        memberLevelTv.setText(memberLevelStr);
        setDiscountPriceTextInfo(realPrice, discountPriceStr, 1, currncySymbol);
        updateDentityState(isCompleted, completeStateStr, noCompleteStateStr);
        // Clearing first keeps repeated setData calls from stacking old benefit items under new
        // ones. The area is shown again here in case an earlier call hid it.
        rightContentLayout.removeAllViews();
        rightContentLayout.setVisibility(VISIBLE);
        // One WRAP_CONTENT params object is built per call and shared by every item added in the
        // loop below.
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (memberBenifitsInfo != null && !CommonUtils.isEmpty(memberBenifitsInfo.getBenefitsInfo())) {
            for (BenefitsInfoItem benefitsInfoItem : memberBenifitsInfo.getBenefitsInfo()) {
                if (benefitsInfoItem != null) {
                    CVHzFillOrderRightsItem cvHzFillOrderRightsItem = new CVHzFillOrderRightsItem(mContext);
                    // The tag carries the source benefit, so code that later holds the item view
                    // can get back to its data.
                    cvHzFillOrderRightsItem.setTag(benefitsInfoItem);
                    // The confirm image is used only when getContained() is Boolean.TRUE; false
                    // and null both get the deny image. The raw Boolean is still passed on, so the
                    // item can choose its placeholder.
                    cvHzFillOrderRightsItem.setBaseData(Boolean.TRUE.equals(benefitsInfoItem.getContained()) ? memberBenifitsInfo.getComfirmImg() : memberBenifitsInfo.getDenyImg(), benefitsInfoItem.getTips(), benefitsInfoItem.getType(), benefitsInfoItem.getContained());
                    rightContentLayout.addView(cvHzFillOrderRightsItem, layoutParams);
                }
            }
        }
        // This check runs after updateDentityState. When no item was added, the dash line ends
        // hidden even if the incomplete state had just made it visible.
        if (rightContentLayout.getChildCount() <= 0) {
            dashLine.setVisibility(GONE);
            rightContentLayout.setVisibility(GONE);
        } else {
            dashLine.setVisibility(VISIBLE);
        }
    }


    /**
     * 设置折扣价 和实际价格
     */
    public void setDiscountPriceTextInfo(float realPrice, String discountPriceStr, int nums, String currncySymbol) {
        // Both texts are filled only when realPrice is above zero and the discount string is
        // non-empty. For example, 0 or an empty string clears both fields. Otherwise the real
        // price shows the currency symbol followed by formatFloat(realPrice * nums).
        if (realPrice > 0 && !CommonUtils.isEmpty(discountPriceStr)) {
            memberDiscountPriceTv.setText(discountPriceStr);
            realPriceTv.setText(currncySymbol + DecimalMath.formatFloat(realPrice * nums));
        } else {
            realPriceTv.setText("");
            memberDiscountPriceTv.setText("");

        }

    }


    /**
     * The state text is always visible and shows one of the two strings. The edit link appears
     * only in the incomplete state, which also forces the dash line visible.
     */
    public void updateDentityState(boolean isCompleted, String completeStr, String noCompleteStr) {
        if (isCompleted) {
            completeStateDesTv.setText(completeStr);
            completeStateDesTv.setVisibility(VISIBLE);
            editPersonInfoTv.setVisibility(GONE);
        } else {
            dashLine.setVisibility(VISIBLE);
            completeStateDesTv.setText(noCompleteStr);
            completeStateDesTv.setVisibility(VISIBLE);
            editPersonInfoTv.setVisibility(VISIBLE);
        }
    }


    /**
     * 去修改入住人的监听
     */
    public interface RightsEditListener {
        void onEditPersonInfoClick();
    }

    private String pageNumStr;
}

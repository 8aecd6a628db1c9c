/*
 * Renders one coupon as a compound LinearLayout built from an inflated list-item layout. Each
 * constructor calls init, which inflates the layout into this view and caches its child views. A
 * caller then passes the coupon and its type to setCouponData, which fills the labels and picks
 * the price text and unit from the discount type. Clicks on the type label go to the optional
 * CouponClickListener.
 */
package com.almenex.hwallet.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.hwallet.coupon.entity.BaseCouponEntity;
import com.almenex.hwallet.coupon.entity.CouponTypeEntity;
import com.almenex.utils.AppConstants;
import com.almenex.utils.DecimalMath;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;

import java.math.BigDecimal;

public class CouponView extends LinearLayout {

    private Context context;

    private View itemView;
    public TextView coupon_price_tv, coupon_price_unit_tv, coupon_type_tv, coupon_effect_detail_desc_tv, coupon_time_validity_desc_tv, coupon_time_over_tv;
    TextView coupon_price_rmb_tv;
    View bottomColorView;
    View rightEmptyView;
    CouponTypeEntity couponTypeEntity;
    BaseCouponEntity baseCouponEntity;
    ImageView checkIv;
    /**
     * Invoked only from the type label's click handler, and skipped while null.
     */
    private CouponClickListener listener;

    public CouponView(Context context) {
        super(context);
        init(context);
    }

    public CouponView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CouponView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Passing this as the root attaches the inflated children to this layout and returns this
        // view, so itemView is the CouponView itself and initView must run after this line.
        itemView = View.inflate(context, R.layout.almenex_coupon_list_item, this);
        initView();
        initData();
    }

    private void initView() {

        coupon_price_tv = itemView.findViewById(R.id.coupon_price_tv);
        coupon_type_tv = itemView.findViewById(R.id.coupon_type_tv);
        coupon_effect_detail_desc_tv = itemView.findViewById(R.id.coupon_effect_detail_desc_tv);
        coupon_time_validity_desc_tv = itemView.findViewById(R.id.coupon_time_validity_desc_tv);
        coupon_time_over_tv = itemView.findViewById(R.id.coupon_time_over_tv);

        coupon_price_unit_tv = itemView.findViewById(R.id.coupon_price_unit_tv);
        coupon_price_rmb_tv = itemView.findViewById(R.id.coupon_price_rmb_tv);
        bottomColorView = itemView.findViewById(R.id.almenex_coupon_item_bottom_color_view);
        checkIv = itemView.findViewById(R.id.couponListItemSelectIv);
        rightEmptyView = itemView.findViewById(R.id.couponListItemRightEmptyView);
        // Clicks are ignored while no listener is set, so the label can be tapped safely before
        // one is attached.
        coupon_type_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCouponClick();
                }
            }
        });
    }

    private void initData() {
    }

    /**
     * Fills every label from the two entities and recolours the bottom strip; both must be
     * non-null or nothing is changed.
     */
    public void setCouponData(BaseCouponEntity baseCouponEntity, CouponTypeEntity couponTypeEntity) {
        // An early return keeps whatever coupon was shown before, so a null pair does not blank a
        // recycled view.
        if (baseCouponEntity == null || couponTypeEntity == null) {
            return;
        }
        this.baseCouponEntity = baseCouponEntity;
        this.couponTypeEntity = couponTypeEntity;
        if (baseCouponEntity.IsSoonPast) {
            coupon_time_over_tv.setVisibility(VISIBLE);
        } else {
            coupon_time_over_tv.setVisibility(GONE);
        }
        // Falls back to the ticket name when the type name is empty, so the type label is not left
        // blank.
        String ticketTypeName = baseCouponEntity.TicketTypeName;
        if (CommonUtils.isEmpty(ticketTypeName)) {
            ticketTypeName = baseCouponEntity.TicketName;
        }
        coupon_type_tv.setText(ticketTypeName);
        // The cast needs the layout to give the bottom view a GradientDrawable background, or it
        // throws ClassCastException; the null check only covers a missing background.
        GradientDrawable drawable = (GradientDrawable) bottomColorView.getBackground();
        if (drawable != null) {
            // couponTypeColorId is a colour resource id resolved against this view's context.
            drawable.setColor(ContextCompat.getColor(context, couponTypeEntity.couponTypeColorId));
        }
        String price = "";
        String unit = "";
        // Branches are tried in order: percent, cash, full reduction, then member rights by type
        // name, then a raw fallback. Only the rights branch sets a non-empty unit, so each other
        // branch ends up showing the currency label.
        if (AppConstants.DISCOUNT_TYPE_PERCENT.equalsIgnoreCase(baseCouponEntity.DiscountType)) {
            // Multiplies the amount by 10 and rounds half-up to one decimal before formatting; a
            // product of 8.56 is shown as 8.6 and 8.54 as 8.5.
            float discountPrice = 10 * baseCouponEntity.Amount;
            price = DecimalMath.formatFloat(new BigDecimal(discountPrice).setScale(1,
                    BigDecimal.ROUND_HALF_UP).floatValue());
            unit = "";
        } else if (AppConstants.DISCOUNT_TYPE_CASH.equalsIgnoreCase(baseCouponEntity.DiscountType)) {
            price = DecimalMath.formatFloat(new BigDecimal(baseCouponEntity.Amount).setScale(1,
                    BigDecimal.ROUND_HALF_UP).floatValue());
        } else if (AppConstants.DISCOUNT_TYPE_FULL_REDUCTION.equalsIgnoreCase(baseCouponEntity.DiscountType)) {
            price = DecimalMath.formatFloat(new BigDecimal(baseCouponEntity.Amount).setScale(1,
                    BigDecimal.ROUND_HALF_UP).floatValue());
        } else if (CouponTypeEntity.TICKET_RIGHTS.equalsIgnoreCase(couponTypeEntity.couponTypeName)) {
            price = baseCouponEntity.memberBenefitsValue;
            unit = baseCouponEntity.memberBenefitsUnit;
        } else {
            // Any other type shows the amount unrounded, through plain string concatenation.
            price = "" + baseCouponEntity.Amount;
        }
        coupon_price_unit_tv.setVisibility(VISIBLE);
        coupon_price_tv.setText(price);

        // An empty unit shows the currency label in place of the unit label; a unit hides the
        // currency label and shows the unit text.
        if (CommonUtils.isEmpty(unit)) {
            coupon_price_unit_tv.setVisibility(GONE);
            coupon_price_rmb_tv.setVisibility(VISIBLE);
        } else {
            coupon_price_unit_tv.setVisibility(VISIBLE);
            coupon_price_rmb_tv.setVisibility(GONE);
            coupon_price_unit_tv.setText(unit);
        }
        coupon_effect_detail_desc_tv.setText(baseCouponEntity.TicketName);
        coupon_time_validity_desc_tv.setText(createTimeStr(baseCouponEntity));

        // Removes any compound drawables from the type label each time data is bound.
        coupon_type_tv.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Builds the validity range as begin and end joined by one hyphen, with hyphens inside each
     * date turned into dots so the joining hyphen stays the only one; a begin of "a-b" and end of
     * "c-d" give "a.b-c.d", and two empty dates give just "-".
     */
    private String createTimeStr(BaseCouponEntity couponEntity) {
        StringBuffer stringBuffer = new StringBuffer();
        if (!CommonUtils.isEmpty(couponEntity.BeginDateString)) {
            stringBuffer.append(couponEntity.BeginDateString.replace("-", "."));
        }
        stringBuffer.append("-");
        if (!CommonUtils.isEmpty(couponEntity.EndDateString)) {
            stringBuffer.append(couponEntity.EndDateString.replace("-", "."));
        }
        return stringBuffer.toString();
    }


    public interface CouponClickListener {
        void onCouponClick();
    }
}

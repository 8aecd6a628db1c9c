/*
 * Shows a hotel order's cancellation policy, an optional agreement checkbox and a lowest-price
 * guarantee block. setCancleTips fills the policy text and decides which of the title, policy and
 * agreement rows show. setLowPrice loads the guarantee icon with Glide and joins its subtitle
 * lines. One click listener works from two fields: isExpand switches the policy text between three
 * lines and fifty, and isAgreeClick toggles the checkbox icon. isAgreenChecked lets the caller
 * find out whether the user agreed before going on.
 */
package com.almenex.hotel.fillorder.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almenex.hotel.fillorder.model.CanclePolicyInfo;
import com.almenex.hotel.fillorder.model.LowRateGuarantee;
import com.almenex.widget.iconfont.ICFontTextView;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;

public class CVHzFillOrderPolicy extends LinearLayout{

    private TextView cancleTitleTv;
    private TextView policyTextTv;
    private ImageView policyExpandStateIv;
    private View policyContentView;
    private View lowPriceRootView;
    private ImageView lowPriceIconIv;
    private TextView lowPriceTitleTv;
    private TextView lowPriceContentTv;
    private LinearLayout checkLin;
    private ICFontTextView checkicontv;
    private TextView checkdestv;

    /**
     * False means the policy text is collapsed. The click handler flips it, and the posted layout
     * check reads it.
     */
    private boolean isExpand = false;
    private Context mContext;

    public CVHzFillOrderPolicy(Context context) {
        super(context);
        init(context);
    }

    public CVHzFillOrderPolicy(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHzFillOrderPolicy(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.cv_hz_fill_order_policy, this);
        cancleTitleTv = (TextView) rootView.findViewById(R.id.cvHzFillOrderPolicyCancleTitleTv);
        policyContentView = rootView.findViewById(R.id.cvHzFillOrderPolicyContentView);
        policyTextTv = (TextView) rootView.findViewById(R.id.cvHzFillOrderPolicyTv);
        policyExpandStateIv = (ImageView) rootView.findViewById(R.id.cvHzFillOrderPolicyDownArrowIv);
        lowPriceRootView = rootView.findViewById(R.id.cvHzFillOrderPolicyLowestView);
        lowPriceIconIv = (ImageView) rootView.findViewById(R.id.cvHzFillOrderPolicyLowestIconIv);
        lowPriceTitleTv = (TextView) rootView.findViewById(R.id.cvHzFillOrderPolicyLowestTitleTv);
        lowPriceContentTv = (TextView) rootView.findViewById(R.id.cvHzFillOrderPolicyLowestContentTv);

        checkLin = (LinearLayout) rootView.findViewById(R.id.cvHzFillOrderPolicyAgreenlin);
        checkicontv = (ICFontTextView) rootView.findViewById(R.id.cvHzFillOrderPolicyAgreentv);
        checkdestv = (TextView) rootView.findViewById(R.id.cvHzFillOrderPolicyAgreendestv);
        // The checkbox icon and its description both toggle the agreement, so tapping either one
        // has the same effect.
        checkicontv.setOnClickListener(onClickListener);
        checkdestv.setOnClickListener(onClickListener);

        // long policy text is collapsed to three lines and made expandable
        policyTextTv.post(new Runnable() {
            @Override
            public void run() {
                // After the first layout, text longer than three lines is cut to three with an
                // ellipsis and made tappable. Shorter text hides the arrow and loses its
                // listeners, so it cannot be toggled. This check runs once; a later setText does
                // not re-run it.
                if (!isExpand && policyTextTv.getLineCount() > 3) {
                    policyTextTv.setMaxLines(3);
                    policyTextTv.setEllipsize(TextUtils.TruncateAt.END);
                    policyExpandStateIv.setVisibility(VISIBLE);
                    policyContentView.setOnClickListener(onClickListener);
                    policyExpandStateIv.setOnClickListener(onClickListener);
                } else {
                    policyExpandStateIv.setVisibility(GONE);
                    policyContentView.setOnClickListener(null);
                    policyExpandStateIv.setOnClickListener(null);
                }
            }
        });
    }

    /**
     * Visibility of the agreement row is decided last. For example, empty tips with isshow true
     * hide the policy and title but then show the agreement row again. Non-empty tips show the
     * policy content but leave the title's visibility as it was.
     */
    public void setCancleTips(String tips, CanclePolicyInfo canclePolicyInfo, boolean isshow) {
        if (CommonUtils.isEmpty(tips)) {
            cancleTitleTv.setVisibility(View.GONE);
            policyContentView.setVisibility(View.GONE);
            checkLin.setVisibility(View.GONE);
        } else {
            policyContentView.setVisibility(View.VISIBLE);
            policyTextTv.setText(tips);
        }
        // A non-empty policy title is restyled to the 333333 color at 15dip. Without one, the
        // title keeps its text and style from the layout.
        if (canclePolicyInfo != null && !CommonUtils.isEmpty(canclePolicyInfo.title)) {
            cancleTitleTv.setText(canclePolicyInfo.title);
            cancleTitleTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
            cancleTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        }

        if (isshow) {
            checkLin.setVisibility(View.VISIBLE);
            // A non-empty trailing text replaces the agreement description. Otherwise the previous
            // or layout text stays.
            if (canclePolicyInfo != null && !CommonUtils.isEmpty(canclePolicyInfo.trailing)) {
                checkdestv.setText(canclePolicyInfo.trailing);
            }
        } else {
            checkLin.setVisibility(View.GONE);
        }
    }

    public void setLowPrice(LowRateGuarantee lowRateGuarantee) {
        if (lowRateGuarantee != null) {
            lowPriceRootView.setVisibility(View.VISIBLE);
            // Glide runs only when DialogHelper.isActivityUsable(mContext) passes. Otherwise the
            // icon keeps its current image. The same local drawable is used both while loading and
            // on failure.
            if (DialogHelper.isActivityUsable(mContext)) {
                Glide.with(mContext).load(lowRateGuarantee.getUrl()).placeholder(R.drawable.icon_lowest_price).error(R.drawable.icon_lowest_price)
                        .crossFade().centerCrop().dontTransform().into(lowPriceIconIv);
            }
            lowPriceTitleTv.setText(lowRateGuarantee.getTitle());
            StringBuilder contentSb = new StringBuilder();
            // Subtitle entries are appended in list order. If the list fails the emptiness check,
            // the content text becomes empty.
            if (!CommonUtils.isEmpty(lowRateGuarantee.getSubTitle())) {
                for (String content : lowRateGuarantee.getSubTitle()) {
                    contentSb.append("").append(content);
                }
            }
            lowPriceContentTv.setText(contentSb.toString());
        } else {
            lowPriceRootView.setVisibility(View.GONE);
        }
    }

    /**
     * A hidden agreement row counts as agreed, so it never blocks the caller. When the row is
     * visible, the result is whatever the last toggle left.
     */
    public boolean isAgreenChecked() {
        if (checkLin.getVisibility() == VISIBLE) {
            return isAgreeClick;
        }
        return true;
    }

    /**
     * Starts unchecked. Each tap on the icon or description flips it and swaps the icon's color
     * and glyph.
     */
    boolean isAgreeClick = false;

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cvHzFillOrderPolicyDownArrowIv:
                case R.id.cvHzFillOrderPolicyContentView:
                    // Expanding removes the ellipsis, allows up to 50 lines and shows the up
                    // arrow. Collapsing goes back to three lines with an ellipsis.
                    if (!isExpand) {
                        policyTextTv.setEllipsize(null);
                        policyTextTv.setSingleLine(false);
                        policyTextTv.setMaxLines(50);
                        policyExpandStateIv.setImageResource(R.drawable.icon_fill_order_arrow_up);
                    } else {
                        policyTextTv.setEllipsize(TextUtils.TruncateAt.END);
                        policyTextTv.setMaxLines(3);
                        policyExpandStateIv.setImageResource(R.drawable.icon_fill_order_arrow_down);
                    }
                    // Flipped after the branch, so the branch above acts on the state from before
                    // this tap.
                    isExpand = !isExpand;
                    break;
                case R.id.cvHzFillOrderPolicyAgreentv:
                case R.id.cvHzFillOrderPolicyAgreendestv:
                    if (isAgreeClick) {
                        isAgreeClick = false;
                        checkicontv.setTextColor(ContextCompat.getColor(mContext, R.color.tran_20));
                        checkicontv.setText(R.string.iconfont052);
                    } else {
                        isAgreeClick = true;
                        checkicontv.setTextColor(ContextCompat.getColor(mContext, R.color.color_f5623d));
                        checkicontv.setText(R.string.iconfont051);
                    }
                    break;
            }
        }
    };

}

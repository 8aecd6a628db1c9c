/*
 * A full-screen popup for picking at most one coupon from a list. It also has a rules link that
 * opens the BenefitsTicketsDesc text in a dialog. setData copies the coupons into the popup's
 * working list and hands that list to the adapter. Row taps then flip the selected flags on those
 * coupon objects. The OK button passes the whole working list, flags included, to
 * VoucherSelectListener. Cancel simply dismisses the popup.
 */
package com.almenex.hotel.fillorder.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.almenex.common.dialog.DialogHelper;
import com.almenex.hotel.coupons.model.EcouponItem77;
import com.almenex.hotel.fillorder.adapter.SelecterVoucherAdapter;
import com.almenex.hotel.fillorder.model.BenefitsTicketsDesc;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择优惠券-弹出框
 */
public class CVHzFillOrderVoucher extends PopupWindow {

    private final Context mContext;
    private TextView cancleTv;
    private TextView rulesTv;
    private TextView okTv;
    private ListView voucherLv;
    private SelecterVoucherAdapter voucherAdapter;
    private BenefitsTicketsDesc benefitsTicketsDesc;
    private VoucherSelectListener voucherLisetner;
    /**
     * addAll copies only the references, so setSelected in the row handler changes the caller's
     * coupon objects themselves.
     */
    private List<EcouponItem77> benefitsListItems = new ArrayList<>();
    public final int DISPLAY_TYPE_RIGHT = 1;
    public final int DISPLAY_TYPE_ECOUPON = 2;
    /**
     * The cancel, OK and rules views all share this one listener, which branches on the clicked
     * view's id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cvHzFillOrderVoucherCancelTv:
                    dismiss();
                    break;
                case R.id.cvHzFillOrderVoucherOkTv:
                    if (voucherLisetner != null) {
                        voucherLisetner.onVoucherConfirmed(benefitsListItems);
                        dismiss();
                    }
                    break;
                case R.id.cvHzFillOrderRightRulsTv:

                    // With no rules description the tap is ignored.
                    if (benefitsTicketsDesc == null) {
                        return;
                    }
                    View ruleContentView = LayoutInflater.from(mContext).inflate(R.layout.cv_voucher_rule_pop_content, null);
                    TextView ruleTitleTv = (TextView) ruleContentView.findViewById(R.id.cvVoucherRulPopTitleTv);
                    TextView ruleContentTv = (TextView) ruleContentView.findViewById(R.id.cvVoucherRulPopContentTv);
                    ruleTitleTv.setText(benefitsTicketsDesc.getTitle());
                    // Each body line is followed by two line breaks. For example, the lines "a"
                    // and "b" become a then a blank line, b then a blank line. A null body gives
                    // an empty text.
                    String rulesStr = "";
                    if (benefitsTicketsDesc.getBody() != null) {
                        for (String content : benefitsTicketsDesc.getBody()) {
                            rulesStr += content + "\n\n";
                        }
                    }
                    ruleContentTv.setText(rulesStr);

                    DialogHelper.getInstance().showTitledDialog(mContext, ruleContentView, null, null, -1, -1).show();
                    break;
                default:
                    break;
            }
        }
    };

    public CVHzFillOrderVoucher(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public void setVoucherLisetner(VoucherSelectListener voucherLisetner) {
        this.voucherLisetner = voucherLisetner;
    }

    private void init() {
        View voucherView = LayoutInflater.from(mContext).inflate(R.layout.cv_hz_fill_order_voucher, null);
        cancleTv = (TextView) voucherView.findViewById(R.id.cvHzFillOrderVoucherCancelTv);
        okTv = (TextView) voucherView.findViewById(R.id.cvHzFillOrderVoucherOkTv);
        voucherLv = (ListView) voucherView.findViewById(R.id.cvHzFillOrderVoucherLv);
        rulesTv = (TextView) voucherView.findViewById(R.id.cvHzFillOrderRightRulsTv);

        rulesTv.setOnClickListener(onClickListener);
        cancleTv.setOnClickListener(onClickListener);
        okTv.setOnClickListener(onClickListener);
        voucherAdapter = new SelecterVoucherAdapter(mContext);
        voucherLv.setAdapter(voucherAdapter);
        voucherLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single choice with a toggle. The tapped row's old state is read, every row is
                // cleared, and the tapped row is set only if it was off before. For example, with
                // A selected, tapping B selects B alone, and tapping B again leaves nothing
                // selected.
                if (!CommonUtils.isEmpty(benefitsListItems)) {
                    boolean selected = benefitsListItems.get(position).isSelected();
                    for (EcouponItem77 ecouponItem : benefitsListItems) {
                        ecouponItem.setSelected(false);
                    }
                    if (!selected)
                        benefitsListItems.get(position).setSelected(true);
                    voucherAdapter.setBenefitsListItems(benefitsListItems);
                }
            }
        });
        setContentView(voucherView);
        // The popup fills the window, has no background drawable, and is not dismissed by touches
        // outside it.
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(null);
        setOutsideTouchable(false);
        update();
    }


    /**
     * Passing a non-null desc makes the rules link visible. The working list is emptied before
     * copying, so each call replaces the previous coupons rather than adding to them.
     */
    public void setData(List<EcouponItem77> items, BenefitsTicketsDesc desc) {
        this.benefitsTicketsDesc = desc;
        if (desc != null) {
            rulesTv.setVisibility(View.VISIBLE);
        }
        this.benefitsTicketsDesc = desc;
        benefitsListItems.clear();

        // With null or empty items the working list is emptied, and the adapter is given that
        // empty list.
        if (!CommonUtils.isEmpty(items)) {
            benefitsListItems.addAll(items);
        }
        voucherAdapter.setBenefitsListItems(benefitsListItems);
    }


    public interface VoucherSelectListener {
        /**
         * 选择优惠券的结果回调
         */
        void onVoucherConfirmed(List<EcouponItem77> voucherItem);
    }
}

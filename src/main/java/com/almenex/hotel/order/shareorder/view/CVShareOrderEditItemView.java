/*
 * Renders one editable member entry of a share form: name and mobile fields, two card toggles vip1
 * and vip2 where selecting one clears the other, an optional tip line with a tappable icon that
 * opens a titled dialog, a contact button, and a delete button added in code at the top-right
 * corner. Delete and contact taps and every toggle change go to an EditItemListener set by the
 * owner, which can also refuse a toggle selection. setData configures the tip and toggles,
 * setContactData fills the fields, and getShareMember validates the fields and packs them into an
 * OrderShareMember.
 */
package com.almenex.hotel.order.shareorder.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almenex.common.dialog.DialogHelper;
import com.almenex.hotel.order.shareorder.model.OrderShareMember;
import com.almenex.widget.RoundCornerTopRightBGView;
import com.almenex.widget.iconfont.ICFontTextView;
import com.almenex.widget.textview.ClickableLinkMovementMethod;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.MessageUtils;
import com.gallalia.Common.UserSession;
import com.gallalia.R;

public class CVShareOrderEditItemView extends RelativeLayout {
    private Context ctx;

    private TextView vip1;
    private TextView vip2;
    private View vipLine;
    private View vipLL;
    private EditItemListener listener;
    private TextView tipTV;
    private EditText shareOrderEditItemNameET;
    private EditText shareOrderEditItemMobileET;
    /**
     * The same instance is reused and overwritten by each getShareMember call.
     */
    private OrderShareMember orderShareMember;
    private String popTipTitle;
    private String popTipContent;
    private View shareOrderEditItemContactTV;
    private String pageNumStr;

    public EditItemListener getListener() {
        return listener;
    }

    public void setListener(EditItemListener listener) {
        this.listener = listener;
    }

    /**
     * Hides each field's hint while it has focus and puts back a fixed hint when focus leaves.
     */
    View.OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (v == shareOrderEditItemNameET) {
                    shareOrderEditItemNameET.setHint(null);
                }
                if (v == shareOrderEditItemMobileET) {
                    shareOrderEditItemMobileET.setHint(null);
                }
            } else {
                if (v == shareOrderEditItemNameET) {
                    shareOrderEditItemNameET.setHint("输入真实姓名");
                }
                if (v == shareOrderEditItemMobileET) {
                    shareOrderEditItemMobileET.setHint("输入手机号");
                }
            }
        }
    };
    /**
     * Shared by the delete icon, the contact button and the tip's clickable span; any view whose
     * id matches neither the delete nor the contact id, such as the tip text passed in by the
     * span, falls to the default branch and opens the tip dialog when popTipContent is not blank.
     */
    private View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rapid repeat taps are dropped.
            if (UserSession.isFastDoubleClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.share_order_edit_delete:
                    if (listener != null) {
                        listener.onDeleteClick(CVShareOrderEditItemView.this);
                    }
                    break;
                case R.id.shareOrderEditItemContactTV:
                    if (listener != null) {
                        listener.onContactClick(CVShareOrderEditItemView.this);
                    }
                    break;
                default:
                    if(!CommonUtils.isBlank(popTipContent))
                        DialogHelper.getInstance().showTitledDialog(ctx, null, popTipTitle,
                            popTipContent, Gravity.CENTER, Gravity.LEFT).show();
                    break;
            }
        }
    };

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CVShareOrderEditItemView(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public CVShareOrderEditItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CVShareOrderEditItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CVShareOrderEditItemView(Context context) {
        this(context, null);
    }

    private void init(Context ctx) {
        this.ctx = ctx;
        View root = View.inflate(this.ctx, R.layout.cv_share_order_edit_itemview, this);
        vipLine = root.findViewById(R.id.shareOrderEditItemVipLine);
        vipLL = root.findViewById(R.id.shareOrderEditItemVipLL);
        vip1 = (TextView) root.findViewById(R.id.cbVip1);
        vip2 = (TextView) root.findViewById(R.id.cbVip2);
        tipTV = (TextView) root.findViewById(R.id.vipTipTV);
        shareOrderEditItemNameET = (EditText) root.findViewById(R.id.shareOrderEditItemNameET);
        shareOrderEditItemMobileET = (EditText) root.findViewById(R.id.shareOrderEditItemMobileET);
        shareOrderEditItemContactTV = root.findViewById(R.id.shareOrderEditItemContactTV);

        // 右上角关闭按钮
        RoundCornerTopRightBGView bgView = new RoundCornerTopRightBGView(ctx);
        bgView.setBgColor(ContextCompat.getColor(ctx, R.color.color_c6c7c8));
        bgView.setRoundCornerTopRight(getResources().getDimensionPixelSize(R.dimen.dp8));
        ICFontTextView icFontTextView = new ICFontTextView(ctx);
        icFontTextView.setIcFontAssetsPath("iconfont/iconfont.ttf");
        icFontTextView.setGravity(Gravity.RIGHT | Gravity.TOP);
        icFontTextView.setTextColor(Color.WHITE);
        icFontTextView.setText(getResources().getString(R.string.icft_navbar_quxiao));
        icFontTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        int padding4Dp = getResources().getDimensionPixelSize(R.dimen.dp4);
        icFontTextView.setPadding(0, padding4Dp, padding4Dp, 0);
        // One params object serves both the background shape and the icon, so both get the same
        // size, right alignment and top margin; the background is added first so the icon draws
        // over it.
        LayoutParams params = new LayoutParams(getResources().getDimensionPixelSize(R.dimen
                .dp22), getResources().getDimensionPixelSize(R.dimen.dp22));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.dp15);
        addView(bgView, params);
        addView(icFontTextView, params);
        // clickListener routes on this id to onDeleteClick, so it has to be set before clicks can
        // arrive.
        icFontTextView.setId(R.id.share_order_edit_delete);
        icFontTextView.setOnClickListener(clickListener);
        shareOrderEditItemContactTV.setOnClickListener(clickListener);
        vip1.setOnClickListener(checkClick);
        vip2.setOnClickListener(checkClick);
        shareOrderEditItemNameET.setOnFocusChangeListener(focusListener);
        shareOrderEditItemMobileET.setOnFocusChangeListener(focusListener);
    }

    /**
     * popTipContent is stored before setTipText runs because setTipText reads it to decide whether
     * to append the tappable icon. If both toggles are disabled the whole row and its divider are
     * hidden; otherwise both toggles are hidden first and only the enabled ones shown again, so a
     * toggle disabled by this call does not stay visible from an earlier one.
     */
    public void setData(String popTipTitle, String popTipContent,String tipStr, boolean vip1Enabled, boolean vip2Enabled, String pageNumStr) {
        this.popTipTitle = popTipTitle;
        this.popTipContent = popTipContent;
        this.pageNumStr = pageNumStr;
        setTipText(tipStr);
        if (!vip2Enabled  && !vip1Enabled ) {
            vipLine.setVisibility(View.GONE);
            vipLL.setVisibility(View.GONE);
        } else {
            vipLine.setVisibility(View.VISIBLE);
            vipLL.setVisibility(View.VISIBLE);
            vip1.setVisibility(View.GONE);
            vip2.setVisibility(View.GONE);

            if(vip1Enabled){
                vip1.setVisibility(View.VISIBLE);
            }
            if(vip2Enabled){
                vip2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Blank text hides the tip view. Otherwise, when popTipContent is not blank, a space, an icon
     * glyph and a space are appended and a clickable span is laid over the last three characters
     * of the builder, forwarding taps to clickListener.
     */
    public void setTipText(String tipStr) {
        if (CommonUtils.isBlank(tipStr)) {
            tipTV.setVisibility(View.GONE);
        } else {
            tipTV.setVisibility(View.VISIBLE);
            SpannableStringBuilder sb = new SpannableStringBuilder(tipStr);
            if(!CommonUtils.isBlank(popTipContent)) {
                sb.append(" ");
                sb.append(ctx.getString(R.string.iconfont003));
                sb.append(" ");
                sb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        if (CVShareOrderEditItemView.this.clickListener != null) {
                            CVShareOrderEditItemView.this.clickListener.onClick(view);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                    }
                }, sb.length() - 3, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tipTV.setText(sb);
            // The movement method lets taps reach the clickable span.
            tipTV.setMovementMethod(ClickableLinkMovementMethod.obtainInstance());
        }
    }

    /**
     * A null name leaves the current name untouched, while the mobile field is always overwritten.
     */
    public void setContactData(String contactName, String contactMobile) {
        if(null!=contactName) {
            shareOrderEditItemNameET.setText(contactName);
        }
        shareOrderEditItemMobileET.setText(contactMobile);
    }

    /**
     * Passes the tapped toggle to selectedVipCard as the main view, the other one as the slave,
     * and whether the tapped one is vip1.
     */
    View.OnClickListener checkClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cbVip1:
                    selectedVipCard(vip1, vip2, true);
                    break;
                case R.id.cbVip2:
                    selectedVipCard(vip2, vip1, false);
                    break;
            }
        }
    };

    /**
     * Deselecting is always allowed and reported. Selecting needs a listener whose canSelectVip
     * agrees, and the other toggle is then cleared and reported too. Example: with vip2 selected,
     * a tap on vip1 that canSelectVip(true) allows yields onVipSelected(true, true) followed by
     * onVipSelected(false, false). Without a listener a tap can deselect but never select.
     */
    private void selectedVipCard(View mainVip, View slaveVip, boolean isVip1) {
        if (mainVip.isSelected()) {
            mainVip.setSelected(false);
            if (listener != null) {
                listener.onVipSelected(false, isVip1);
            }
        } else {
            if (listener != null && listener.canSelectVip(isVip1)) {
                mainVip.setSelected(true);
                listener.onVipSelected(true, isVip1);
                if (slaveVip.isSelected()) {
                    slaveVip.setSelected(false);
                    listener.onVipSelected(false, !isVip1);
                }
            }
        }
    }

    /**
     * Shows a message and returns null on the first failing check: blank name, blank mobile, or a
     * trimmed mobile that is not exactly 11 characters; on failure the cached member keeps the
     * untrimmed text. On success name and mobile are stored trimmed, and the card info is reset,
     * then set to "B" for vip1 or "A" for vip2, with vip1 checked first.
     */
    public OrderShareMember getShareMember() {
        if (orderShareMember == null) {
            orderShareMember = new OrderShareMember();
        }
        orderShareMember.setName(shareOrderEditItemNameET.getText().toString());
        orderShareMember.setMobile(shareOrderEditItemMobileET.getText().toString());

        if (CommonUtils.isBlank(orderShareMember.getName())) {
            MessageUtils.showMessage(ctx, "输入真实姓名");
            return null;
        } else if (CommonUtils.isBlank(orderShareMember.getMobile())) {
            MessageUtils.showMessage(ctx, "输入手机号");
            return null;
        } else if (orderShareMember.getMobile().trim().length() != 11) {
            MessageUtils.showMessage(ctx, (orderShareMember.getName().trim()+"手机号输入有误，请重新输入"));
            return null;
        }
        orderShareMember.setName(orderShareMember.getName().trim());
        orderShareMember.setMobile(orderShareMember.getMobile().trim());

        orderShareMember.setCardInfo(null);
        if (vip1.isSelected()) {
            orderShareMember.setCardInfo("B");
        } else if (vip2.isSelected()) {
            orderShareMember.setCardInfo("A");
        }
        return orderShareMember;
    }

    /**
     * Callbacks from one entry to its owner; canSelectVip is asked before a toggle is turned on,
     * and each change in selection goes to onVipSelected.
     */
    public interface EditItemListener {
        void onDeleteClick(CVShareOrderEditItemView itemView);

        void onVipSelected(boolean selected, boolean isVip1);

        boolean canSelectVip(boolean isVip1);

        void onContactClick(CVShareOrderEditItemView itemView);
    }

}

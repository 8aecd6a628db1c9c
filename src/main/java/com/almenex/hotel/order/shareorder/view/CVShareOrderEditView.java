/*
 * Collects the people an order is to be shared with, submits them, and then turns into a list of
 * share results. setData stores the order context and refreshes the first editable row. The add
 * button appends rows up to maxShareCount. The submit button gathers one member per row, rejects
 * duplicate mobiles, and either opens a verification dialog or sends the list straight away.
 * Requester callbacks flow back through getPresenterListener into shareOrderResult and
 * updateResultList. These switch the view into result mode, where the add button starts
 * ShareOrderActivity instead of adding rows. The parent supplies a ShareOrderEditListener for
 * contact picking and refresh, and later calls setSelectedContact and onDestroy.
 */
package com.almenex.hotel.order.shareorder.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almenex.common.dialog.YisuDialog;
import com.almenex.hotel.order.shareorder.ShareOrderActivity;
import com.almenex.hotel.order.shareorder.ShareOrderRequester;
import com.almenex.hotel.order.shareorder.model.OperateShareOrdersResult;
import com.almenex.hotel.order.shareorder.model.OrderShareAlertData;
import com.almenex.hotel.order.shareorder.model.OrderShareMember;
import com.almenex.hotel.order.shareorder.model.OrderShareModel;
import com.almenex.hotel.order.shareorder.model.OrderShareResultListModel;
import com.almenex.hotel.order.shareorder.model.ShareOrdersModel;
import com.almenex.widget.iconfont.ICFontTextView;
import com.almenex.widget.textview.ClickableLinkMovementMethod;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.entity.GuestInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 共享订单编辑
 */
public class CVShareOrderEditView extends RelativeLayout {
    /**
     * Used for inflation, strings, toasts and dialogs, and cast to AbstractBaseActivity when a
     * result is wanted from ShareOrderActivity.
     */
    private Context ctx;

    /**
     * The visibility of shareOrderEditNotifyBtnTV doubles as the mode flag: VISIBLE means edit
     * mode, GONE means result-list mode; the add button and afterShareOrder both branch on it.
     */
    private TextView shareOrderTitleStatusTV, tipTV,//标题、提示语
            shareOrderEditNotifyBtnTV;//提交信息按钮

    private ICFontTextView addMoreView;//继续添加一个
    private LinearLayout shareOrderEditContentLL;//出行人信息变长
    private View shareOrderEditResultLine;//结果列表中线

    /**
     * In edit mode maxShareCount caps the number of rows; once a result list arrives it holds the
     * slots still free, e.g. a model maximum of 5 with 2 results gives 3.
     */
    private int maxShareCount, orderShareResultListSize;//最大共享人数
    /**
     * pageNumStr is passed to every row and result item, and sent on to ShareOrderActivity as
     * prePageNumStr.
     */
    private String pageNumStr = null, orderID = null;
    private String checkInDate = null, checkOutDate = null;
    /**
     * Decides in shareOrderResult whether the listener is told to refresh or the result list is
     * reloaded in place.
     */
    private boolean needBackRefresh = false;//提交成功后是否通知监听刷新

    /**
     * Null until setData runs; every reader checks for null and then treats the order as having no
     * card info and no VIP slots.
     */
    private OrderShareModel orderShareEditModel;
    private ShareOrderRequester presenter;
    private YisuDialog verifyDialog;
    /**
     * Kept in a field because the dialog buttons are created once and must send whichever list was
     * submitted last.
     */
    private List<OrderShareMember> verifyMemberList;//当前待验证的共享成员
    private CVVerifyMobileForCardView verifyView;
    /**
     * Remembered on a contact tap so that setSelectedContact fills the row that asked, not the
     * first one.
     */
    private CVShareOrderEditItemView selectContactItemView;

    /**
     * Each constructor ends up calling init exactly once, so the layout is inflated a single time.
     */
    public CVShareOrderEditView(Context context) {
        this(context, null);

    }

    public CVShareOrderEditView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);

    }

    public CVShareOrderEditView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);

    }

    public CVShareOrderEditView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.ctx = context;

        // Inflating with this as the root attaches the layout directly under this RelativeLayout,
        // so the ids are found on the returned view.
        View view = View.inflate(this.ctx, R.layout.cv_share_order_edit_view, this);
        shareOrderTitleStatusTV = view.findViewById(R.id.shareOrderTitleStatusTV);
        tipTV = view.findViewById(R.id.shareOrderTipTV);
        shareOrderEditContentLL = view.findViewById(R.id.shareOrderEditContentLL);

        addMoreView = view.findViewById(R.id.shareOrderEditAddMoreTV);
        shareOrderEditNotifyBtnTV = view.findViewById(R.id.shareOrderEditNotifyTV);
        shareOrderEditResultLine = view.findViewById(R.id.shareOrderEditResultLine);

        // The label is an icon-font glyph followed by the text, which is why addMoreView is an
        // ICFontTextView.
        addMoreView.setText(getResources().getString(R.string.icft_add) + getResources().getString(R.string.str_599));
        addMoreView.setOnClickListener(clickListener);//继续添加一个
        shareOrderEditNotifyBtnTV.setOnClickListener(clickListener);//提交信息

        // Every request result comes back through the callback built by getPresenterListener.
        presenter = new ShareOrderRequester(ctx, null, getPresenterListener());

        // The model is still null here, so the first row starts without card info or VIP choices;
        // setData later refreshes this row 0.
        addEditItemView();
    }

    /**
     * 添加一个编辑项
     */
    private void addEditItemView() {
        CVShareOrderEditItemView shareOrderEditItemView = new CVShareOrderEditItemView(ctx);
        // A row gets the card title and text, the tip from getTipText, and a VIP option for each
        // level whose count is above zero.
        if (orderShareEditModel != null)
            shareOrderEditItemView.setData(orderShareEditModel.getCardInfoTitle(), orderShareEditModel.getCardInfoText(), getTipText(),
                    (orderShareEditModel.getLevelBCount() > 0), (orderShareEditModel.getLevelACount() > 0), pageNumStr);
        else
            shareOrderEditItemView.setData(null, null, null, false, false, pageNumStr);

        shareOrderEditItemView.setListener(editItemListener);
        shareOrderEditContentLL.addView(shareOrderEditItemView);

        // Re-enables submit, which onDeleteClick disables and grays out when the last row is
        // removed.
        if (!shareOrderEditNotifyBtnTV.isEnabled()) {
            shareOrderEditNotifyBtnTV.setEnabled(true);
            shareOrderEditNotifyBtnTV.setBackgroundResource(R.drawable.shape_solid_light_purple_gradient_50_corners);
        }
    }

    /**
     * 获取顶部提示语
     */
    private String getTipText() {
        // Builds the tip from the two level counts. With B count 2 and A count 0 it is str_698,
        // "2", str_699, str_700, str_703. With both counts above zero, the A part follows str_701.
        // With neither, it returns null.
        StringBuilder tipStr = null;
        if (orderShareEditModel != null) {
            if (orderShareEditModel.getLevelBCount() > 0) {
                tipStr = new StringBuilder(ctx.getString(R.string.str_698)).append(orderShareEditModel.getLevelBCount()).append(ctx.getString(R.string.str_699)).append(ctx.getString(R.string.str_700));
            }
            if (orderShareEditModel.getLevelACount() > 0) {
                // When the B count is zero, tipStr is still null here, so a new builder starts
                // with str_698; otherwise the A part is appended to the B text.
                tipStr = (orderShareEditModel.getLevelBCount() > 0) ? tipStr.append(ctx.getString(R.string.str_701)) : new StringBuilder(ctx.getString(R.string.str_698));
                tipStr.append(orderShareEditModel.getLevelACount()).append(ctx.getString(R.string.str_699)).append(ctx.getString(R.string.str_702));
            }
            if (tipStr != null)
                tipStr.append(ctx.getString(R.string.str_703));
        }
        return (tipStr != null) ? tipStr.toString() : null;
    }

    /**
     * 编辑项回调
     */
    CVShareOrderEditItemView.EditItemListener editItemListener = new CVShareOrderEditItemView.EditItemListener() {

        @Override
        public void onDeleteClick(CVShareOrderEditItemView itemView) {
            // Removing the last row leaves nothing to submit, so the button is disabled until
            // addEditItemView adds a row again.
            if (shareOrderEditContentLL != null)
                shareOrderEditContentLL.removeView(itemView);

            if (shareOrderEditNotifyBtnTV.isEnabled() && shareOrderEditContentLL.getChildCount() == 0) {
                shareOrderEditNotifyBtnTV.setEnabled(false);
                shareOrderEditNotifyBtnTV.setBackgroundResource(R.drawable.shape_solid_gray_50_corners);
            }

        }

        @Override
        public void onContactClick(CVShareOrderEditItemView itemView) {
            // The contact picker itself is the parent's job; it reports back through
            // setSelectedContact.
            selectContactItemView = itemView;

            if (listener != null)
                listener.onSelectContact();
        }

        @Override
        public boolean canSelectVip(boolean isVip1) {
            // isVip1 is checked against the level B count, otherwise against the level A count.
            // With level B count 1 and selectedVip1 already 1, the toast shows the limit and
            // selection is refused.
            if (orderShareEditModel == null)
                return false;

            if (isVip1 && selectedVip1 < orderShareEditModel.getLevelBCount())
                return true;

            if (!isVip1 && selectedVip2 < orderShareEditModel.getLevelACount())
                return true;

            Toast.makeText(ctx, ctx.getString(R.string.str_704, isVip1 ? orderShareEditModel.getLevelBCount() : orderShareEditModel.getLevelACount(), ctx.getString(isVip1 ? R.string.str_700 : R.string.str_702)), Toast.LENGTH_SHORT).show();
            return false;
        }

        @Override
        public void onVipSelected(boolean isSelect, boolean isVip1) {
            // The counters only move up or down on each call; they rely on the item view calling
            // canSelectVip before selecting.
            if (isVip1)
                selectedVip1 = isSelect ? ++selectedVip1 : --selectedVip1;
            else
                selectedVip2 = isSelect ? ++selectedVip2 : --selectedVip2;
        }
    };

    /**
     * Shared by every row, so the VIP limits apply across the whole form rather than per row.
     */
    private int selectedVip1, selectedVip2;//已选择的会员等级

    /**
     * 点击事件
     */
    OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            // isFastClick drops rapid repeat taps, so a double tap cannot submit or open a screen
            // twice.
            if (DisplayUtils.isFastClick() || v == null)
                return;

            switch (v.getId()) {
                case R.id.shareOrderEditAddMoreTV:
                    // In result mode, adding another member opens ShareOrderActivity in edit mode
                    // with needBackRefresh true. Request code 15 is used when ctx is an
                    // AbstractBaseActivity; otherwise the screen is started without a result.
                    if (shareOrderEditNotifyBtnTV.getVisibility() == View.GONE) {
                        // Here maxShareCount already holds the remaining slots computed in
                        // updateResultList, so zero or less means the order is full.
                        if (maxShareCount <= 0) {
                            ToastUtils.show(ctx, ctx.getString(R.string.str_705));
                            return;
                        }

                        Intent intent = new Intent(ctx, ShareOrderActivity.class);
                        intent.putExtra("isEdit", true);
                        intent.putExtra("orderID", orderID);
                        intent.putExtra("checkInDate", checkInDate);
                        intent.putExtra("checkOutDate", checkOutDate);
                        intent.putExtra("orderShareModel", orderShareEditModel);
                        intent.putExtra("needBackRefresh", true);
                        intent.putExtra("maxShareCount", maxShareCount);
                        intent.putExtra("prePageNumStr", pageNumStr);

                        if (ctx instanceof AbstractBaseActivity) {
                            ((AbstractBaseActivity) ctx).startActivityForResult(intent, 15);

                        } else {
                            ctx.startActivity(intent);

                        }

                    } else {
                        // In edit mode the limit counts rows: with maxShareCount 3 and three rows
                        // present, the toast shows and no row is added.
                        if (maxShareCount <= shareOrderEditContentLL.getChildCount()) {
                            ToastUtils.show(ctx, ctx.getString(R.string.str_705));
                            return;
                        }

                        addEditItemView();
                    }
                    break;
                case R.id.shareOrderEditNotifyTV:
                    // Nothing is sent when there are no rows.
                    if (shareOrderEditContentLL == null || shareOrderEditContentLL.getChildCount() <= 0)
                        return;
                    List<OrderShareMember> list = new ArrayList<>();
                    for (int i = 0; i < shareOrderEditContentLL.getChildCount(); i++) {
                        CVShareOrderEditItemView itemView = (CVShareOrderEditItemView) shareOrderEditContentLL.getChildAt(i);
                        OrderShareMember shareMember = itemView.getShareMember();
                        // A row without a member or a mobile ends the submit at once, without
                        // sending anything.
                        if (shareMember == null || CommonUtils.isBlank(shareMember.getMobile()))
                            return;

                        // Each mobile is compared with those already collected; the first repeat
                        // shows a message dialog and stops the submit.
                        boolean repeatFlag = false;
                        for (OrderShareMember existMember : list) {
                            if (existMember != null && shareMember.getMobile().equals(existMember.getMobile())) {
                                repeatFlag = true;
                                break;
                            }
                        }
                        if (repeatFlag) {
                            DialogHelper.showMessage(ctx, ctx.getString(R.string.str_706));
                            return;
                        } else
                            list.add(shareMember);
                    }

                    // hasVerify becomes true if any member carries card info. beContact becomes
                    // true, and the loop stops, at the first member whose card info is "B"; it
                    // picks the level name shown in the dialog.
                    boolean beContact = false, hasVerify = false;
                    for (int i = 0; i < list.size(); i++) {
                        OrderShareMember shareMember = list.get(i);
                        if (shareMember != null && !CommonUtils.isBlank(shareMember.getCardInfo())) {
                            hasVerify = true;//有会员卡信息，需要验证
                            if ("B".equals(shareMember.getCardInfo())) {
                                beContact = true;
                                break;
                            }
                        }
                    }

                    // A member with card info needs a mobile code first; otherwise the list is
                    // sent as Gson JSON with no code.
                    if (hasVerify)//需要验证手机
                        verifyMobile(beContact, list);
                    else//共享订单
                        presenter.shareOrders(orderID, JsonUtils.getGson().toJson(list), checkInDate, checkOutDate, null);
                    break;
                default:
                    // Reached by taps from views that are neither button, such as the clickable
                    // icon in tipTV, which passes tipTV itself; it shows the more-info title and
                    // text in a dialog.
                    if (orderShareEditModel != null)
                        com.almenex.common.dialog.DialogHelper.getInstance().showTitledDialog(ctx, null, orderShareEditModel.getMoreInfoTitle(), orderShareEditModel.getMoreInfoText(), Gravity.CENTER, Gravity.LEFT).show();
                    break;
            }
        }
    };

    /**
     * Call setData once the order data is known; it stores the order context, then refreshes the
     * header, tip and first row.
     */
    public void setData(String pageNumStr, OrderShareModel orderShareEditModel, String orderID, String checkInDateStr, String checkOutDateStr,
                        boolean needBackRefresh, String selectedContactName, String selectedContactMobile, int maxShareCount) {
        this.pageNumStr = pageNumStr;
        this.orderID = orderID;
        this.checkInDate = checkInDateStr;
        this.checkOutDate = checkOutDateStr;
        this.needBackRefresh = needBackRefresh;
        this.orderShareEditModel = orderShareEditModel;
        this.maxShareCount = maxShareCount;

        CVShareOrderEditItemView itemView = (shareOrderEditContentLL.getChildCount() > 0) ? (CVShareOrderEditItemView) shareOrderEditContentLL.getChildAt(0) : null;
        // The chosen contact is written into row 0 only when no guest is logged in, the guest has
        // no mobile, or the guest's mobile differs from the selected one.
        if ((GuestInfo.GetInstance() == null || CommonUtils.isBlank(GuestInfo.GetInstance().Mobile) || !GuestInfo.GetInstance().Mobile.equals(selectedContactMobile))
                && itemView != null)//非登录态下、登录人与所选不一致，动态设置选中联系人信息
            itemView.setContactData(selectedContactName, selectedContactMobile);

        if (orderShareEditModel != null) {
            setStatusText(orderShareEditModel.getOrderShareTitle());//设置头部标题
            // true appends the tappable icon that opens the more-info dialog.
            setTipText(orderShareEditModel.getOrderShareSubText(), true);//提示语
            if (itemView != null)//更新选项内容
                itemView.setData(this.orderShareEditModel.getCardInfoTitle(), this.orderShareEditModel.getCardInfoText(), getTipText(),
                        (this.orderShareEditModel.getLevelBCount() > 0), (this.orderShareEditModel.getLevelACount() > 0), pageNumStr);

        }
    }

    /**
     * A blank title hides the header instead of showing an empty line.
     */
    public void setStatusText(String text) {
        if (CommonUtils.isBlank(text))
            shareOrderTitleStatusTV.setVisibility(View.GONE);
        else {
            shareOrderTitleStatusTV.setVisibility(View.VISIBLE);
            shareOrderTitleStatusTV.setText(text);
        }
    }

    public void setTipText(String text, boolean isEdit) {
        if (CommonUtils.isBlank(text))
            tipTV.setVisibility(View.GONE);
        else {
            tipTV.setVisibility(View.VISIBLE);
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(text);

            if (isEdit) {
                // The span covers the last three characters of the builder, where the icon and its
                // spaces were just appended.
                spannableBuilder.append(" ").append(ctx.getString(R.string.iconfont003)).append(" ");
                spannableBuilder.setSpan(new ClickableSpan() {
                    // An empty updateDrawState keeps the span from repainting the text with link
                    // color or underline.
                    @Override
                    public void updateDrawState(TextPaint ds) {
                    }

                    @Override
                    public void onClick(View widget) {
                        if (clickListener != null)
                            clickListener.onClick(widget);

                    }
                }, spannableBuilder.length() - 3, spannableBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Without a movement method, taps would not reach the ClickableSpan.
                tipTV.setMovementMethod(ClickableLinkMovementMethod.obtainInstance());
            }

            tipTV.setText(spannableBuilder);
        }
    }

    /**
     * 分享订单后的处理
     */
    public void shareOrderResult(ShareOrdersModel model) {
        // The failure toast shows first, but isMsgError alone decides whether the flow goes on.
        if (!model.isSuccess()) {
            ToastUtils.show(ctx, model.getMessage());
        }

        // When the error is not a message error, the verify dialog closes and the form turns into
        // list mode. The listener is then told to refresh, or the results are fetched here. On a
        // message error only the requester's dialog closes, so the verify dialog stays open for
        // another code.
        if (!model.isMsgError()) {//可关闭对话框
            if (verifyDialog != null && verifyDialog.isShowing())
                verifyDialog.dismiss();

            afterShareOrder();
            if (needBackRefresh) {// 返回刷新
                if (presenter != null)
                    presenter.dismissDialog();

                if (listener != null)
                    listener.onRefreshBack();

            } else
                getShareOrderResultList();

        } else if (presenter != null)// 错误
            presenter.dismissDialog();
    }

    /**
     * 分享订单后，无需刷新页面，改变页面为列表
     */
    private void afterShareOrder() {// 无需刷新页面，改变页面为列表
        // Runs only while the submit button is visible, so a second call from updateResultList
        // changes nothing. It clears the rows, hides submit, shows the divider and recenters the
        // add button.
        if (shareOrderEditNotifyBtnTV.getVisibility() == View.VISIBLE) {
            shareOrderEditContentLL.removeAllViews();
            shareOrderEditNotifyBtnTV.setVisibility(View.GONE);
            shareOrderEditResultLine.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tipTV.getLayoutParams();
            lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.common_padding);
            tipTV.setLayoutParams(lp);

            LinearLayout.LayoutParams addMoreParams = (LinearLayout.LayoutParams) addMoreView.getLayoutParams();
            addMoreParams.gravity = Gravity.CENTER_HORIZONTAL;//设置布局内容的位置
            addMoreParams.leftMargin = 0;
            addMoreParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dp5);//设置该组件顶部的当前布局位置
            addMoreView.setLayoutParams(addMoreParams);
            addMoreView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.dp10), 0, 0);
        }
    }

    /**
     * 共享订单结果列表刷新
     */
    public void updateResultList(OrderShareResultListModel resultList) {
        // A null list shows the error view; an empty list leaves the screen unchanged.
        if (resultList == null)// 接口错误
            initErrorView();
        else if (!CommonUtils.isEmpty(resultList.ShareResults)) {
            if (errorLL != null && errorLL.getVisibility() == View.VISIBLE)// 隐藏错误页面
                errorLL.setVisibility(View.GONE);

            addMoreView.setVisibility(View.VISIBLE);
            setStatusText(resultList.ShareResultTitle);
            setTipText(resultList.ShareResultSubText, false);
            shareOrderEditContentLL.setVisibility(View.VISIBLE);
            // Must run before the rows are rebuilt, because in edit mode it clears the edit rows;
            // in result mode it does nothing.
            afterShareOrder();// 无需刷新页面，改变页面为列表

            orderShareResultListSize = resultList.ShareResults.size();
            // Without a model, the old value is kept; with one, a maximum of 4 and 1 result leaves
            // 3.
            maxShareCount = (orderShareEditModel == null) ? maxShareCount : (orderShareEditModel.getMaxShareCount() - orderShareResultListSize);// 最大共享数
            shareOrderEditContentLL.removeAllViews();

            for (int i = 0; i < resultList.ShareResults.size(); i++) {
                CVShareOrderResultListItem shareOrderResultListItem = CVShareOrderResultListItem.newInstance(ctx, true);
                shareOrderResultListItem.setData(pageNumStr, resultList.ShareResults.get(i));
                // Clears the container padding so that result items sit flush.
                shareOrderEditContentLL.setPadding(0, 0, 0, 0);
                shareOrderEditContentLL.addView(shareOrderResultListItem);
            }
        }
    }

    /**
     * 校验手机 or 会员
     */
    private void verifyMobile(boolean isB, List<OrderShareMember> list) {
        // Stored before the dialog opens, because both dialog buttons read the list only when they
        // are tapped.
        verifyMemberList = list;
        if (verifyView == null)
            verifyView = new CVVerifyMobileForCardView(ctx);

        // The title uses the level B name when any member has card info "B", otherwise the level A
        // name.
        StringBuilder builder = new StringBuilder(ctx.getString(isB ? R.string.str_700 : R.string.str_702)).append(ctx.getString(R.string.str_707));
        // Shows the logged-in guest's masked mobile, and resends the code when the view's own
        // button is tapped.
        verifyView.setData(builder.toString(), GuestInfo.GetInstance().getMaskMobile(), new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DisplayUtils.isFastClick() && presenter != null)
                    presenter.sendShareMobileMsg();
            }
        });

        if (verifyDialog == null) {
            // The dialog is built only once and then reused; its handlers reach current state
            // through fields.
            verifyDialog = com.almenex.common.dialog.DialogHelper.getInstance().showTwoButtonsWithKeyListener(ctx, verifyView, null, null, R.string.present_card_no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!DisplayUtils.isFastClick()) {
                        // This button clears every member's card info and shares without a code.
                        for (OrderShareMember member : verifyMemberList) {
                            member.setCardInfo(null);
                        }
                        presenter.shareOrders(orderID, JsonUtils.getGson().toJson(verifyMemberList), checkInDate, checkOutDate, null);
                    }
                }
            }, R.string.present_card_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!DisplayUtils.isFastClick()) {
                        String numberStr = verifyView.getNumberStr();
                        // Codes shorter than six characters are refused with a toast, and nothing
                        // is sent.
                        if (CommonUtils.isBlank(numberStr) || numberStr.length() < 6) {// 验证码至少6位
                            ToastUtils.show(ctx, ctx.getString(R.string.str_708));

                        } else
                            presenter.shareOrders(orderID, JsonUtils.getGson().toJson(verifyMemberList), checkInDate, checkOutDate, numberStr);
                    }
                }
            }, null);
        }

        // setDismissOnOk(false) keeps the dialog open after a tap, so only shareOrderResult or a
        // null result closes it.
        verifyDialog.setDismissOnOk(false).show();

        // A code is requested as soon as the dialog shows.
        if (presenter != null)
            presenter.sendShareMobileMsg();
    }

    /**
     * 请求回调
     */
    private ShareOrderRequester.ShareOrderCallback getPresenterListener() {
        return new ShareOrderRequester.ShareOrderCallback() {
            @Override
            public void onOrderShareModel(OrderShareModel orderShareModel, String quickUrl) {

            }

            @Override
            public void onShareOrders(ShareOrdersModel shareOrdersModel, boolean checkMobile) {
                // checkMobile means a code is required, so the verify view is started and the
                // dialog stays up.
                if (checkMobile) {// 需要验证手机验证码
                    if (verifyView != null)
                        verifyView.start();
                } else if (shareOrdersModel != null) {
                    // When no code is needed and the model is null, the only thing done is closing
                    // the dialog.
                    shareOrderResult(shareOrdersModel);
                } else if (verifyDialog != null && verifyDialog.isShowing())// 无结果时关闭对话框
                    verifyDialog.dismiss();
            }

            @Override
            public void onOperateResult(String s, OperateShareOrdersResult operateShareOrdersResult) {
            }

            @Override
            public void onResultList(OrderShareResultListModel resultListModel) {
                updateResultList(resultListModel);
            }

            @Override
            public void onShareAlert(OrderShareAlertData orderShareAlertData) {
            }
        };
    }

    private ShareOrderEditListener listener;

    public ShareOrderEditListener getListener() {
        return listener;
    }

    public void setListener(ShareOrderEditListener listener) {
        this.listener = listener;
    }

    public interface ShareOrderEditListener {
        void onSelectContact();

        void onRefreshBack();
    }

    /**
     * Also used by the retry button on the error view and after a share when needBackRefresh is
     * false.
     */
    public void getShareOrderResultList() {// 获取共享订单结果
        if (presenter != null)
            presenter.requestResultList(orderID);
    }

    /**
     * Only a mobile is passed, so the row keeps whatever name it already had.
     */
    public void setSelectedContact(String contactStr) {
        if (selectContactItemView != null)
            selectContactItemView.setContactData(null, contactStr);
    }

    private View errorLL;

    /**
     * 初始化错误页面
     * 结果列表获取失败时
     */
    private void initErrorView() {
        // The error layout is inflated and added to this RelativeLayout on the first failure only,
        // then reused.
        if (errorLL == null) {
            errorLL = View.inflate(ctx, R.layout.layout_share_order_result_list_error, null);
            View errorBtnTV = errorLL.findViewById(R.id.errorRefreshBtnTV);
            if (errorBtnTV != null) {
                errorBtnTV.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!DisplayUtils.isFastClick()) {
                            getShareOrderResultList();
                        }
                    }
                });
            }

            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(errorLL, params);
        }

        // The error view replaces the header, tip and rows, and updateResultList hides it again on
        // success.
        errorLL.setVisibility(View.VISIBLE);
        shareOrderTitleStatusTV.setVisibility(View.GONE);
        tipTV.setVisibility(View.GONE);
        shareOrderEditContentLL.setVisibility(View.GONE);
    }

    /**
     * Cancels the verify view so it stops working after its screen is gone.
     */
    public void onDestroy() {
        if (verifyView != null) {
            verifyView.cancel();
            errorLL = null;
        }
    }
}

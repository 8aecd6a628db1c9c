/*
 * Runs a stored-value card top-up screen. The user either picks one of four promotion tiers or
 * types an amount, can choose an invoice, and then pays through a separate payment activity. When
 * the view is built, the fragment computes the remaining headroom (the cap minus the guest's card
 * balance), fills the views and requests the promotion list. The response replaces the cap, labels
 * the tier buttons and disables the tiers that exceed the headroom. Tier clicks toggle per-tier
 * flags and set currentSelectValue, which submitPayRequest turns into inputValue when no amount is
 * typed. Invoice and payment results come back through onActivityResult, which updates the stored
 * invoice and the local balance and, after a successful payment, opens the success screen and
 * finishes the host activity.
 */
package com.almenex.hwallet.walletFragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almenex.common.dialog.DialogFactory;
import com.almenex.hotel.order.createorder.InvoiceCheckActivity;
import com.almenex.hotel.order.createorder.model.PrivateInvoiceEntity;
import com.almenex.hwallet.walletActivity.RechargeSucessActivity;
import com.almenex.utils.AppLogger;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.StringUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.Common.UserSession;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.CardRechargePromotionListResponse;
import com.gallalia.entity.AppEntity;
import com.gallalia.entity.CardRechargePromotionInfo;
import com.gallalia.entity.GuestDetailInfo;
import com.gallalia.entity.GuestInfo;
import com.gallalia.entity.InvoiceTitle;
import com.gallalia.entity.MailAddress;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;
import com.gallalia.memberCenter.ValidateSysPhoneNumberActivity;
import com.gallalia.pay.hotelpay.HotelPayActivity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles clicks for all of its own controls through one onClick switch. The request callbacks
 * (onBeforeRequest, onResponseSuccess, onFinishRequest) are BaseFragment overrides, and the
 * promotion request passes this fragment into its RequestInfo.
 */
public class RechargeFragment extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener, InvoiceTitleSubmitter.InvoiceSuccessListener {
    //获取优惠列表
    private  static final int REQUEST_ID_GetCardRechargePromotion=2;
    /**
     * Request code for HotelPayActivity; its branch in onActivityResult handles the payment
     * outcome.
     */
    private static final int REQUEST_CODE_TO_PAY = 10;
    /**
     * Each tier button is a LinearLayout whose selected state marks the chosen tier; its label is
     * the matching recharge_money_check_tv_* TextView.
     */
    private LinearLayout fm_profile_title_ll, recharge_money_check_one, recharge_money_check_twe, recharge_money_check_three, recharge_money_check_four, recharge_go_to_webview;
    private RelativeLayout recharge_phone_number_rl, recharge_bill_rl;
    private Button recharge_submit;
    private TextView recharge_phone_number_tv, recharge_bill_tv, recharge_describe, recharge_money_check_tv_one, recharge_money_check_tv_twe, recharge_money_check_tv_three, recharge_money_check_tv_four, recharge_money_more_tv, fm_profile_notice;
    private EditText recharge_money_et;
    private View view;
    /**
     * Null until a promotion response arrives with a non-empty list. The tier click logic treats
     * it as usable only when it holds exactly four entries.
     */
    private List<CardRechargePromotionInfo> promotionInfos;
    /**
     * Headroom for this recharge: the cap minus the guest's current card balance, truncated to
     * int. For example, 5000 - 1200.0 gives 3800. It is not clamped, so it can be negative, unlike
     * the displayed limit.
     */
    private int maxMore;
    /**
     * Request code for the invoice screen opened from the invoice row.
     */
    private static final int GET_RECHARGE_INVOICE = 20;
    /**
     * Preference key under which the last chosen amount is stored, prefixed with the currency
     * symbol.
     */
    private final String LAST_SELECT_MONEY = "last_select_money";
    private String InvoiceInfoCautionText;
    /**
     * Amount actually charged. submitPayRequest sets it from the typed text or from the selected
     * tier, and it then feeds the pay intent, the balance update and the success screen.
     */
    private int inputValue = 0;
    /**
     * Starts as an empty InvoiceTitle but can be replaced by parsed preferences or set to null,
     * which is why several methods recreate it when null.
     */
    private InvoiceTitle invoiceTitle = new InvoiceTitle();
    /**
     * Per-tier toggle flags: true means the next click on that tier selects it, and false means it
     * is selected and the next click deselects it. Selecting a tier resets the other three flags
     * to true.
     */
    private boolean oneShow = true;
    private boolean tweShow = true;
    private boolean threeShow = true;
    private boolean fourShow = true;
    /**
     * Set from the invoice screen result. A non-null mailAddress means a posted paper invoice;
     * otherwise a non-empty emailString means an electronic one.
     */
    private MailAddress mailAddress;
    private String emailString;
    /**
     * Created in onCreateView, with this fragment as its InvoiceSuccessListener.
     */
    private InvoiceTitleSubmitter presenter;
    /**
     * 从支付页面跳转过来的
     */
    private boolean isFromPayActivity = false;
    /**
     * Default cap, replaced by the first promotion entry's MaxValue once the list arrives.
     */
    private int maxTotalMoney = 5000;//最大的充值金额
    /**
     * Value of the selected tier; 0 means no tier is selected.
     */
    private int currentSelectValue = 0;//目前选中的值


    /**
     * Takes no arguments; the only outside input is read from the host activity's intent in
     * onCreate.
     */
    public static RechargeFragment getInstance() {
        return new RechargeFragment();
    }

    /**
     * Reads the "payActivityToRecharge" extra from the host activity. When it is true, the payment
     * result is also passed back to the host through setResult. If activity is null here, the flag
     * stays false.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pageNumStr is later forwarded as "prePageNumStr" to the web and invoice screens.
        pageNumStr = "";
        if (activity != null) {
            isFromPayActivity = activity.getIntent().getBooleanExtra("payActivityToRecharge", false);
        }
    }

    /**
     * The order matters: the view must exist before initView finds its children, and maxMore is
     * first computed from the default cap so that the clicks and setMoneyCheckGray have a value
     * before the promotion response recomputes it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's XML layout parameters are not
        // applied.
        view = inflater.inflate(R.layout.recharge_fragment, null);
        // exCardCreditValue is a float and the cast truncates. For example, 5000 - 1234.5 = 3765.5
        // becomes 3765.
        maxMore=(int)(maxTotalMoney-(GuestInfo.GetInstance()!=null?GuestInfo.GetInstance().exCardCreditValue:0));
        initView();
        initViewListener();
        initData();
        getRechargePromotion();
        // The presenter receives the dialog field as it stands when this line runs.
        presenter = new InvoiceTitleSubmitter(activity, dialog, this);
        return view;
    }

    /**
     * Binds every view used by the click, limit and invoice logic. It must run before
     * initViewListener and initData, which dereference these fields.
     */
    private void initView() {
        recharge_phone_number_tv = (TextView) view.findViewById(R.id.recharge_phone_number_tv);
        recharge_bill_tv = (TextView) view.findViewById(R.id.recharge_bill_tv);
        recharge_money_check_tv_one = (TextView) view.findViewById(R.id.recharge_money_check_tv_one);
        recharge_money_check_tv_twe = (TextView) view.findViewById(R.id.recharge_money_check_tv_twe);
        recharge_money_check_tv_three = (TextView) view.findViewById(R.id.recharge_money_check_tv_three);
        recharge_money_check_tv_four = (TextView) view.findViewById(R.id.recharge_money_check_tv_four);
        recharge_money_more_tv = (TextView) view.findViewById(R.id.recharge_money_more_tv);
        recharge_phone_number_rl = (RelativeLayout) view.findViewById(R.id.recharge_phone_number_rl);
        recharge_bill_rl = (RelativeLayout) view.findViewById(R.id.recharge_bill_rl);
        recharge_go_to_webview = (LinearLayout) view.findViewById(R.id.recharge_go_to_webview);
        recharge_money_check_one = (LinearLayout) view.findViewById(R.id.recharge_money_check_one);
        recharge_money_check_twe = (LinearLayout) view.findViewById(R.id.recharge_money_check_twe);
        recharge_money_check_three = (LinearLayout) view.findViewById(R.id.recharge_money_check_three);
        recharge_money_check_four = (LinearLayout) view.findViewById(R.id.recharge_money_check_four);
        fm_profile_title_ll = (LinearLayout) view.findViewById(R.id.fm_profile_title_ll);
        recharge_submit = (Button) view.findViewById(R.id.recharge_submit);
        recharge_money_et = (EditText) view.findViewById(R.id.recharge_money_et);
        recharge_describe = (TextView) view.findViewById(R.id.recharge_describe);
        fm_profile_notice = (TextView) view.findViewById(R.id.fm_profile_notice);
    }

    /**
     * Routes every clickable view into onClick and the amount field's editor actions into
     * onEditorAction.
     */
    private void initViewListener() {
        recharge_phone_number_rl.setOnClickListener(this);
        recharge_money_check_one.setOnClickListener(this);
        recharge_money_check_twe.setOnClickListener(this);
        recharge_money_check_three.setOnClickListener(this);
        recharge_money_check_four.setOnClickListener(this);
        recharge_go_to_webview.setOnClickListener(this);
        recharge_money_et.setOnClickListener(this);
        recharge_bill_rl.setOnClickListener(this);
        recharge_submit.setOnClickListener(this);
        fm_profile_title_ll.setOnClickListener(this);
        recharge_money_et.setOnEditorActionListener(this);
    }

    /**
     * The four tier cases follow one pattern: clear the typed amount, and with a full four-entry
     * list either select the tier (first click) or deselect it (second click).
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title bar acts as a back button and finishes the host activity with the back
            // animation.
            case R.id.fm_profile_title_ll:
                activity.finish();
                activity.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
                break;
            case R.id.recharge_phone_number_rl:
                showNeedVevisePhoneDialog();
                break;
            case R.id.recharge_money_check_one://第一档金额
                // Clears any typed amount because submitPayRequest gives typed text priority over
                // currentSelectValue.
                recharge_money_et.setText("");
                recharge_money_et.setHint("输入其他金额");
                // With a full four-entry list the text field is disabled while a tier is selected,
                // and the deselect branch re-enables it. Without a full list the field stays
                // enabled and the click does nothing else.
                recharge_money_et.setEnabled(!isPromotionInfosNotNull());
                // The branches follow the band maxMore falls in, clearing only the tiers that
                // setMoneyCheckGray left enabled. For example, with values 500, 1000, 2000, 3000
                // and maxMore 1500, the second branch selects tier one and clears tier two,
                // leaving three and four untouched.
                if (isPromotionInfosNotNull() && oneShow) {
                    if (promotionInfos != null && promotionInfos.size() > 1 && maxMore >= promotionInfos.get(0).Value && maxMore < promotionInfos.get(1).Value) {
                        recharge_money_check_one.setSelected(true);
                    } else if (promotionInfos != null && promotionInfos.size() > 2 && maxMore >= promotionInfos.get(1).Value && maxMore < promotionInfos.get(2).Value) {
                        recharge_money_check_one.setSelected(true);
                        recharge_money_check_twe.setSelected(false);
                    } else if (promotionInfos != null && promotionInfos.size() > 3 && maxMore >= promotionInfos.get(2).Value && maxMore < promotionInfos.get(3).Value) {
                        recharge_money_check_one.setSelected(true);
                        recharge_money_check_twe.setSelected(false);
                        recharge_money_check_three.setSelected(false);
                    } else {
                        recharge_money_check_one.setSelected(true);
                        recharge_money_check_twe.setSelected(false);
                        recharge_money_check_three.setSelected(false);
                        recharge_money_check_four.setSelected(false);
                    }
                    // Guards the read of index 0; the tier amount comes from the promotion list,
                    // not from its label text.
                    if (!CommonUtils.isEmpty(promotionInfos)) {
                    	//充值金额第一档从优惠列表动态取值
                        currentSelectValue=promotionInfos.get(0).Value;
                    }
                    oneShow = false;
                    tweShow = true;
                    threeShow = true;
                    fourShow = true;
                } else if (isPromotionInfosNotNull() && !oneShow) {
                    recharge_money_check_one.setSelected(false);
                    oneShow = true;
                    currentSelectValue=0;
                    recharge_money_et.setEnabled(true);
                }
                break;
            case R.id.recharge_money_check_twe://第二档金额
                recharge_money_et.setText("");
                recharge_money_et.setHint("输入其他金额");
                recharge_money_et.setEnabled(!isPromotionInfosNotNull());
                if (isPromotionInfosNotNull() && tweShow) {
                    // Same band logic as the first tier, starting from the band where tier two is
                    // the highest enabled one.
                    if (promotionInfos != null && promotionInfos.size() > 2 && maxMore >= promotionInfos.get(1).Value && maxMore < promotionInfos.get(2).Value) {
                        recharge_money_check_one.setSelected(false);
                        recharge_money_check_twe.setSelected(true);
                    } else if (promotionInfos != null && promotionInfos.size() > 3 && maxMore >= promotionInfos.get(2).Value && maxMore < promotionInfos.get(3).Value) {
                        recharge_money_check_one.setSelected(false);
                        recharge_money_check_twe.setSelected(true);
                        recharge_money_check_three.setSelected(false);
                    } else {
                        recharge_money_check_one.setSelected(false);
                        recharge_money_check_twe.setSelected(true);
                        recharge_money_check_three.setSelected(false);
                        recharge_money_check_four.setSelected(false);
                    }
                    // Tier two's amount is promotionInfos[1].Value.
                    if (promotionInfos != null && promotionInfos.size() > 1) {
                        currentSelectValue=promotionInfos.get(1).Value;
                    }
                    oneShow = true;
                    tweShow = false;
                    threeShow = true;
                    fourShow = true;
                } else if (isPromotionInfosNotNull() && !tweShow) {
                    recharge_money_check_twe.setSelected(false);
                    tweShow = true;
                    currentSelectValue=0;
                    recharge_money_et.setEnabled(true);
                }
                break;
            case R.id.recharge_money_check_three://第三档金额
                recharge_money_et.setText("");
                recharge_money_et.setHint("输入其他金额");
                recharge_money_et.setEnabled(!isPromotionInfosNotNull());
                if (isPromotionInfosNotNull() && threeShow) {
                    // Only the band below tier four matters here; otherwise all four are cleared.
                    if (promotionInfos != null && promotionInfos.size() > 3 && maxMore >= promotionInfos.get(2).Value && maxMore < promotionInfos.get(3).Value) {
                        recharge_money_check_one.setSelected(false);
                        recharge_money_check_twe.setSelected(false);
                        recharge_money_check_three.setSelected(true);
                    } else {
                        recharge_money_check_one.setSelected(false);
                        recharge_money_check_twe.setSelected(false);
                        recharge_money_check_three.setSelected(true);
                        recharge_money_check_four.setSelected(false);
                    }
                    if (promotionInfos != null && promotionInfos.size() > 2) {
                        currentSelectValue=promotionInfos.get(2).Value;
                    }
                    oneShow = true;
                    tweShow = true;
                    threeShow = false;
                    fourShow = true;
                } else if (isPromotionInfosNotNull() && !threeShow) {
                    recharge_money_check_three.setSelected(false);
                    threeShow = true;
                    currentSelectValue=0;
                    recharge_money_et.setEnabled(true);
                }
                break;
            case R.id.recharge_money_check_four://第四档金额
                recharge_money_et.setText("");
                recharge_money_et.setHint("输入其他金额");
                recharge_money_et.setEnabled(!isPromotionInfosNotNull());
                // Tier four is enabled only when maxMore is at least its value or the list is out
                // of order, so all four tiers are cleared without band checks.
                if (isPromotionInfosNotNull() && fourShow) {
                    recharge_money_check_one.setSelected(false);
                    recharge_money_check_twe.setSelected(false);
                    recharge_money_check_three.setSelected(false);
                    recharge_money_check_four.setSelected(true);
                    if (promotionInfos != null && promotionInfos.size() > 3) {
                        currentSelectValue=promotionInfos.get(3).Value;
                    }
                    oneShow = true;
                    tweShow = true;
                    threeShow = true;
                    fourShow = false;
                } else if (isPromotionInfosNotNull() && !fourShow) {
                    recharge_money_check_four.setSelected(false);
                    fourShow = true;
                    currentSelectValue=0;
                    recharge_money_et.setEnabled(true);
                }
                break;
            // Tapping the amount field clears the tier selection so that the typed amount is used
            // instead.
            case R.id.recharge_money_et://金额---文本框
                recharge_money_et.setEnabled(true);
                if (isPromotionInfosNotNull()) {
                    // When maxMore is below the first tier's value, every tier was disabled by
                    // setMoneyCheckGray, so no selection can exist and nothing is cleared.
                    if (CommonUtils.isEmpty(promotionInfos) || maxMore >= promotionInfos.get(0).Value) {
                        if (promotionInfos != null && promotionInfos.size() > 3 && maxMore >= promotionInfos.get(3).Value) {
                            recharge_money_check_one.setSelected(false);
                            recharge_money_check_twe.setSelected(false);
                            recharge_money_check_three.setSelected(false);
                            recharge_money_check_four.setSelected(false);
                        } else if (promotionInfos != null && promotionInfos.size() > 1 && maxMore >= promotionInfos.get(0).Value && maxMore < promotionInfos.get(1).Value) {
                            recharge_money_check_one.setSelected(false);
                        } else if (promotionInfos != null && promotionInfos.size() > 2 && maxMore >= promotionInfos.get(1).Value && maxMore < promotionInfos.get(2).Value) {
                            recharge_money_check_one.setSelected(false);
                            recharge_money_check_twe.setSelected(false);
                        } else if (promotionInfos != null && promotionInfos.size() > 3 && maxMore >= promotionInfos.get(2).Value && maxMore < promotionInfos.get(3).Value) {
                            recharge_money_check_one.setSelected(false);
                            recharge_money_check_twe.setSelected(false);
                            recharge_money_check_three.setSelected(false);
                        }
                    }
                    // Only reached with a full four-entry list. Otherwise currentSelectValue is
                    // left as it was.
                    currentSelectValue=0;
                }
                break;
            // The amount is validated first, so the invoice screen only opens once inputValue is
            // valid. The stored invoice is reloaded before it is passed along.
            case R.id.recharge_bill_rl:
                if (submitPayRequest()) {
                    userCachGetInvoice();
                    gotoFMHotelOrderInvoice(GET_RECHARGE_INVOICE);
                }
                break;
            // Opens the payment screen only when submitPayRequest accepts the amount and sets
            // inputValue.
            case R.id.recharge_submit:
                if (submitPayRequest()) {
                    gotoCommPayActivity();
                }
                break;
            // Opens the card terms page in the in-app web view.
            case R.id.recharge_go_to_webview:
                GoHuoDongWebView("http://m.hotelapp.example/Help/CardClause", "储值卡相关条款");
                break;
        }
    }

    /**
     * Loads the invoice from two preference sources in order. userCachGetInvoice runs second, so
     * whatever it parses replaces the per-user value.
     */
    private void initData() {
        getInvoiceTitle();
        userCachGetInvoice();
        AppEntity entity = AppEntity.GetInstance(activity);
        // The caution text becomes the invoice row's hint, which is what an empty label shows.
        if (entity != null && !StringUtils.isEmptyText(entity.InvoiceInfoCautionText)) {
            InvoiceInfoCautionText = entity.InvoiceInfoCautionText;
            recharge_bill_tv.setHint(entity.InvoiceInfoCautionText);
        }
        AppEntity desctriptionEntity = AppEntity.GetInstance(getActivity());
        if(desctriptionEntity != null && !StringUtils.isEmptyText(desctriptionEntity.InvoiceInfoIndexText)){
            recharge_describe.setText(desctriptionEntity.InvoiceInfoIndexText);
        }
        // Shows the guest's mobile number, or an empty string when there is no GuestInfo.
        recharge_phone_number_tv.setText(GuestInfo.GetInstance() != null ? GuestInfo.GetInstance().Mobile : "");
        if (GuestDetailInfo.GetInstance() != null) {
            // The displayed limit is clamped at zero. For example, a cap of 5000 with a balance of
            // 5200 gives -200, which is shown as 0.
            int remaining = (int) (maxTotalMoney - GuestDetailInfo.GetInstance().exCardCreditValue);
            recharge_money_more_tv.setText("充值上限" + getResources().getString(R.string.str_rmb) + (remaining <= 0 ? 0 : remaining));
        } else {
            recharge_money_more_tv.setText("充值上限" + getResources().getString(R.string.str_rmb) + maxTotalMoney);
        }
    }

    //充值优惠列表
    private void getRechargePromotion() {
        // A request with no parameters whose response is parsed as
        // CardRechargePromotionListResponse, with this fragment receiving the callbacks.
        RequestInfo requestInfo = new RequestInfo(REQUEST_ID_GetCardRechargePromotion,"/local/pay/GetCardRechargePromotion/",null,new CardRechargePromotionListResponse(),this);
        ApiClient.sendRequest(activity, requestInfo);
    }

    /**
     * Only called for non-negative result codes, from onResponseSuccess.
     */
    private void responseSuccess(int requestId, BaseResponse baseResponse) {
        switch (requestId) {
            case REQUEST_ID_GetCardRechargePromotion:
            	
            	AppPreferences.putPreferenceString(LAST_SELECT_MONEY, getResources().getString(R.string.str_rmb)+"1000(返50)");
            	
                CardRechargePromotionListResponse promotionResponse=(CardRechargePromotionListResponse)baseResponse;
                // setPromotionData must run before setMoneyCheckGray, because it updates both
                // promotionInfos and maxMore, which the greying reads.
                setPromotionData(promotionResponse.getCardRechargePromotions());
                setMoneyCheckGray(maxMore);
                break;
        }
    }

    /**
     * A null or empty list changes nothing: the cap stays 5000, promotionInfos stays null, tier
     * clicks do nothing and the text field stays usable.
     */
    private void setPromotionData(List<CardRechargePromotionInfo> promotionInfos) {
        if (!CommonUtils.isEmpty(promotionInfos)) {
            // Only the first entry's NewTips is shown, as the page notice.
            if( promotionInfos.size()>0 && !TextUtils.isEmpty(promotionInfos.get(0).NewTips)){
                fm_profile_notice.setText(promotionInfos.get(0).NewTips);
            }
            if(promotionInfos.get(0) != null){
                // The first entry's MaxValue becomes the cap for the whole page, truncated to int.
                maxTotalMoney = (int) promotionInfos.get(0).MaxValue;
            }
            // Recomputes the headroom with the new cap, because the value from onCreateView used
            // the default.
            maxMore=(int)(maxTotalMoney-(GuestInfo.GetInstance()!=null?GuestInfo.GetInstance().exCardCreditValue:0));
            /*更新充值上限*/
            if (GuestDetailInfo.GetInstance() != null) {
                int remaining = (int) (maxTotalMoney - GuestDetailInfo.GetInstance().exCardCreditValue);
                recharge_money_more_tv.setText("充值上限" + getResources().getString(R.string.str_rmb) + (remaining <= 0 ? 0 : remaining));
            } else {
                recharge_money_more_tv.setText("充值上限" + getResources().getString(R.string.str_rmb) + maxTotalMoney);
            }

            // The list is stored whatever its size, so setMoneyCheckGray uses it. Tier labels and
            // tier selection, however, require exactly four entries.
            this.promotionInfos = promotionInfos;
            if (!CommonUtils.isEmpty(this.promotionInfos) && this.promotionInfos.size() == 4) {
                recharge_money_check_tv_one.setText(this.promotionInfos.get(0).Description);
                recharge_money_check_tv_twe.setText(this.promotionInfos.get(1).Description);
                recharge_money_check_tv_three.setText(this.promotionInfos.get(2).Description);
                recharge_money_check_tv_four.setText(this.promotionInfos.get(3).Description);
            }
        }
    }

    /**
     * For the promotion request, creates the loading dialog once and shows it unless the activity
     * is finishing or the dialog is already visible. Touches outside it do not dismiss it.
     */
    @Override
    public boolean onBeforeRequest(int requestID) {
        switch (requestID) {
            case REQUEST_ID_GetCardRechargePromotion:
                if (dialog == null) {
                    dialog = DialogHelper.showLoadingRes(activity, R.string.MSG_003);
                }

                if (dialog != null && !DialogHelper.isActivityFinishing(activity) && !dialog
                        .isShowing()) {
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
                break;
        }

        return false;
    }

    /**
     * A non-negative result code counts as success; a negative one shows the server's message.
     * Either way the base class handling runs afterwards.
     */
    @Override
    public boolean onResponseSuccess(BaseResponse baseResponse, int requestID) {
        if (baseResponse.getResultCode() >= 0) {
            responseSuccess(requestID, baseResponse);
        } else {
            responseFail(requestID, baseResponse);
        }

        return super.onResponseSuccess(baseResponse, requestID);
    }

    /**
     * Shows the server message whatever the request id is.
     */
    private void responseFail(int failedCause, BaseResponse cmdResp) {
        DialogHelper.showMessage(activity, cmdResp.getMessage());
    }

    /**
     * Dismisses the loading dialog when any request finishes, but only while the activity can
     * still be used.
     */
    @Override
    public boolean onFinishRequest(int requestID) {
        if (dialog != null && dialog.isShowing() && DialogHelper.isActivityUsable(activity)) {
            dialog.dismiss();
        }

        return false;
    }

    /**
     * 只能输入大于0的整数
     */
    private boolean matcherInteger(String s) {
        Pattern pInteger = Pattern.compile("[1-9]{1}[0-9]*");
        Matcher mInteger = pInteger.matcher(s);
        return mInteger.matches();
    }

    /**
     * Returns true and sets inputValue when an amount is available. A typed amount takes priority
     * over a selected tier. For example, an empty field with tier value 1000 gives inputValue
     * 1000.
     */
    private boolean submitPayRequest() {
        boolean flag = false;
        //支付业务
        String money = recharge_money_et.getText().toString().trim();

        // Both empty (no text and no tier) is rejected with a toast asking the user to enter or
        // choose an amount.
        if (!TextUtils.isEmpty(money) || currentSelectValue != 0) {
            if (!TextUtils.isEmpty(money)) {
                if (!matcherInteger(money)) {
                    DialogHelper.toast(activity, "请输入正确的金额");
                    return flag;
                } else {
                    try {
                        // The regex lets through digit strings too large for int, such as
                        // "99999999999", and these are rejected here by NumberFormatException.
                        inputValue = Integer.parseInt(money);
                    } catch (NumberFormatException e) {
                        DialogHelper.toast(activity, "请输入正确的金额");
                        return flag;
                    }

                    if (GuestDetailInfo.GetInstance() != null) {
                        // Cap check for typed amounts only, using the GuestDetailInfo balance. For
                        // example, a balance of 4500 plus 600 gives 5100, which is over 5000 and
                        // is refused. With no GuestDetailInfo there is no check.
                        if (GuestDetailInfo.GetInstance().exCardCreditValue + inputValue > maxTotalMoney) {
                            DialogHelper.toast(activity, "温馨提示！储值金额上限为" + maxTotalMoney + "元");
                            return flag;
                        }
                    }

                    // Stores the accepted typed amount with the currency symbol prefix.
                    AppPreferences.putPreferenceString(LAST_SELECT_MONEY, getResources().getString(R.string.str_rmb) + inputValue);
                }
            }else{
                // A tier amount is not checked against the cap here; tiers above the headroom are
                // disabled by setMoneyCheckGray.
                inputValue = currentSelectValue;
            }
            flag = true;
        } else {
            DialogHelper.toast(activity, "请输入或选择充值金额!");
        }
        return flag;
    }

    /**
     * True only for a non-null list of exactly four entries, which the four tier buttons rely on
     * to index 0-3.
     */
    private boolean isPromotionInfosNotNull() {
        return promotionInfos != null && promotionInfos.size() == 4;
    }

    /**
     * 自定义充值说明webview汇总页面
     */
    private void GoHuoDongWebView(String strUrl, String Title) {
        Intent intentBll = new Intent(activity, MemberCenterWebViewActivity.class);
        Bundle bundleBll = new Bundle();
        bundleBll.putInt("FragmentKind", MemberCenterWebViewActivity.FRAGMENT_KIND_WEB);
        bundleBll.putString("URL", strUrl);
        bundleBll.putString("title", Title);
        bundleBll.putString("prePageNumStr", pageNumStr);
        intentBll.putExtras(bundleBll);
        activity.startActivity(intentBll);
    }

    /**
     * Passes both guest objects and "isPassword" true to the phone validation screen. Its result
     * arrives with request code 1, which onActivityResult has no case for.
     */
    private void gotoRevisePhoneNumberActivity() {
        Intent intent = new Intent(activity, ValidateSysPhoneNumberActivity.class);
        GuestInfo guestInfo = GuestInfo.GetInstance();
        GuestDetailInfo guestDetailInfo = GuestDetailInfo.GetInstance();
        intent.putExtra("guestInfo", guestInfo);
        intent.putExtra("guestDetailInfo", guestDetailInfo);
        intent.putExtra("isPassword", true);
        startActivityForResult(intent, 1);
    }

    /**
     * A two-button dialog: the first button only closes it, and the second opens the phone
     * validation screen.
     */
    private void showNeedVevisePhoneDialog() {
        DialogFactory.getInstance().showTwoTextButtons(activity, null, null, "手机号是否正确？\n储值卡支付时需接收短信验证码", "关闭", null, "在线修改", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface git_tc, int which) {
                gotoRevisePhoneNumberActivity();
            }
        }).show();
    }

    /**
     * Disables the tiers whose values exceed maxMore, reading the list as ascending. For example,
     * with 500, 1000, 2000, 3000 and maxMore 800, the second branch disables tiers two to four.
     * With maxMore of 3000 or more, no branch runs. Nothing in this file re-enables a tier.
     */
    private void setMoneyCheckGray(int maxMore) {

        if (promotionInfos != null) {
            // The headroom is below even the smallest tier, so all four tiers are disabled, shown
            // on a white background with light gray text.
            if (promotionInfos.size() > 0 && maxMore < promotionInfos.get(0).Value) {
                recharge_money_check_one.setEnabled(false);
                recharge_money_check_twe.setEnabled(false);
                recharge_money_check_three.setEnabled(false);
                recharge_money_check_four.setEnabled(false);

                recharge_money_check_one.setBackgroundColor(Color.WHITE);
                recharge_money_check_twe.setBackgroundColor(Color.WHITE);
                recharge_money_check_three.setBackgroundColor(Color.WHITE);
                recharge_money_check_four.setBackgroundColor(Color.WHITE);

                recharge_money_check_tv_one.setTextColor(Color.LTGRAY);
                recharge_money_check_tv_twe.setTextColor(Color.LTGRAY);
                recharge_money_check_tv_three.setTextColor(Color.LTGRAY);
                recharge_money_check_tv_four.setTextColor(Color.LTGRAY);

            } else if (promotionInfos.size() > 1 && maxMore >= promotionInfos.get(0).Value && maxMore < promotionInfos.get(1).Value) {
                recharge_money_check_twe.setEnabled(false);
                recharge_money_check_three.setEnabled(false);
                recharge_money_check_four.setEnabled(false);

                recharge_money_check_twe.setBackgroundColor(Color.WHITE);
                recharge_money_check_three.setBackgroundColor(Color.WHITE);
                recharge_money_check_four.setBackgroundColor(Color.WHITE);

                recharge_money_check_tv_twe.setTextColor(Color.LTGRAY);
                recharge_money_check_tv_three.setTextColor(Color.LTGRAY);
                recharge_money_check_tv_four.setTextColor(Color.LTGRAY);
            } else if (promotionInfos.size() > 2 && maxMore >= promotionInfos.get(1).Value && maxMore < promotionInfos.get(2).Value) {
                recharge_money_check_three.setEnabled(false);
                recharge_money_check_four.setEnabled(false);

                recharge_money_check_three.setBackgroundColor(Color.WHITE);
                recharge_money_check_four.setBackgroundColor(Color.WHITE);

                recharge_money_check_tv_three.setTextColor(Color.LTGRAY);
                recharge_money_check_tv_four.setTextColor(Color.LTGRAY);
            } else if (promotionInfos.size() > 3 && maxMore >= promotionInfos.get(2).Value && maxMore < promotionInfos.get(3).Value) {
                recharge_money_check_four.setEnabled(false);
                recharge_money_check_four.setBackgroundColor(Color.WHITE);
                recharge_money_check_tv_four.setTextColor(Color.LTGRAY);
            }
        }

    }

    /**
     * Any result other than RESULT_OK is ignored, so backing out of the invoice screen keeps the
     * previous invoice and label.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.logDebug("tag", "");
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
        //充值---发票
            case GET_RECHARGE_INVOICE:
                if (data != null) {
                    // Takes the selected invoice first and falls back to the "privateInvoice"
                    // extra.
                    invoiceTitle = (InvoiceTitle) data.getSerializableExtra("currentSelectInvoice");
                    if (invoiceTitle == null)
                        invoiceTitle = (InvoiceTitle) data.getSerializableExtra("privateInvoice");
                    // A PrivateInvoiceEntity is marked with sign 1. This picks the shorter label
                    // truncation below and invoice type "3" on the success screen.
                    if (invoiceTitle != null && invoiceTitle instanceof PrivateInvoiceEntity)
                        invoiceTitle.sign = 1;
                    mailAddress = (MailAddress) data.getSerializableExtra("mailAddress");
                    emailString = data.getStringExtra("email");
                    // Persists the invoice as JSON, which userCachGetInvoice reads back on the
                    // next load.
                    AppPreferences.putSecondaryString("invoiceTitleOrdinary", JsonUtils.toJackson(invoiceTitle));

                    if (invoiceTitle != null && invoiceTitle.sign == 1) {
                        // With sign 1, names longer than 12 characters show their first 9
                        // characters plus "...". When there is neither a mail address nor an
                        // email, the label is left unchanged.
                        if (invoiceTitle.TaxpayerName != null && invoiceTitle.TaxpayerName.length() > 12) {
                            if (mailAddress != null) {
                                recharge_bill_tv.setText("邮寄纸质发票(" + invoiceTitle.TaxpayerName.substring(0, 9) + "...)");
                            } else if (!StringUtils.isEmptyText(emailString)) {
                                recharge_bill_tv.setText("电子发票(" + invoiceTitle.TaxpayerName.substring(0, 9) + "...)");
                            }
                        } else if (invoiceTitle.TaxpayerName != null) {
                            if (mailAddress != null) {
                                recharge_bill_tv.setText("邮寄纸质发票(" + invoiceTitle.TaxpayerName + ")");
                            } else if (!StringUtils.isEmptyText(emailString)) {
                                recharge_bill_tv.setText("电子发票(" + invoiceTitle.TaxpayerName + ")");
                            }
                        } else
                            recharge_bill_tv.setText("专票");
                    } else {
                        if (invoiceTitle != null) {
                            // Other invoices: names longer than 13 characters show their first 13
                            // characters plus "...".
                            if (invoiceTitle.TaxpayerName != null
                                    && invoiceTitle.TaxpayerName.length() > 13) {
                                if (mailAddress != null) {
                                    recharge_bill_tv.setText("邮寄纸质发票(" + invoiceTitle.TaxpayerName.substring(0, 13) + "...)");
                                } else if (!StringUtils.isEmptyText(emailString)) {
                                    recharge_bill_tv.setText("电子发票(" + invoiceTitle.TaxpayerName.substring(0, 13) + "...)");
                                }
                            } else if (invoiceTitle.TaxpayerName != null) {
                                if (mailAddress != null) {
                                    recharge_bill_tv.setText("邮寄纸质发票(" + invoiceTitle.TaxpayerName + ")");
                                } else if (!StringUtils.isEmptyText(emailString)) {
                                    recharge_bill_tv.setText("电子发票(" + invoiceTitle.TaxpayerName + ")");
                                }
                            } else
                                recharge_bill_tv.setText("普票");
                        } else {
                            // No invoice chosen: the label is reset and the stored invoice is
                            // cleared.
                            recharge_bill_tv.setText("不需要");
                            AppPreferences.putSecondaryString("invoiceTitleOrdinary", null);
                        }
                    }
                } else {
                    // An OK result without data is treated the same as choosing no invoice.
                    AppPreferences.putSecondaryString("invoiceTitleOrdinary", null);
                    invoiceTitle = null;
                    recharge_bill_tv.setText("不需要");
                }
                break;
            case REQUEST_CODE_TO_PAY:
                // 选择支付方式返回
                if (data != null) {
                    // Only isPaySuccess drives the balance update and the success screen.
                    // payResultAction only selects which toast is shown when isPaySuccess is
                    // false.
                    boolean isPaySuccess = data.getBooleanExtra("isPaySuccess", false);
                    String payResultAction = data.getStringExtra("payResultAction");
                    if (isPaySuccess) {
                        //充值成功
                        ToastUtils.show(activity, "充值成功");
                    } else {
                        if ("success".equalsIgnoreCase(payResultAction)) {//充值成功
                            ToastUtils.show(activity, "充值成功");
                        } else if ("failed".equalsIgnoreCase(payResultAction)) {//充值失败
                            ToastUtils.show(activity, "充值失败");
                        } else if ("cancle".equalsIgnoreCase(payResultAction)) {//点击取消
                        }
                    }

                    // When the page was opened from the payment screen, the success flag is handed
                    // back to the host activity as its result.
                    if(isFromPayActivity){
                        Intent intentToPay = new Intent();
                        intentToPay.putExtra("isPaySuccess",isPaySuccess);
                        activity.setResult(activity.RESULT_OK,intentToPay);
                    }

                    if(isPaySuccess){
                        //充值成功  增加处理
                        GuestInfo mGuestInfo = GuestInfo.GetInstance();
                        if (mGuestInfo != null) {
                            // Adds the paid amount to the local balance and copies it into
                            // GuestDetailInfo, so the displayed limit and the cap check use the
                            // same figure.
                            mGuestInfo.exCardCreditValue += (float) inputValue;

                            /*同步更新储值卡余额*/
                            GuestDetailInfo guestDetail = GuestDetailInfo.GetInstance();
                            if (guestDetail != null) {
                                guestDetail.exCardCreditValue = mGuestInfo.exCardCreditValue;
                            }
                        }
                    }

                    if(invoiceTitle == null){
                        invoiceTitle = new InvoiceTitle();
                    }

                    // Attaches the payment and order ids to the invoice that goes to the success
                    // screen.
                    String payId = data.getStringExtra("payId");
                    String orderId = data.getStringExtra("orderId");
                    invoiceTitle.PayID = payId;
                    invoiceTitle.orderId = orderId;

                    // Both paths finish the host activity after launching the success screen,
                    // which also delivers any result set above.
                    if(isPaySuccess){
                        // The success page gets no invoice only when the label reads "不需要" or is
                        // still empty, showing its hint. Otherwise the invoice is
                        // sent along.
                        if("不需要".equals(recharge_bill_tv.getText().toString())  ||  recharge_bill_tv.getText().toString().equals("")){
                            gotoRechargeSucessActivity(false);
                            activity.finish();
                        }else{
                            gotoRechargeSucessActivity(true);
                            activity.finish();
                        }
                    }
                }
                break;
        }
    }

    /**
     * 储值卡充值，请求下单
     */
    private void gotoCommPayActivity() {
        // Records the amount on the invoice as text, for example "1000". The payment screen
        // receives the same amount as a float under "payTotalPrice".
        if (invoiceTitle != null)
            invoiceTitle.Amount = "" + inputValue;

        Intent toWhichPay = new Intent(activity, HotelPayActivity.class);
        toWhichPay.putExtra("businessId", "CardRecharge");
        toWhichPay.putExtra("payTotalPrice", (float)inputValue);

        startActivityForResult(toWhichPay, REQUEST_CODE_TO_PAY);
        activity.overridePendingTransition(R.anim.dialog_enter_anim, R.anim.activity_out);
    }

    /**
     * Reads an invoice saved under a key that includes the user id. A null, empty or unparsable
     * value leaves invoiceTitle as it was.
     */
    private void getInvoiceTitle() {
        String invoiceStr = "";
        invoiceStr = AppPreferences.getString2("INVOICE_STR" + UserSession.getUserId(), null);
        if (invoiceStr != null && !invoiceStr.equals(""))
            try {
                invoiceTitle = JsonUtils.parseJackson(invoiceStr, InvoiceTitle.class);
            }catch (Exception e){
                e.printStackTrace();
            }
    }

    /**
     * Passes the amount and, when hasInvoice is set, an invoice filled with the contact details
     * from mailAddress and/or the email.
     */
    private void gotoRechargeSucessActivity(boolean hasInvoice) {
        Intent intent = new Intent(activity, RechargeSucessActivity.class);
        intent.putExtra("inputValue", inputValue);
        if (hasInvoice) {
            if (mailAddress != null) {
                String address = "";
                // The address is built by plain concatenation. The province part is skipped when
                // it contains any of the four listed names, and the city and area are added only
                // when both the code and the name are present.
                if (!CommonUtils.isEmpty(mailAddress.ProvinceChs) && !mailAddress.ProvinceChs.contains("上海")
                        && !mailAddress.ProvinceChs.contains("北京") &&
                        !mailAddress.ProvinceChs.contains("天津") && !mailAddress.ProvinceChs.contains("重庆")) {
                    address += mailAddress.ProvinceChs;
                }
                if (!CommonUtils.isEmpty(mailAddress.CityCode) && !CommonUtils.isEmpty(mailAddress.CityChs)) {
                    address += mailAddress.CityChs;
                }

                if (!CommonUtils.isEmpty(mailAddress.AreaCode) && !CommonUtils.isEmpty(mailAddress.AreaChs)) {
                    address += mailAddress.AreaChs;
                }

                if (!CommonUtils.isEmpty(mailAddress.Address)) {
                    address += mailAddress.Address;
                }
                if(invoiceTitle == null){
                    invoiceTitle = new InvoiceTitle();
                }
                invoiceTitle.ContactAddress = address;
                invoiceTitle.ContactMobile = mailAddress.Mobile;
                invoiceTitle.ContactName = mailAddress.ReceiverName;
                invoiceTitle.PostalCode = mailAddress.ZipCode;
            }

            if (!StringUtils.isEmptyText(emailString)){
                if(invoiceTitle == null){
                    invoiceTitle = new InvoiceTitle();
                }
                invoiceTitle.email = emailString;
            }

            // Invoice type "2" by default and "3" for invoices marked with sign 1.
            invoiceTitle.valueInvoiceType = "2";
            if(invoiceTitle.sign == 1){
                invoiceTitle.valueInvoiceType = "3";
            }
            intent.putExtra("invoiceTitle", invoiceTitle);
        }
        // Request code 890 has no case in onActivityResult, and the caller finishes the host right
        // after this call.
        startActivityForResult(intent, 890);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        AppLogger.logDebug("actionId", "111111111111" + actionId);
        return false;
    }

    @Override
    public void addValueCardInvoiceV2Success(String orderNumber, boolean alreadyHasOrdered) {

    }

    /**
     * Opens the invoice picker with the current invoice and address preselected, an empty order id
     * and the detail hint text from AppEntity. The result comes back under the given request code.
     */
    private void gotoFMHotelOrderInvoice(int requestCode) {
        AppEntity entity = AppEntity.GetInstance(getActivity());
        //发票页面抬头提示用。
        String taxPayerText = "";
        if(entity != null && !StringUtils.isEmptyText(entity.InvoiceInfoDetailText)){
            taxPayerText = entity.InvoiceInfoDetailText;
        }
        Intent intent = new Intent(activity, InvoiceCheckActivity.class);
        intent.putExtra("TaxPayerText", taxPayerText);
        intent.putExtra("SelectInvoice", invoiceTitle);
        intent.putExtra("isNeedAddress", true);
        intent.putExtra("orderId", "");
        intent.putExtra("mailAddress", mailAddress);
        intent.putExtra("prePageNumStr", pageNumStr);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Reads the last invoice saved by onActivityResult. A parse failure is swallowed and keeps the
     * current invoiceTitle, while a successful parse replaces it.
     */
    private void userCachGetInvoice(){
        String invoiceTitleStr = AppPreferences.getStringOrEmpty("invoiceTitleOrdinary");
        try{
            InvoiceTitle inv = JsonUtils.parseJackson(invoiceTitleStr, InvoiceTitle.class);
            invoiceTitle = inv;
        }catch (Exception e){
        }
    }
}

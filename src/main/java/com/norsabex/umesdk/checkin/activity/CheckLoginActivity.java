/*
 * Collects the traveller's certificate type, certificate number, mobile number and verification
 * code, then starts check-in. onCreate fills the fields from optional intent extras and sends an
 * init query whose reply goes to businessHandler. The Next button checks the input. It then either
 * opens the seat screen directly or sends a travel query to the same handler. jumpToCheckinInfo
 * then chooses between the travel list and the seat screen based on checkinTravels. Field values
 * are shared with the listener and handler classes, which are each built with this activity.
 */
package com.norsabex.umesdk.checkin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsabex.ckisdk.view.OptionPicker;
import com.norsabex.ckisdk.view.SystemTitle;
import com.norsabex.umesdk.activity.AbstractActivity;
import com.norsabex.umesdk.busz.Req;
import com.norsabex.umesdk.busz.Resp;
import com.norsabex.umesdk.checkin.data.c2s.C2sCkiInit;
import com.norsabex.umesdk.checkin.data.c2s.C2sTravellerInfo;
import com.norsabex.umesdk.checkin.data.s2c.S2cCheckinTravels;
import com.norsabex.umesdk.flightstatus.R;
import com.norsabex.umesdk.helper.Global;
import com.norsabex.umesdk.helper.NorsabexSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * 收集用户登录信息Activity
 */
public class CheckLoginActivity extends AbstractActivity implements
        View.OnClickListener {

    /**
     * 下一步按钮
     */
    Button nextButton;

    /**
     * 证件号码输入框
     */
    EditText ticketInput;

    /**
     * 电话号码输入框
     */
    EditText phoneInput;

    /**
     * 获取验证码按钮
     */
    Button identifyingCodeButton;
    /**
     * 验证码输入框
     */
    private EditText identifyingCodeInput;
    /**
     * 转圈进度条
     */
    private ProgressBar progressBar;

    boolean ticketCheckPending;

    boolean phoneCheckPending;

    /**
     * 服务器返回的获取行程信息的数据包
     */
    S2cCheckinTravels checkinTravels;
    /**
     * 证件类型布局文件
     */
    private RelativeLayout certTypeLayout;
    /**
     * 证件类型文字
     */
    TextView certTypeView;
    /**
     * 证件号码前的文字信息
     */
    TextView certNameView;
    /**
     * 证件类型选择器
     */
    OptionPicker certTypePicker;
    /**
     * 身份证件列表的code
     */
    List<String> codeList = new ArrayList<String>();
    List<String> certNameList = new ArrayList<String>();
    List<String> certTipList = new ArrayList<String>();
    /**
     * 证件类型的code
     */
    String certType;
    /**
     * 证件类型的name
     */
    String certName;
    /**
     * 证件号输入框的提示语信息
     */
    String ticketHint;

    /**
     * Attached to identifyingCodeButton in onCreate; like the watchers and handlers, it is built
     * with this activity so it can reach the fields here.
     */
    private View.OnClickListener identifyingCodeListener = new IdentifyingCodeClickListener(this);

    /**
     * One handler receives the results of the requests sent from this screen: the init query
     * (result code 100), the travel query (result code 2) and the code request (result code 1).
     */
    final Handler businessHandler = new LoginBusinessHandler(this);

    Handler secondaryHandler = new LoginSecondaryHandler(this);

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.check_login_layout);

        /** 设置标题栏 **/
        SystemTitle sysTitle = (SystemTitle) findViewById(R.id.title_bar);
        sysTitle.showBackButton();
        sysTitle.setBackListener(systemBack);
        sysTitle.hideRightButton();
        sysTitle.requestFocus();
        ((TextView) findViewById(R.id.system_title)).setText("值机旅客信息");

        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);

        certTypeLayout = (RelativeLayout) findViewById(R.id.rl_cert_type);
        certNameView = (TextView) findViewById(R.id.tv_cert_name);
        certTypeView = (TextView) findViewById(R.id.tv_cert_type);
        ticketInput = (EditText) findViewById(R.id.et_ticket);

        phoneInput = (EditText) findViewById(R.id.et_phone);
        identifyingCodeButton = (Button) findViewById(R.id.bt_identifyingcode);
        identifyingCodeButton.setOnClickListener(identifyingCodeListener);
        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));

        identifyingCodeInput = (EditText) findViewById(R.id.et_identifyingcode);
        identifyingCodeInput.addTextChangedListener(new IdentifyingCodeTextWatcher(this));

        progressBar = (ProgressBar) findViewById(R.id.progress);

        // Defaults come first so the screen is usable when the intent carries no extras. certType
        // starts as an empty string, so a travel query sent before any type is chosen carries an
        // empty certificate type.
        certType = "";
        certName = "证件号";
        ticketHint = getResources().getString(R.string.input_certno_tip);
        // TYPE_NULL keeps the soft keyboard from editing the number field; within onCreate it
        // becomes plain text only when the intent supplies a certificate number.
        ticketInput.setInputType(InputType.TYPE_NULL);
        certNameView.setText(certName);
        ticketInput.setHint(ticketHint);

        if (getIntent().getExtras() != null) {
            // If extras exist but lack this key, certType becomes null instead of the empty
            // default; TextUtils.isEmpty below treats both alike.
            certType = getIntent().getStringExtra(NorsabexSdk.CERT_TYPE);
            if (!TextUtils.isEmpty(certType)) {
                // getCertTypeName is only reached with a non-empty code here, so its equals calls
                // never see null.
                certName = getCertTypeName(certType);
                certNameView.setText(certName);
                certTypeView.setText(certName);
            }
            String certNoIntent = getIntent().getStringExtra(NorsabexSdk.CERT_NO);
            if (!TextUtils.isEmpty(certNoIntent)) {
                ticketInput.setInputType(InputType.TYPE_CLASS_TEXT);
                ticketInput.setText(certNoIntent);
            }
            String mobileIntent = getIntent().getStringExtra(NorsabexSdk.MOBILE);
            if (!TextUtils.isEmpty(mobileIntent)) {
                phoneInput.setText(mobileIntent);
            }
        }
        // The picker is built before any options can be added; addCertTypeOptions dereferences
        // certTypePicker, so it must not run before this line.
        certTypeLayout.setOnClickListener(new CertTypeClickListener(this));
        certTypePicker = new OptionPicker(this);
        certTypePicker.setOnOptionSelectedListener(new CertTypeSelectListener(this));

        // The init query is sent on every onCreate. Its reply is tagged 100 and names S2cCheckInit
        // as the response class.
        C2sCkiInit c2sCkiInit = new C2sCkiInit();
        c2sCkiInit.setAppid(Global.get_id());

        Req ckiInitReq = new Req("query", "1049999", c2sCkiInit,
                3, "");
        Resp ckiInitResp = new Resp(100, "获取值机行程失败",
                "com.norsabex.umesdk.checkin.data.s2c.S2cCheckInit",
                businessHandler);
        doBusiness(ckiInitReq, ckiInitResp);

    }

    /**
     * 把证件类型名称逐个加入证件类型选择器
     */
    static void addCertTypeOptions(CheckLoginActivity activity, List list) {
        // A null list adds nothing. Each element is cast to String, in list order, and options
        // append to any already present without removing duplicates.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                activity.certTypePicker.addOption((String) list.get(i));
            }
        }
    }

    /**
     * 根据证件类型代码获得证件类型名称，并保存到certName
     * 
     * @param code 证件类型代码
     */
    protected final String getCertTypeName(String code) {
        // Maps a code to a display name and also overwrites the certName field. For example, "PP"
        // gives 护照, and any code other than NI, TK or PP, such as "ID", gives 其他.
        if (code.equals("NI")) {
            certName = "身份证";
        } else if (code.equals("TK")) {
            certName = "客票号";
        } else if (code.equals("PP")) {
            certName = "护照";
        } else {
            certName = "其他";
        }
        return certName;
    }

    /**
     * 手机号输入框错误提示
     * 
     * @param textStatus ：0 空 ；1 位数不对
     */
    private void showPhoneError(String textStatus) {
        // Any status other than "0" is shown as a length error.
        if (textStatus.equals("0")) {
            phoneInput.setError(getString(R.string.phone_empty_error));

        } else {
            phoneInput.setError(getString(R.string.phone_length_error));
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {

        super.onResume();
    }

    /** 
     * 隐藏进度条
     */
    public final void hideProgress() {
        // Only hides the bar; onClick makes it visible before a request or jump.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 直接跳转值机行程界面
     */
    public final void jumpToCheckinInfo() {
        Intent intent = new Intent(CheckLoginActivity.this,
                CheckinfoListActvity.class);

        // checkinTravels must already hold the travel query result. With a null object or an empty
        // list, the seat screen opens without travel data and a failure toast is shown.
        if (checkinTravels != null
                && checkinTravels.getCheckinTravelInfoList().size() > 0) {
            // 把checkinTravels传给行程列表界面
            intent.putExtra("CheckinTravelInfo", checkinTravels);
            // resource 0 marks entry from this screen; CheckinfoListActvity passes 1 for the same
            // key.
            intent.putExtra("resource", 0);
            startActivity(intent);

        } else {
            Intent intent1 = new Intent(CheckLoginActivity.this, CheckInfoSelectSeats.class);
            intent1.putExtra("resource", 0);
            startActivity(intent1);
            Toast.makeText(getApplicationContext(), "获取行程失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            String ticket = ticketInput.getText().toString();
            String phone = phoneInput.getText().toString();
            boolean isCheckOK = true;
            // Both checks always run, so empty ticket and bad phone errors can show together; the
            // ticket error reuses the hint text.
            if (TextUtils.isEmpty(ticket)) {
                ticketInput.setError(ticketHint);
                isCheckOK = false;
            }
            if (TextUtils.isEmpty(phone)) {
                showPhoneError("0");
                isCheckOK = false;

            } else {
                // Exactly 11 characters are required: "1381234567" (10) or "138123456789" (12)
                // both show the length error.
                if (phone.length() != 11) {
                    showPhoneError("1");
                    isCheckOK = false;
                }
            }

            if (isCheckOK) {
                // The bar stays visible until hideProgress is called; nothing in the seat-map
                // branch below hides it.
                progressBar.setVisibility(View.VISIBLE);
                inputMethodManager.hideSoftInputFromWindow(
                        v.getWindowToken(), 0);
                // A static setting on NorsabexSdk decides whether to skip the server lookup and
                // pass ticket and phone straight to the seat screen.
                if (NorsabexSdk.jumpType == NorsabexSdk.JUMP_TO_SEAT_MAP) {
                    Intent intent1 = new Intent(this, CheckInfoSelectSeats.class);
                    intent1.putExtra("ticket", ticketInput.getText().toString());
                    intent1.putExtra("phone", phoneInput.getText().toString());
                    startActivity(intent1);
                } else {
                    // The verification code is not checked here, so an empty code is sent as an
                    // empty string.
                    C2sTravellerInfo c2sTravellerInfo = new C2sTravellerInfo();
                    c2sTravellerInfo.setCertType(certType);
                    c2sTravellerInfo.setCertNo(ticketInput.getText().toString());
                    c2sTravellerInfo.setMobile(phoneInput.getText().toString()); // 乘机人电话
                    c2sTravellerInfo.setVerifyCode(identifyingCodeInput.getText().toString());// 验证码
                    Req req = new Req("query", "300002", c2sTravellerInfo,
                            3, "");
                    // The travel reply is tagged 2 and shares businessHandler with the init reply,
                    // so the handler tells them apart by tag.
                    Resp resp = new Resp(2, "获取值机行程失败",
                            "com.norsabex.umesdk.checkin.data.s2c.S2cCheckinTravels", businessHandler);
                    doBusiness(req, resp);
                }

            }
        }
    }
}

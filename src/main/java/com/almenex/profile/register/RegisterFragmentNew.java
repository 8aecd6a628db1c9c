/*
 * Drives the phone-number verification screen, used for sign-up and, when isPasswordReset is set,
 * for password recovery. A changed number is first checked against VerifyMobile; the screen then
 * either requests an SMS code or validates the entered code. Server replies arrive in
 * onResponseSuccess or onResponseError and are matched by the request ids typeOne to typeThree.
 * lastCheckedMobile lets an unchanged number skip verification, and lastSendTime with
 * countdownHandler drives the resend countdown. A valid code opens the member-details or password
 * fragment.
 */
package com.almenex.profile.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.common.TalkingDataTracker;
import com.almenex.utils.ValidatorUtils;
import com.almenex.utils.ViewStyleUtils;
import com.almenex.utils.handler.DelayedRunner;
import com.gallalia.Common.ActionBar;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.ToastUtils;
import com.gallalia.Common.UserSession;
import com.gallalia.R;
import com.gallalia.UI.Order.InputMemberInfoFragment;
import com.gallalia.UI.fragment.ChangePwdFragmentV2;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.widget.edittext.SpaceEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFragmentNew extends BaseFragment implements View.OnClickListener {

    private View topSegmentLine;
    private LinearLayout topContent;
    private ImageView topLogoIV;
    private SpaceEditText txtMobileET;
    private View btnMobileDeleteIB;
    private EditText phoneAuthCodeET;
    private View phoneAuthCodeDeleteIB;
    private TextView btnPhoneAuthCodeTV;
    private View registerHLine1;
    private View registerHLine2;
    private View registerHLine3;
    private Button btnNext;
    private TextView btnGoToLoginTV;
    private View view;
    /**
     * Underline thickness for the input fields: 0.5dp converted to pixels in initViewState, then
     * passed to ViewStyleUtils on each focus change.
     */
    int lineWidth;
    int lineHeight;
    /**
     * Colour pair handed to ViewStyleUtils together with each field's focus state.
     */
    int tranColor;
    int accentColor;

    private DelayedRunner countdownTimer;
    private String mobileNo;
    private String presetValue;

    /**
     * Wall-clock time of the last SMS request. Its initial 0 makes the elapsed time exceed the
     * countdown, which leaves remainingSeconds at 0.
     */
    private long lastSendTime;
    /**
     * Number that last passed verification or was sent a code. A null value forces the next press
     * through VerifyMobile again.
     */
    private String lastCheckedMobile;
    /**
     * Seconds left before the send-code button re-enables. Zero or below means the button is
     * enabled.
     */
    private int remainingSeconds;

    private boolean isPasswordReset;

    /**
     * Creates the sign-up variant; isPasswordReset keeps its default of false.
     */
    public static RegisterFragmentNew newInstance(String mobileNo, String presetValueIn) {
        RegisterFragmentNew fragment = new RegisterFragmentNew();
        fragment.mobileNo = mobileNo;
        fragment.presetValue = presetValueIn;
        return fragment;
    }

    /**
     * Same as newInstance, but also sets isPasswordReset. That flag changes the title, the
     * checkType sent with the SMS request, how VerifyMobile results are read and which fragment
     * follows a valid code.
     */
    public static RegisterFragmentNew newInstanceForReset(boolean isPasswordReset, String mobileNo, String presetValueIn) {
        RegisterFragmentNew fragment = new RegisterFragmentNew();
        fragment.mobileNo = mobileNo;
        fragment.presetValue = presetValueIn;
        fragment.isPasswordReset = isPasswordReset;
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before the super call, so the page id is already set while
        // BaseFragment.onCreate runs. The same value tags the tracking events sent later.
        pageNumStr = "105";
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.register_new_layout, null);
        bindViews();
        // Must run after bindViews because it reads the views just looked up.
        initViewState();
        return view;
    }

    private void bindViews() {
        actionBar = (ActionBar) view.findViewById(R.id.actionBar);
        topLogoIV = (ImageView) view.findViewById(R.id.topLogoIV);
        topSegmentLine = view.findViewById(R.id.topSegmentLine);

        txtMobileET = (SpaceEditText) view.findViewById(R.id.txtMobileET);//手机号输入框

        btnMobileDeleteIB = view.findViewById(R.id.btnMobileDeleteIB);
        registerHLine1 = view.findViewById(R.id.registerHLine1);

        phoneAuthCodeET = (EditText) view.findViewById(R.id.phoneAuthCodeET);
        phoneAuthCodeDeleteIB = view.findViewById(R.id.phoneAuthCodeDeleteIB);
        registerHLine2 = view.findViewById(R.id.registerHLine2);
        btnPhoneAuthCodeTV = (TextView) view.findViewById(R.id.btnPhoneAuthCodeTV);//发送短信验证码
        registerHLine3 = view.findViewById(R.id.registerHLine3);

        btnNext = (Button) view.findViewById(R.id.btnNext);

        btnGoToLoginTV = (TextView) view.findViewById(R.id.btnGoToLoginTV);
        topContent = (LinearLayout) view.findViewById(R.id.register_topcontent);

        // Set listeners
        btnMobileDeleteIB.setOnClickListener(this);
        phoneAuthCodeDeleteIB.setOnClickListener(this);
        btnPhoneAuthCodeTV.setOnClickListener(this);
        btnGoToLoginTV.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        txtMobileET.setOnFocusChangeListener(focusListener);
        phoneAuthCodeET.setOnFocusChangeListener(focusListener);

        // One watcher serves both fields, because it only refreshes both clear buttons.
        txtMobileET.addTextChangedListener(mobileWatcher);
        phoneAuthCodeET.addTextChangedListener(mobileWatcher);

        actionBar.hideBottomDivider(true);
    }

    private void initViewState() {
        // Set default lines
        lineWidth   = CommonUtils.dp2pxWithContext(activity, 0.5f);
        lineHeight  = CommonUtils.dp2pxWithContext(activity, 0.5f);

        tranColor = ContextCompat.getColor(activity, R.color.tran_10);
        accentColor = ContextCompat.getColor(activity, R.color.color_f5623d);

        if (isPasswordReset) {
            actionBar.setTitle(R.string.str_435);
            topSegmentLine.setVisibility(View.GONE);
            registerHLine3.setVisibility(View.GONE);
            registerHLine2.setVisibility(View.VISIBLE);
            btnGoToLoginTV.setVisibility(View.GONE);
            view.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
            btnNext.setText(R.string.btn_Next);

            topContent.setVisibility(View.GONE);
        } else {
            topContent.setVisibility(View.VISIBLE);

            actionBar.setTitle("");
            btnGoToLoginTV.setVisibility(View.VISIBLE);
            topSegmentLine.setVisibility(View.GONE);
            registerHLine3.setVisibility(View.GONE);
            registerHLine2.setVisibility(View.VISIBLE);
            view.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
            btnNext.setText(R.string.registe_title);
        }

        // Runs last. The watcher added in bindViews fires here, so the clear buttons are refreshed
        // for the preset number.
        txtMobileET.setText(mobileNo);
    }

    /**
     * Chooses the idle label of the send button. The first requestSmsCode clears it, so every
     * later idle state shows the resend label.
     */
    private boolean isFirstSend = true;

    /**
     * Renders remainingSeconds. At 0 or below the button is enabled in the accent colour;
     * otherwise it is disabled, grey, and shows the remaining seconds in its label.
     */
    private void updateSendButton() {
        if (remainingSeconds <= 0) {
            btnPhoneAuthCodeTV.setEnabled(true);
            if (isFirstSend) {
                btnPhoneAuthCodeTV.setText(getString(R.string.ValidCode));
            } else {
                btnPhoneAuthCodeTV.setText(getString(R.string.verify_code_resend));
            }
            btnPhoneAuthCodeTV.setTextColor(ContextCompat.getColor(activity, R.color.color_f5623d));
        } else {
            btnPhoneAuthCodeTV.setEnabled(false);
            btnPhoneAuthCodeTV.setText(getString(R.string.SendedRegisterValidCode_V1, remainingSeconds));
            btnPhoneAuthCodeTV.setTextColor(ContextCompat.getColor(activity, R.color.tran_32));
        }
    }

    /**
     * Recomputes remainingSeconds from wall-clock time instead of counting on from the old value,
     * so a pause does not stretch the wait. For example, 15 seconds after a send it becomes
     * COUNTDOWN_SECONDS minus 15. Any pending tick is removed before the next is queued one second
     * out, so two tick chains never run at once.
     */
    private void startCountdown() {
        remainingSeconds = 0;

        long passedSeconds = (System.currentTimeMillis() - lastSendTime) / 1000;
        // The non-negative check stops a clock set backwards from producing a countdown longer
        // than the full period.
        if (passedSeconds >= 0 && passedSeconds < UserSession.COUNTDOWN_SECONDS)
            remainingSeconds = UserSession.COUNTDOWN_SECONDS - (int) passedSeconds;

        if (countdownHandler != null) {
            countdownHandler.removeMessages(COUNTDOWN_WHAT);
            countdownHandler.sendEmptyMessageDelayed(COUNTDOWN_WHAT, 1000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the countdown from lastSendTime after onStop dropped the pending ticks. The
        // button is redrawn straight away because the first tick is a second off.
        startCountdown();
        updateSendButton();
    }

    @Override
    public void onStop() {
        // Pending ticks are dropped here; onResume rebuilds the countdown from lastSendTime.
        if (countdownHandler != null)
            countdownHandler.removeMessages(COUNTDOWN_WHAT);

        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (countdownHandler != null) {
            // Clearing and nulling the handler turns later countdown calls into no-ops, since each
            // one checks for null.
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }

        super.onDestroy();
        if (dialog != null)
             dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
		// Clicks are ignored while a request is busy.
		if (UserSession.isBusy()) {
			return;
		}

        switch (v.getId()) {
            case R.id.btnMobileDeleteIB:
                txtMobileET.setText(null);
                txtMobileET.requestFocus();
                break;

            case R.id.phoneAuthCodeDeleteIB: {
                phoneAuthCodeET.setText(null);
                phoneAuthCodeET.requestFocus();
                break;
            }

            case R.id.btnPhoneAuthCodeTV: {
                hideKeyboard();

                // The blank check and the format check both run before any request, so an empty or
                // malformed number never reaches the server.
                if (CommonUtils.isBlank(txtMobileET.getText())) {
                    ToastUtils.showRes(activity, R.string.inputmember_emptymobile);

                    return;
                }

                if (!UserSession.isValidMobile(txtMobileET.getContentText())) {
                    ToastUtils.showRes(getActivity(), R.string.str_442);
                    return;
                }

                // A new or edited number must pass VerifyMobile first, and the true flag makes
                // that reply continue into requestSmsCode. An unchanged number goes straight to
                // the SMS request.
                if (isMobileChanged()) {
                    requestMobileVerify(true);
                } else {
                    requestSmsCode(false, false);
                }
                break;
            }

            case R.id.btnNext: {
                hideKeyboard();

                if (CommonUtils.isBlank(txtMobileET.getText())) {
                    ToastUtils.showRes(activity, R.string.inputmember_emptymobile);

                    return;
                }

                if (!UserSession.isValidMobile(txtMobileET.getContentText())) {
                    ToastUtils.showRes(getActivity(), R.string.str_442);
                    return;
                }

                // With a changed number, the code is checked only after VerifyMobile answers. The
                // false flag routes that reply to the code checks instead of sending an SMS.
                if (isMobileChanged()) {
                    requestMobileVerify(false);
                } else {
                    if (CommonUtils.isBlank(phoneAuthCodeET.getText())) {
                        ToastUtils.showRes(activity, R.string.inputmember_emptycode);

                        return;
                    }

                    // The format is checked locally, so a wrongly sized code costs no request.
                    if (!ValidatorUtils.isFourDigits(phoneAuthCodeET.getText().toString())) {
                        ToastUtils.showRes(activity, R.string.inputmember_errorformatcode);

                        return;
                    }

                    verifySmsCode();
                }
                break;
            }

            case R.id.btnGoToLoginTV:
                goBack();
                break;
        }
    }

    private void hideKeyboard() {
        UserSession.hideSoftKeyboard(activity);

        // Focus is dropped from both fields. In sign-up mode the focus listener then hides their
        // clear buttons and resets the underlines.
        txtMobileET.clearFocus();
        phoneAuthCodeET.clearFocus();
    }

    /**
     * Request ids: typeOne verifies the number, typeTwo asks for an SMS code and typeThree
     * validates the code. The response callbacks branch on these values.
     */
    private final int typeOne = 1;
    private final int typeTwo = 2;
    private final int typeThree = 3;
    /**
     * Records which button started the VerifyMobile call. True means the send-code button, so the
     * reply goes on to requestSmsCode.
     */
    private boolean voiceRequested;

    /**
     * Only stores the flag and posts the number. Everything else happens when onResponseSuccess
     * receives typeOne.
     */
    private void requestMobileVerify(boolean needVoice) {
        JSONObject jo = new JSONObject();
        try {
            voiceRequested = needVoice;
            jo.put("szMobile", txtMobileET.getContentText().trim());
            RequestInfo requestInfo = new RequestInfo(typeOne, "/client/guest/VerifyMobile/", jo, new BaseResponse(), this);
            ApiClient.sendRequest(activity, requestInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestSmsCode(boolean isSendFirst, boolean needVoice) {
        TalkingDataTracker.trackEvent(activity, pageNumStr, "001");
        phoneAuthCodeET.requestFocus();

        // The timestamp and lastCheckedMobile are recorded before the request is sent, so the
        // countdown starts at once. A failed request later calls resetCountdown, which undoes
        // this.
        lastSendTime = System.currentTimeMillis();
        lastCheckedMobile = txtMobileET.getContentText();
        startCountdown();

        isFirstSend = false;
        // Disabled immediately, because the first redraw queued by startCountdown is a second
        // away.
        btnPhoneAuthCodeTV.setEnabled(false);

        try {
            JSONObject jo = new JSONObject();
            // checkType tells the server which flow the code is for: password reset or sign-up.
            jo.put("checkType", isPasswordReset ? "getpassword" : "register");
            jo.put("mobileNo", txtMobileET.getContentText());
            jo.put("needVoiceCode", needVoice ? "1" : "0");

            RequestInfo requestInfo = new RequestInfo(typeTwo, "/client/guest/GetMobileCheckNo/", jo, new BaseResponse(), this);
            ApiClient.sendRequest(activity, requestInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void verifySmsCode() {
        TalkingDataTracker.trackEvent(activity, pageNumStr, "002");
        JSONObject jo = new JSONObject();
        try {
            jo.put("szMobile", txtMobileET.getContentText());
            jo.put("checkNo", phoneAuthCodeET.getText().toString().trim());
            RequestInfo requestInfo = new RequestInfo(typeThree, "/client/guest/ValidateSMSCheckNo/", jo, new BaseResponse(), this);
            ApiClient.sendRequest(activity, requestInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the whole host activity with the reverse transition. Both the login link and the
     * delayed exit use it.
     */
    private void goBack() {
        activity.finish();
        activity.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    /**
     * Saves the number as the default account, shows the message and closes the activity after the
     * DelayedRunner's 2000 delay. isToastShowing stops a second call from scheduling again while
     * an exit is pending; onPause or the focus listener can cancel it.
     */
    private void showResultThenExit(String message) {
        AppPreferences.putString2("DEFAULT_ACCOUNT", txtMobileET.getContentText());
        // The runner is created once, on the main looper, and reused by later calls.
        if (countdownTimer == null) {
            countdownTimer = new DelayedRunner(Looper.getMainLooper(), 2000);
            countdownTimer.setCallback(new DelayedRunner.DelayCallback() {
                @Override
                public void onDelayElapsed() {
                    isToastShowing = false;
                    goBack();
                }
            });
        }

        ToastUtils.show(activity,  TextUtils.isEmpty(message) ? getString(R.string.str_439) : message);

        if (!isToastShowing) {
            isToastShowing = true;
            countdownTimer.schedule();
        }
    }

    private void showErrorMessage(String message) {
        ToastUtils.show(activity, TextUtils.isEmpty(message) ? getString(R.string.str_438) : message);
    }

    /**
     * True when the field is empty, nothing has been verified yet, or the content differs from
     * lastCheckedMobile. For example, if a verified number has one digit edited, the next press
     * goes through VerifyMobile again.
     */
    private boolean isMobileChanged() {
        return TextUtils.isEmpty(txtMobileET.getText())
                || lastCheckedMobile == null
                || !lastCheckedMobile.equals(txtMobileET.getContentText());
    }

    @Override
    public boolean onBeforeRequest(int requestId) {
        // One loading dialog is created lazily and reused for every request. Taps outside it do
        // not dismiss it.
        if (dialog == null) {
            dialog = DialogHelper.showLoading(activity);
            dialog.setCanceledOnTouchOutside(false);
        }

        dialog.show();
        return super.onBeforeRequest(requestId);
    }

    /**
     * Zeroes both values and posts an immediate tick. The handler decrements to -1, redraws the
     * button as enabled with the resend label and schedules no further tick.
     */
    private void resetCountdown() {
        lastSendTime = 0;
        remainingSeconds = 0;

        if (countdownHandler != null) {
            countdownHandler.removeMessages(COUNTDOWN_WHAT);
            countdownHandler.sendEmptyMessage(COUNTDOWN_WHAT);
        }
    }

    @Override
    public boolean onResponseSuccess(BaseResponse baseResponse, int requestId) {
        // Only replies the server marks as successful are handled by request id. Other replies
        // just show the server message.
        if (baseResponse.isSuccess()) {
            if (requestId == typeOne) {
                // Result code 1 is read in opposite ways per mode. In reset mode any other code is
                // an error; in sign-up mode a 1 ends the screen through showResultThenExit. Both
                // branches clear lastCheckedMobile, so the number is checked again next time.
                if (isPasswordReset && baseResponse.getResultCode() != 1) {
                    lastCheckedMobile = null;
                    showErrorMessage(baseResponse.getMessage());
                } else if (!isPasswordReset && baseResponse.getResultCode() == 1) {
                    lastCheckedMobile = null;
                    showResultThenExit(baseResponse.getMessage());
                } else {
                    // Any other combination accepts the number and stores it trimmed, so an
                    // unchanged field skips VerifyMobile from then on.
                    lastCheckedMobile = txtMobileET.getContentText().trim();

                    // A send-code press continues to the SMS request. A next press repeats the
                    // code checks from onClick before validating the code.
                    if (voiceRequested) {
                        requestSmsCode(false, false);
                    } else if (CommonUtils.isBlank(phoneAuthCodeET.getText())) {
                        ToastUtils.showRes(activity, R.string.inputmember_emptycode);
                    } else if (!ValidatorUtils.isFourDigits(phoneAuthCodeET.getText().toString())) {
                        ToastUtils.showRes(activity, R.string.inputmember_errorformatcode);
                    } else {
                        verifySmsCode();
                    }
                }
            } else if (requestId == typeThree) {
                // The mobile number and the trimmed code are passed to the next fragment, which is
                // added over android.R.id.content.
                if (isPasswordReset) {
                    UserSession.addFragment(getFragmentManager(), RegisterFragmentNew.this,
                            ChangePwdFragmentV2.newInstance(txtMobileET.getContentText(), phoneAuthCodeET.getText().toString().trim()), android.R.id.content, "", true);
                } else {
                    UserSession.addFragment(getFragmentManager(), RegisterFragmentNew.this,
                            InputMemberInfoFragment.newInstance(txtMobileET.getContentText(), phoneAuthCodeET.getText().toString().trim()), android.R.id.content, "", true);
                }
            }
        } else {
            // A refused SMS request re-enables the send button at once instead of leaving the
            // countdown running.
            if (requestId == typeTwo)
                resetCountdown();

            String msg = CommonUtils.isEmpty(baseResponse.getMessage()) ? "未知错误" : baseResponse.getMessage();
            ToastUtils.show(activity, msg);
        }
        return super.onResponseSuccess(baseResponse, requestId);
    }

    @Override
    public boolean onResponseError(Throwable arg0, String arg1, int requestId) {
        // A transport failure of the SMS request also resets the countdown. Its error text is
        // shown only when non-blank.
        if (requestId == typeTwo) {
            resetCountdown();
            if (!CommonUtils.isBlank(arg1))
                ToastUtils.show(activity, arg1);
        }

        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

        return super.onResponseError(arg0, arg1, requestId);
    }

    @Override
    public boolean onFinishRequest(int requestId) {
        return super.onFinishRequest(requestId);
    }

    /**
     * Message id for countdown ticks, shared by startCountdown, resetCountdown, onStop and the
     * handler.
     */
    private final int COUNTDOWN_WHAT = 100;
    /**
     * Tied to the looper of the thread that constructs the fragment. Each tick decrements, redraws
     * and reposts itself while time remains. Because every scheduling call first removes pending
     * ticks, at most one tick is queued.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COUNTDOWN_WHAT:
                    // With remainingSeconds at 3, successive ticks show 2, then 1, then 0. At 0
                    // the button re-enables and no further tick is posted.
                    --remainingSeconds;
                    updateSendButton();

                    if (remainingSeconds > 0)
                        sendEmptyMessageDelayed(COUNTDOWN_WHAT, 1000);
                    break;
            }
        }
    };

    /**
     * True while showResultThenExit has an exit scheduled, which prevents double scheduling. It is
     * cleared on pause, on focus gain in sign-up mode, or when the exit runs.
     */
    private boolean isToastShowing;
    @Override
    public void onPause() {
        super.onPause();

        // Leaving the screen cancels a pending exit; resuming does not schedule it again.
        if (countdownTimer != null)
            countdownTimer.cancel();

        isToastShowing = false;
    }

    // Events
    private void updateClearButtons(){
        // Mobile field
        if (CommonUtils.isBlank(txtMobileET.getText()) || !txtMobileET.hasFocus()) {
            btnMobileDeleteIB.setVisibility(View.GONE);
        } else {
            btnMobileDeleteIB.setVisibility(View.VISIBLE);
        }

        // Verify-Code field
        if (CommonUtils.isBlank(phoneAuthCodeET.getText()) || !phoneAuthCodeET.hasFocus()) {
            phoneAuthCodeDeleteIB.setVisibility(View.GONE);
        } else {
            phoneAuthCodeDeleteIB.setVisibility(View.VISIBLE);
        }
    }

    TextWatcher mobileWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateClearButtons();
        }
    };

    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            // In reset mode focus changes do nothing, so there the clear buttons react only to
            // typing.
            if (!isPasswordReset) {
                // Update line status
                switch (v.getId()) {
                    case R.id.txtMobileET:
                        ViewStyleUtils.setViewHeightAndColor(registerHLine1, hasFocus, lineWidth, lineHeight, tranColor, accentColor);
                        break;

                    case R.id.phoneAuthCodeET:
                        ViewStyleUtils.setViewHeightAndColor(registerHLine2, hasFocus, lineWidth, lineHeight, tranColor, accentColor);
                        break;
                }
                updateClearButtons();

                // Cancel the pending exit
                if (hasFocus && isToastShowing) {
                    if (countdownTimer != null)
                        countdownTimer.cancel();

                    isToastShowing = false;
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}

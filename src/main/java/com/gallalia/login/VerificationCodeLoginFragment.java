/*
 * Logs a user in with a verification code sent to the phone number given at construction, shown as
 * a slide-in dialog fragment. Opening the view shows the number, assumes a code has already been
 * sent and starts a 60-second countdown that keeps the resend button disabled; each
 * CodeCountDownTimer tick lowers countdownSeconds and redraws the button. Typing a four-character
 * code submits the login (request code 8), while the resend button and the voice-call link ask for
 * a new code (request code 7). The request callbacks then restart or reset the countdown, save the
 * login, or open the third-party binding screen, whose result is passed on to the PositionListener
 * from newInstance.
 */
package com.gallalia.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.almenex.common.AppStateManager;
import com.almenex.common.TalkingDataTracker;
import com.almenex.common.dialog.DialogFactory;
import com.almenex.utils.AppLogger;
import com.almenex.utils.AlmenexUtils;
import com.almenex.widget.CountDownTimer2;
import com.gallalia.Common.ActionBar;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.BaseDialogFragment;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.UI.fragment.My.ActionCallback;
import com.gallalia.UI.fragment.My.PositionListener;
import com.gallalia.auth.OAuthApiFactory;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.GuestInfoResponse;
import com.gallalia.memberCenter.ThirdPlatfromBindActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态密码登录页面
 */
public class VerificationCodeLoginFragment extends BaseDialogFragment implements View.OnClickListener, PositionListener {


    private View line1, line2;
    private View dynamicCodeLayout;
    private EditText codeInput;
    private ImageView clearButton;
    private TextView sendCodeView;
    /**
     * Told of a successful login through onItemOpened and of a failed login response through
     * onItemClosed; may be null, and every use checks for that.
     */
    private PositionListener loginCallback;
    public static String loginStackName = "loginStackName";
    /**
     * Stays -1 unless newInstance sets it; passed back to loginCallback and to the binding screen.
     */
    private int loginType = -1;
    private Bundle pendingArgs = null;


    private OAuthApiFactory.ThirdPartyType authType;
    private String authUid;
    private String authCode;
    private BaseFragment parentFragment = null;
    private boolean pendingRequest = false;
    /**
     * Time in milliseconds when the user last confirmed a voice-code request; the starting 0 lets
     * the first request pass the 60-second throttle.
     */
    private long lastVoiceRequestTime = 0;

    /**
     * Cleared after the first successful code request.
     */
    private boolean firstSend = true;
    private CodeCountDownTimer countDownTimer;
    private long createTime = 0;
    /**
     * When true the home button dismisses with dismissAllowingStateLoss; when false it finishes
     * the hosting activity.
     */
    private boolean closeOnBack = true;

    private String phone;
    private TextView phoneHintView;
    private View scrollView;
    private View loginRoot;
    /**
     * When set, it takes over the home button completely and the closeOnBack handling is skipped.
     */
    private ActionCallback backHandler;
    private TextView voiceCallView;

    /**
     * Seconds left before a new SMS code may be requested; any value above 0 makes the send button
     * ignore clicks. startCountDown sets it to 60, each tick lowers it by one, and resetCountDown
     * sets it to 0.
     */
    private int countdownSeconds;
    /**
     * Callback, type and phone are stored in fields, and only prePageNumStr goes into the
     * arguments; a null args gets a fresh Bundle so that key can always be stored.
     */
    public static VerificationCodeLoginFragment newInstance(int type, PositionListener linster, Bundle args, String prePageNumStr, String phone) {
        VerificationCodeLoginFragment frag = new VerificationCodeLoginFragment();
        frag.loginCallback = linster;
        frag.loginType = type;
        frag.phone = phone;
        if (null == args) {
            args = new Bundle();
        }
        args.putString("prePageNumStr", prePageNumStr);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Page id later passed to TalkingDataTracker in onNextClick and requestCheckNo; it is
        // assigned before super.onCreate runs.
        pageNumStr = "102";
        super.onCreate(savedInstanceState);
        createTime = System.currentTimeMillis();
    }
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null && dialog.getWindow().getAttributes() != null) {
            // Both the window and its attributes are checked first, because the dialog may not
            // have a window yet.
            dialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogLeftRightFragmentAnimation;
        }
        return dialog;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.login_fragment_verificationcode, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        actionBar = (ActionBar) view.findViewById(R.id.actionBar);
        line1 = view.findViewById(R.id.loginHLine1);
        line2 = view.findViewById(R.id.loginHLine2);
        dynamicCodeLayout = view.findViewById(R.id.loginByDynamicCodeRL);
        sendCodeView = (TextView) view.findViewById(R.id.phoneAuthCodeTV);
        codeInput = (EditText) view.findViewById(R.id.phoneAuthCodeET);
        clearButton = (ImageView) view.findViewById(R.id.phoneAuthCodeDeleteIB);
        voiceCallView = (TextView) view.findViewById(R.id.phonecodelogin_calltv);
        scrollView = view.findViewById(R.id.login_fm_scroll_view_id);
        loginRoot = view.findViewById(R.id.loginView);
        phoneHintView = (TextView) view.findViewById(R.id.loginByDynamicCodephonetv);
        sendCodeView.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        actionBar.setTitle("");
        actionBar.setOnClickHomeListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard is hidden before any of the close paths run.
                hideSoftInput();
                if (backHandler != null) {
                    backHandler.onAction();
                } else {
                    if (closeOnBack) {
                        dismissAllowingStateLoss();
                    } else if (closeOnBack) {
                        dismiss();
                    } else {
                        activity.finish();
                    }
                }
            }
        });

        codeInput.addTextChangedListener(textWatcher);
        voiceCallView.setOnClickListener(this);
        codeInput.setOnFocusChangeListener(focusListener);
        // An 11-character number is shown in 3-4-4 groups, so "12345678901" becomes "123 4567
        // 8901"; any other length is shown as it stands, and a null phone prints as "null".
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            try {
            String prefix = phone.substring(0, 3);
            String middle = phone.substring(3, 7);
            String suffix = phone.substring(7, 11);
                phoneHintView.setText("验证码已发送至 " + (prefix + " " + middle + " " + suffix) + "");
        } catch (Exception e) {
            phoneHintView.setText("验证码已发送至 " + phone + "");
        }
        } else {
            phoneHintView.setText("验证码已发送至 " + phone + "");
        }

        showDynamicCodeLayout();
        // The hint text says the code was already sent, so the countdown starts at once;
        // startCountDown replaces this timer with a fresh 60-second one and starts it.
        countDownTimer = new CodeCountDownTimer(60000, 1000);
        startCountDown(false);
        return view;
    }

    /**
     * At zero or below, the resend text and the highlight colour are shown; otherwise the button
     * shows the seconds left in a dimmed colour.
     */
    private void updateSendButton() {
        if (countdownSeconds <= 0) {
            if (firstSend) {
                sendCodeView.setText(getString(R.string.verify_code_resend));
            } else {
                sendCodeView.setText(getString(R.string.verify_code_resend));
            }
            sendCodeView.setTextColor(ContextCompat.getColor(activity, R.color.color_f5623d));
        } else {
            sendCodeView.setText(getString(R.string.SendedRegisterValidCode_V1, countdownSeconds));
            sendCodeView.setTextColor(ContextCompat.getColor(activity, R.color.tran_32));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.logDebug("VerificationCode", "onResume:" + countdownSeconds + ":::" + stopped);
        // stopped is set by onStop or onDestroyView. If the countdown has run out, it is zeroed
        // and the button reads resend. If not, a new timer covers only the seconds left, so with
        // 23 seconds left a 23000 ms timer is started.
        if (stopped) {

            if (countdownSeconds <= 0) {
                stopped = false;
                countdownSeconds = 0;

                resetCountDown();
                sendCodeView.setText(getString(R.string.verify_code_resend));

            } else {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CodeCountDownTimer(countdownSeconds * 1000, 1000);
                countDownTimer.start();
            }
        }
    }

    /**
     * A voice request keeps the running countdown. An SMS request resets it to 60 seconds with a
     * new timer.
     */
    private void startCountDown(boolean ifVocie) {
        if (ifVocie) {
            // 语音播报时不重新倒计时
        } else {
            countdownSeconds = 60;
            countDownTimer = new CodeCountDownTimer(countdownSeconds * 1000, 1000);
            countDownTimer.start();
        }
    }

    /**
     * Set by onStop and onDestroyView and read in onResume to decide whether the countdown has to
     * be rebuilt.
     */
    boolean stopped = false;

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
        AppLogger.logDebug("VerificationCode", "onStop:" + stopped);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopped = true;
        AppLogger.logDebug("VerificationCode", "onDestroyView:" + stopped);
    }

    /**
     * Sends the phone number and the trimmed code as request code 8, with this fragment receiving
     * the callbacks. The log copy is made from params.toString(), so masking checkNo leaves the
     * params object handed to RequestInfo unchanged.
     */
    private void requestLoginByCode() {
        {
            JSONObject params = new JSONObject();
            try {
                // 所有动态验证登录请求前标记标为false
                AppPreferences.putBoolean2("registerTAG", false);
                params.put("mobile", phone);
                // 手机号+手机验证码
                params.put("checkNo", codeInput.getText().toString().trim());

                RequestInfo info = new RequestInfo(8, "/client/guest/LoginByMobileAndCheckNo/", params, new GuestInfoResponse(), this);
                ApiClient.sendRequest(activity, info);
                // 日志中不输出验证码
                JSONObject logParams = new JSONObject(params.toString());
                logParams.put("checkNo", "****");
                AppLogger.logDebug("loginByMobileAndCheckno", logParams.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Records event "004", then needs a non-empty phone and a non-blank code before it shows the
     * loading dialog and sends the login.
     */
    private void onNextClick() {
        TalkingDataTracker.trackEvent(activity, pageNumStr, "004");
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showRes(getActivity(), R.string.login_phone_hint);
        } else {
            if (checkPhoneValid()) {
                {
                    showLoadingDialog();
                    requestLoginByCode();
                }

            }
        }
    }

    /**
     * The dialog is kept in the shared dialog field so that the response and finish callbacks can
     * dismiss it.
     */
    private void showLoadingDialog() {
        dialog = DialogHelper.showLoadingText(getActivity(), getResources().getString(R.string.MSG_MYHTINNS_003));
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // A quick second tap is dropped before any case is handled.
        if (DisplayUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.phoneAuthCodeTV:
                // Taps are ignored while the countdown is still running.
                if (countdownSeconds > 0) {
                    return;
                }

                // Asks for an SMS code, with needVoiceCode "0".
                requestCheckNo(false, false);
                break;
            case R.id.phoneAuthCodeDeleteIB:
                codeInput.setText(null);
                codeInput.requestFocus();
                break;
            case R.id.phonecodelogin_calltv:
                // 两次语音验证码请求至少间隔60秒
                if (System.currentTimeMillis() - lastVoiceRequestTime > 60 * 1000) {
                    DialogFactory.getInstance().showTwoTextButtons(activity,
                            null, "语音验证码", "我们将通过语音播报验证码，请接听", "取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }

                            }, "准备接听",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Asks for a voice code; the timestamp is stored only once the
                                    // user confirms.
                                    requestCheckNo(true, true);
                                    dialog.dismiss();
                                    lastVoiceRequestTime = System.currentTimeMillis();
                                }
                            }).show();

                } else {
                    ToastUtils.show(activity, "请勿频繁操作，60秒后再试");

                }

                break;

            default:
                break;
        }
    }

    private void showDynamicCodeLayout() {
        dynamicCodeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Checks the code field, not the phone: a blank code shows the msg_135 toast and returns
     * false.
     */
    public boolean checkPhoneValid() {
        boolean flag = true;
        if (CommonUtils.isBlank(codeInput.getText())) {
            flag = false;
            ToastUtils.showRes(activity, R.string.msg_135);
        }
        return flag;
    }

    /**
     * When focus arrives, both underlines are first drawn unfocused at 0.5 dp, and then only the
     * underline for the focused view is redrawn in the focus colour. The clear button is updated
     * whether focus is gained or lost.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                int height = CommonUtils.dp2pxWithContext(activity, 0.5f);
                int width = CommonUtils.dp2pxWithContext(activity, 0.5f);
                int strokeColor = ContextCompat.getColor(activity,
                        R.color.tran_10);
                int strokeColorFocused = ContextCompat.getColor(activity,
                        R.color.color_f5623d);
                AlmenexUtils.setViewHeightAndColor(line1, false, height, width,
                        strokeColor, strokeColorFocused);
                AlmenexUtils.setViewHeightAndColor(line2, false, height, width,
                        strokeColor, strokeColorFocused);
                switch (v.getId()) {
                    case R.id.txtAccount:
                        AlmenexUtils.setViewHeightAndColor(line1, true, height, width,
                                strokeColor, strokeColorFocused);
                        break;
                    case R.id.phoneAuthCodeET:
                        AlmenexUtils.setViewHeightAndColor(line2, true, height, width,
                                strokeColor, strokeColorFocused);
                        break;
                }
            }
            updateClearButton();
        }
    };

    /**
     * The clear button shows only while the code field has focus and holds non-blank text.
     */
    private void updateClearButton() {
        if (CommonUtils.isBlank(codeInput.getText()) || !codeInput.hasFocus()) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateClearButton();
            // Submits on its own once the trimmed text is exactly 4 characters: typing the fourth
            // digit sends the login, a fifth character (length 5) does not, and a pasted "1234 "
            // trims to 4 and does. The two preferences are written before the check.
            if (null != s && !TextUtils.isEmpty(s) && s.toString().trim().length() == 4) {
                AppPreferences.putString2("imhz_relogin", "0");
                AppPreferences.putSecondaryString("register_mobile", phone);
                if (checkPhoneValid()) {
                    onNextClick();
                }
            }

        }
    };

    /**
     * ifIntent picks voice ("1") or SMS ("0") delivery and is saved in voiceMode, so the success
     * response knows whether to restart the countdown.
     */
    private void requestCheckNo(boolean isVoice, boolean ifIntent) {
        TalkingDataTracker.trackEvent(activity, pageNumStr, "001");
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showRes(activity, R.string.login_phone_hint);
            return;
        }
        voiceMode = ifIntent;
        try {
            JSONObject params = new JSONObject();
            params.put("checkType", "CheckNoLogin");
            params.put("mobileNo", phone.trim());
            params.put("needVoiceCode", ifIntent ? "1" : "0");

            RequestInfo info = new RequestInfo(7, "/client/guest/GetMobileCheckNo/", params, new BaseResponse(),
                    this);
            ApiClient.sendRequest(activity, info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True while the last code request asked for a voice call; it makes startCountDown leave the
     * countdown running.
     */
    boolean voiceMode = false;

    /**
     * Only code requests (7) show the plain loading dialog here; the login request shows its own
     * through showLoadingDialog.
     */
    @Override
    public boolean onBeforeRequest(int requestCode) {
        switch (requestCode) {
            case 7:
                dialog = DialogHelper.showLoading(activity);
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
                break;

            default:
                break;
        }
        return super.onBeforeRequest(requestCode);
    }

    /**
     * Sets the seconds to zero so the send button accepts taps again. The cancel is guarded, so a
     * missing timer or a failing cancel is only logged.
     */
    private void resetCountDown() {

        AppLogger.logDebug("VerificationCode", "checkNoError0:");
        countdownSeconds = 0;
        try {
            countDownTimer.cancel();
        } catch (Exception e) {
            AppLogger.logDebug("VerificationCode", "checkNoError:" + e);
        }
    }

    /**
     * The loading dialog is closed first for every request code. For code 7, a failed result
     * resets the countdown so the user can retry at once, and a success moves focus to the code
     * field and restarts the countdown unless it was a voice request.
     */
    @Override
    public boolean onResponseSuccess(BaseResponse response, int requestCode) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (requestCode == 7) {
            if (!response.isSuccess()) {
                resetCountDown();
                ToastUtils.show(activity, response.getMessage());
            } else {
                firstSend = false;
                codeInput.requestFocus();

                startCountDown(voiceMode);
            }

            return super.onResponseSuccess(response, requestCode);

        }
        //以下是登录
        if (requestCode != 5 && response.isSuccess()) {

            AppPreferences.putBoolean2("should_show_redbag_desc", false);

            if (response.getResultCode() == 0) {

                AppStateManager.setCheckEnabled(false);

                // 保存登录信息
                saveLoginInfo();

            } else if (response.getResultCode() == 40001 || response.getResultCode() == 40002 || response.getResultCode() == 40003) {
                // 跳转到第三方绑定界面


                goThirdPartyBind();
                return true;

            }

            return super.onResponseSuccess(response, requestCode);
        }

        // An unsuccessful response with any code other than 5 shows the server message and reports
        // the failure to loginCallback with loginType.
        if (requestCode != 5) {
            ToastUtils.show(activity, response.getMessage());
            if (loginCallback != null) {
                loginCallback.onItemClosed(loginType);
            }
            return super.onResponseSuccess(response, requestCode);
        }
        return super.onResponseSuccess(response, requestCode);
    }

    /**
     * Tells loginCallback of the success first, then stores the phone as the default account and
     * turns on auto-login.
     */
    private void saveLoginInfo() {
        onItemOpened(loginType);
        AppPreferences.putString2("DEFAULT_ACCOUNT", phone);
        AppPreferences.putBoolean2("AUTO_LOGIN", true);

    }

    /**
     * For code requests the countdown is reset so resend is possible again, and a non-blank error
     * text is shown; the dialog is closed for every request code.
     */
    @Override
    public boolean onResponseError(Throwable error, String content, int requestCode) {

        if (requestCode == 7) {
            resetCountDown();
            if (!CommonUtils.isBlank(content)) {
                ToastUtils.show(activity, content);
            }
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        return super.onResponseError(error, content, requestCode);
    }

    @Override
    public boolean onFinishRequest(int requestCode) {
        // A last dismiss, because onFinishRequest runs whether the request succeeded or failed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        return super.onFinishRequest(requestCode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed while DisplayUtils says it should be blocked; otherwise the
        // base class handles it.
        if (DisplayUtils.shouldBlockBackKey() && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * An inner class, so each tick changes the fragment's own countdownSeconds. With a 1000 ms
     * interval, the count drops about once a second.
     */
    class CodeCountDownTimer extends CountDownTimer2 {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Redraws the button once more; it shows resend as soon as countdownSeconds has reached
         * zero.
         */
        @Override
        public void onFinish() {
            updateSendButton();

        }

        @Override
        public void onTick(long millisUntilFinished) {
            --countdownSeconds;

            updateSendButton();
        }
    }

    /**
     * Passes loginType and the stored third-party auth fields to the binding screen; the result
     * comes back in onActivityResult under request code 232.
     */
    private void goThirdPartyBind() {
        Intent intent = new Intent(activity, ThirdPlatfromBindActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", loginType);
        bundle.putSerializable("auth_type", this.authType);
        bundle.putString("uid", this.authUid);
        bundle.putString("auth_Code", this.authCode);
        intent.putExtras(bundle);
        startActivityForResult(intent, 232);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The timer is cancelled inside a guard so a missing timer cannot break teardown, and any
        // open dialog is closed.
        try {
            countDownTimer.cancel();
        } catch (Exception e) {
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    /**
     * Forwards to loginCallback when one was given.
     */
    @Override
    public void onItemOpened(int position) {
        if (loginCallback != null)
            loginCallback.onItemOpened(position);
    }

    /**
     * Only closes the dialog; unlike onItemOpened, nothing is forwarded to loginCallback.
     */
    @Override
    public void onItemClosed(int position) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The dialog is closed first. For 232, ThirdPlatLoginfromStatus reports position 5 and
     * ThirdPlatfromStatus position 4, and both are reported if both flags are set. For 233,
     * dynamisPassword reports position 7.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.logError("h5", "login  request code=" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (requestCode == 232) {

            if (data != null && data.getExtras() != null) {
                if (data.getExtras().getBoolean("ThirdPlatLoginfromStatus")) {
                    onItemOpened(5);
                }
                if (data.getExtras().getBoolean("ThirdPlatfromStatus")) {
                    // 第三方登录
                    onItemOpened(4);
                }
            }
        } else if (requestCode == 233) {
            if (data != null && data.getExtras() != null) {
                if (data.getExtras().getBoolean("dynamisPassword")) {
                    onItemOpened(7);
                }
            }
        }
    }

}

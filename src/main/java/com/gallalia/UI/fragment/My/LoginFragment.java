/*
 * Shows a login screen styled as a dialog. It flips between a verification-code view and a
 * password view, and third-party sign-in sits below them. Every successful route ends in
 * onItemOpened, which runs a privacy check on the top activity. Once that passes, it records the
 * logged-in state, sends a broadcast and gives the position number to the caller's
 * PositionListener, then dismisses the fragment if dismissOnFinish is set. Network callbacks for
 * the child views' requests open and close a loading dialog and pass responses to onLoginResult.
 * Results from the register, reset, dynamic-password and bind activities come back through
 * onActivityResult, keyed by request code.
 */
package com.gallalia.UI.fragment.My;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.almenex.common.AppStateManager;
import com.almenex.common.TalkingDataTracker;
import com.almenex.customview.PrivacyPopup;
import com.almenex.main.LoginActivity;
import com.almenex.utils.AppLogger;
import com.almenex.utils.WebPageLauncher;
import com.vellavan.NimUtils;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.BaseDialogFragment;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.MyApplication;
import com.gallalia.Common.ToastUtils;
import com.gallalia.Common.UserSession;
import com.gallalia.R;
import com.gallalia.auth.OAuthApiFactory;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.entity.AppEntity;
import com.gallalia.jpush.PushTokenRegistrar;
import com.gallalia.login.VerificationCodeLoginFragment;
import com.gallalia.login.view.PasswordCodeView;
import com.gallalia.login.view.ThridPlatformView;
import com.gallalia.login.view.VerficationCodeView;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;
import com.gallalia.memberCenter.RegisterFragmentActivity;
import com.gallalia.memberCenter.ThirdPlatfromBindActivity;

/**
 * 统一登录页面
 */
public class LoginFragment extends BaseDialogFragment implements View.OnClickListener, PositionListener, PasswordCodeView.PasswordCodeListener {

    /**
     * Built in code in onCreateView and added as the flipper's first child, so showPrevious
     * returns to it; onDestroyView sets it to null, which is why other code checks it for null
     * first.
     */
    private VerficationCodeView verificationCodeView;
    /**
     * Second flipper child, reached with showNext; this fragment acts as its PasswordCodeListener.
     */
    private PasswordCodeView passwordCodeView;
    private ViewFlipper loginFlipper;
    /**
     * Label of the mode toggle, which holds the name of the other mode. onClick and
     * onActivityResult read its text to tell which view is showing, so its wording must match the
     * string checks exactly.
     */
    private TextView flipperText;
    private ThridPlatformView thirdPlatformView;
    private TextView welcomeNoticeText;
    private ImageView leftButton;
    /**
     * Set only by newInstance and run only when the back arrow dismisses a fragment that is not
     * hosted in LoginActivity.
     */
    private ActionCallback callback;
    /**
     * Receives the final position from onDialogAction, or onItemClosed(type) after a failed login;
     * every use checks it for null first.
     */
    private PositionListener listener;
    /**
     * Starts at -1 unless a factory sets it. It is passed to the register and bind pages and used
     * as the position when autoLogin completes a normal login. onThirdPartyResult overwrites it
     * with the bind request code.
     */
    private int type = -1;
    private Bundle bundle = null;
    /**
     * 当前fragment的子fragment
     */
    private BaseFragment childFragment = null;


    // 第三方登录部分
    private View thirdPartyBottomLayout;
    /**
     * Filled by onThirdPartyResult and read by startThirdPlatformBind, including when
     * onLoginResult starts a bind for result codes 40001 to 40003.
     */
    private OAuthApiFactory.ThirdPartyType thirdPartyType;
    private String uid, authCode;

    private boolean autoLoginEnabled = false;
    /**
     * Request codes sent with startActivityForResult and matched in onActivityResult; each code
     * decides which result extras are read.
     */
    private final static int REQUEST_LOGIN = 234;
    private final static int REQUEST_DYNAMIP_PASSWORD = 233;
    private final static int REQUEST_WEIXINLOGIN = 232;
    /**
     * Set only by newInstanceWithSource. startRegister forwards it only when it equals
     * HotelDetail, while onForgetPassword forwards it as it is, even when null.
     */
    private String source;
    // source来源  如果是酒店详情会传给注册页面

    private final static int REQUEST_CHANGE_PASSWORD = 198;
    /**
     * When true, a finished login and the confirm dialog dismiss this fragment. When false,
     * onDialogAction leaves it open and the confirm dialog finishes the host activity instead.
     * Only newInstance can set it to false.
     */
    private boolean dismissOnFinish = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the page number is already set when the base onCreate
        // runs.
        pageNumStr = "101";
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Switches the window animation to a left-right slide, but only when the dialog has a
        // window with attributes.
        if (dialog.getWindow() != null && dialog.getWindow().getAttributes() != null) {
            dialog.getWindow().getAttributes().windowAnimations =
                    R.style.MyDialogLeftRightFragmentAnimation;
        }

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // view is assigned before the base onCreateView is called, so that call sees the inflated
        // layout.
        view = inflater.inflate(R.layout.login_fragment, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        loginFlipper = (ViewFlipper) view.findViewById(R.id.login_viewflipper);
        thirdPartyBottomLayout = view.findViewById(R.id.layoutThridParty_bottom);
        flipperText = (TextView) view.findViewById(R.id.login_flippertv);
        thirdPlatformView = (ThridPlatformView) view.findViewById(R.id.register_thridplatform);
        welcomeNoticeText = (TextView) view.findViewById(R.id.login_welcomenotice);
        leftButton = (ImageView) view.findViewById(R.id.login_leftbtn);

        flipperText.setOnClickListener(this);
        leftButton.setOnClickListener(this);

        // The verification view is added first, which makes it the flipper's starting child. The
        // toggle relies on this order: showNext goes to the password view and showPrevious goes
        // back.
        verificationCodeView = new VerficationCodeView(activity);
        verificationCodeView.setListener(createVerificationCodeListener());
        passwordCodeView = new PasswordCodeView(activity);
        passwordCodeView.setListener(this);
        loginFlipper.addView(verificationCodeView);
        loginFlipper.addView(passwordCodeView);
        thirdPlatformView.attachActivity(activity);
        // Clears the remembered account each time the view is created. After this, the
        // DEFAULT_ACCOUNT prefill in onClick and onActivityResult only runs if something writes a
        // new value.
        AppPreferences.putString2("DEFAULT_ACCOUNT", "");

        // A bind requirement starts the bind activity, and a direct success goes through
        // onItemOpened(-1). Starting QQ or Weixin sign-in stops pending handler messages in both
        // login views.
        thirdPlatformView.setListener(new ThridPlatformView.ThirdPlatformListener() {

            @Override
            public void onBindRequired(int requestCode, OAuthApiFactory.ThirdPartyType thirdType, String tuid, String authcode) {
                onThirdPartyResult(requestCode, thirdType, tuid, authcode);
            }

            @Override
            public void onLoginSuccess() {
                onItemOpened(-1);
            }

            @Override
            public void onQqLoginStart() {
                if (verificationCodeView != null)
                    verificationCodeView.destoryHandlerMsg();
                if (passwordCodeView != null)
                    passwordCodeView.destoryHandlerMsg();
            }

            @Override
            public void onWeixinLoginStart() {
                if (verificationCodeView != null)
                    verificationCodeView.destoryHandlerMsg();
                if (passwordCodeView != null)
                    passwordCodeView.destoryHandlerMsg();
            }
        });

        return view;
    }


    /**
     * 第三方登录后进入绑定流程
     */
    private void onThirdPartyResult(int requestCode, OAuthApiFactory.ThirdPartyType thirdType, String tuid, String authcode) {
        // Stores the values in fields because startThirdPlatformBind takes no parameters and may
        // also be called later from onLoginResult.
        type = requestCode;
        thirdPartyType = thirdType;
        uid = tuid;
        authCode = authcode;

        startThirdPlatformBind();
    }

    /**
     * 启动第三方账号绑定页面
     */
    private void startThirdPlatformBind() {
        // Puts type, auth_type, uid and auth_Code into the intent. The result comes back under
        // REQUEST_WEIXINLOGIN whatever the platform.
        Intent intent = new Intent(activity, ThirdPlatfromBindActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putSerializable("auth_type", thirdPartyType);
        bundle.putString("uid", uid);
        bundle.putString("auth_Code", authCode);
        intent.putExtras(bundle);

        startActivityForResult(intent, REQUEST_WEIXINLOGIN);

    }

    /**
     * 实例化登录界面
     */
    public static LoginFragment newInstance(int type, PositionListener listener,
                                            ActionCallback callback, Bundle bundle, boolean dismissOnFinish, String prePageNum) {
        // Listener, callback and flags are stored as plain fields; only prePageNumStr goes into
        // the arguments Bundle, and a null bundle is replaced with a new one.
        LoginFragment loginFragment = new LoginFragment();
        loginFragment.listener = listener;
        loginFragment.callback = callback;
        loginFragment.type = type;
        loginFragment.dismissOnFinish = dismissOnFinish;
        if (null == bundle) {
            bundle = new Bundle();
        }

        bundle.putString("prePageNumStr", prePageNum);
        loginFragment.setArguments(bundle);

        return loginFragment;
    }

    /**
     * 统一登录入口
     */
    public static LoginFragment newInstanceWithPrePage(int type, PositionListener listener,
                                                       Bundle bundle, String prePageNum) {
        // Like newInstance, but with no callback, and dismissOnFinish keeps its default of true.
        LoginFragment loginFragment = new LoginFragment();
        loginFragment.listener = listener;
        loginFragment.type = type;

        if (null == bundle) {
            bundle = new Bundle();
        }
        bundle.putString("prePageNumStr", prePageNum);
        loginFragment.setArguments(bundle);
        return loginFragment;
    }

    public static LoginFragment newInstanceWithSource(int type, PositionListener listener,
                                                      Bundle bundle, String pSource, String prePageNum) {
        // Also records pSource for the register and forgot-password pages.
        LoginFragment loginFragment = new LoginFragment();
        loginFragment.listener = listener;
        loginFragment.type = type;
        loginFragment.source = pSource;

        if (null == bundle) {
            bundle = new Bundle();
        }
        bundle.putString("prePageNumStr", prePageNum);
        loginFragment.setArguments(bundle);
        return loginFragment;
    }


    @Override
    public void onClick(View v) {
        // Once a user is logged in, every click is ignored.
        if (UserSession.isLoggedIn()) {
            return;
        }
        switch (v.getId()) {
            case R.id.login_flippertv:
                // Stops pending handler messages in both views before flipping. Because the label
                // names the mode the tap switches to, the password-login text means the
                // verification view is showing now.
                setTDPageInfo("101");
                hideSoftInput();
                if (verificationCodeView != null) {
                    verificationCodeView.destoryHandlerMsg();
                }
                if (passwordCodeView != null) {
                    passwordCodeView.destoryHandlerMsg();
                }
                //判断是-->密码登录
                if ("密码登录".equals(flipperText.getText().toString())) {
                    // Going to password mode: slides in from the right with showNext and fills in
                    // the remembered account when it is not empty.
                    if (thirdPlatformView != null) {
                        thirdPlatformView.refreshPWD(false);
                    }
                    flipperText.setText("验证码登录");

                    loginFlipper.setInAnimation(activity, R.anim.umeng_fb_slide_in_from_right);
                    loginFlipper.setOutAnimation(activity, R.anim.umeng_fb_slide_out_from_left);
                    loginFlipper.showNext();

                    if (!TextUtils.isEmpty(AppPreferences.getString2("DEFAULT_ACCOUNT", "")))
                        passwordCodeView.setPhoneAccount(AppPreferences.getString2("DEFAULT_ACCOUNT", ""));
                    thirdPlatformView.setPageNumStr("101");
                }
                //判断是-->验证码登录
                else {
                    // Going back to verification mode: the page info becomes 100 and the slide
                    // runs the other way with showPrevious.
                    setTDPageInfo("100");
                    hideSoftInput();
                    if (thirdPlatformView != null) {
                        thirdPlatformView.refreshPWD(true);
                    }
                    flipperText.setText("密码登录");

                    loginFlipper.setInAnimation(activity, R.anim.umeng_fb_slide_in_from_left);
                    loginFlipper.setOutAnimation(activity, R.anim.umeng_fb_slide_out_from_right);
                    loginFlipper.showPrevious();

                    if (!TextUtils.isEmpty(AppPreferences.getString2("DEFAULT_ACCOUNT", "")))
                        verificationCodeView.setPhoneAccount(AppPreferences.getString2("DEFAULT_ACCOUNT", ""));
                    thirdPlatformView.setPageNumStr("100");
                }
                break;
            case R.id.login_leftbtn:
                // Inside LoginActivity the back arrow closes the whole activity. Otherwise it
                // hides the keyboard and runs the callback, and an exception from the callback
                // does not stop the dismiss.
                if (activity instanceof LoginActivity) {
                    activity.finish();
                } else {
                    hideSoftInputManager();
                    try {
                        if (callback != null)
                            callback.onAction();
                    } catch (Exception e) {
                    }
                    dismiss();
                }
                break;
        }
    }

    @Override
    public boolean onBeforeRequest(int requestCode) {
        // Request codes 3 and 6 show a loading dialog before the request starts; the success,
        // error and finish callbacks each close it again.
        switch (requestCode) {
            case 3:
            case 6:
                dialog = DialogHelper.showLoading(activity);
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
                break;
        }
        return super.onBeforeRequest(requestCode);
    }

    @Override
    public boolean onResponseSuccess(BaseResponse data, int requestCode) {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // Request 3 with result code 1 shows the server message in a confirm dialog, and its
        // button either dismisses or finishes, depending on dismissOnFinish. Request 3 with any
        // other result code does nothing here. Request 5 goes only to the base class. Every other
        // code is handled as a login response.
        if (requestCode == 3) {
            if (data.getResultCode() == 1) {
                com.almenex.common.dialog.DialogHelper.showConfirm(activity, null, data.getMessage(), "编辑个人资料", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dismissOnFinish) {
                            dismiss();
                        } else {
                            activity.finish();
                        }
                    }
                }).show();
            }
        } else if (requestCode != 5) {
            onLoginResult(data);
        }
        return super.onResponseSuccess(data, requestCode);
    }

    /**
     * 统一登录 正常登录逻辑
     */
    private void autoLogin() {
        // Uses the stored type as the position, so a fragment created with type -1 reports -1
        // unless a third-party result changed type first.
        onItemOpened(type);
        AppPreferences.putBoolean2("AUTO_LOGIN", true);
    }

    @Override
    public boolean onResponseError(Throwable error, String msg, int requestCode) {
        // Only request 7 shows the error text as a toast, and only when the text is not blank; the
        // loading dialog is closed for every code.
        if (requestCode == 7) {
            if (!CommonUtils.isBlank(msg))
                ToastUtils.show(activity, msg);
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        return super.onResponseError(error, msg, requestCode);
    }

    @Override
    public boolean onFinishRequest(int requestCode) {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        return super.onFinishRequest(requestCode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back consumes the key and dismisses directly, without running the callback that the back
        // arrow runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            dismiss();
            return true;
        }
        ret = super.onKeyDown(keyCode, event);
        return ret;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Closes any loading dialog still open after the base teardown.
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    @Override
    public void onItemOpened(final int position) {
        // Every success path ends here. The popup is tied to the current top activity, and
        // onLoginSuccess runs only when the user passes the privacy check; closing the popup does
        // nothing.
        PrivacyPopup pop = new PrivacyPopup(MyApplication.getInstance().getTopActivity(), 1, new PrivacyPopup.PrivacyCallback() {
            @Override
            public void onPrivacyPassed() {
                onLoginSuccess(position);
            }

            @Override
            public void onPrivacyClosed() {

            }
        });
        // With no top activity the check does not run, so onLoginSuccess is not called for this
        // position.
        if (MyApplication.getInstance().getTopActivity() != null)
            pop.checkPrivacy();

    }

    private void onLoginSuccess(int requestCode) {
        // Marks isLogin, registers push info, closes IM notifications and sends broadCastHzlogin,
        // then reports the position through onDialogAction with no dialog to close.
        AppLogger.logDebug("登陆成功", "统一接收");
        ToastUtils.showCustomToast(activity, getString(R.string.str_437));//登陆成功
        AppPreferences.putTertiaryString("isLogin", "1");
        pushLoginInfo(activity);
        NimUtils.closeImNotifications();
        activity.sendBroadcast(new Intent("broadCastHzlogin"));
        onDialogAction(null, requestCode);
    }

    public static void pushLoginInfo(Activity context) {
        // Static and needs only an Activity; handleResponse is called with a null Intent.
        PushTokenRegistrar registrar = new PushTokenRegistrar(context);
        registrar.handleResponse((Intent) null);
    }

    /**
     * 关闭对话框并通知登录结果
     */
    private void onDialogAction(DialogInterface dialog, int which) {
        if (dialog != null)
            dialog.dismiss();
        // The listener gets the position as the which argument, for example 3 after a login
        // reported by the register page.
        if (listener != null) {
            // The web cookies are dropped only when a listener exists, and before that listener is
            // told the position.
            UserSession.clearSessionData(activity);
            listener.onItemOpened(which);
        }

        // dismissAllowingStateLoss lets the dismiss go ahead even after the host state has been
        // saved.
        if (dismissOnFinish)
            dismissAllowingStateLoss();
    }

    @Override
    public void onItemClosed(int position) {
        // A child page closing only closes the loading dialog; this fragment stays open.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        AppLogger.logError("h5", "login  request code=" + requestCode);

        super.onActivityResult(requestCode, resultCode, data);

        // Any loading dialog is closed before the result is handled.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // From the register page, loginStatus gives position 3 and RegisterStatus gives position
        // 2; both fire if both are true.
        if (requestCode == REQUEST_LOGIN) {
            if (data != null && data.getExtras() != null) {

                if (data.getExtras().getBoolean("loginStatus")) {
                    onItemOpened(3);
                }
                if (data.getExtras().getBoolean("RegisterStatus")) {
                    onItemOpened(2);
                }

                // If the password view is showing, flips back to the verification view. A
                // non-blank returned mobile then replaces whatever account was filled in.
                String mobile = data.getExtras().getString("mobile");
                //当前为密码登录时切回验证码登录界面
                if ("验证码登录".equals(flipperText.getText().toString())) {
                    if (thirdPlatformView != null) {
                        thirdPlatformView.refreshPWD(true);
                    }
                    flipperText.setText("密码登录");
                    loginFlipper.setInAnimation(activity, R.anim.umeng_fb_slide_in_from_left);
                    loginFlipper.setOutAnimation(activity, R.anim.umeng_fb_slide_out_from_right);
                    loginFlipper.showPrevious();

                    if (!TextUtils.isEmpty(AppPreferences.getString2("DEFAULT_ACCOUNT", "")))
                        verificationCodeView.setPhoneAccount(AppPreferences.getString2("DEFAULT_ACCOUNT", ""));
                }
                if (!CommonUtils.isBlank(mobile) && verificationCodeView != null) {
                    verificationCodeView.setPhoneAccount(mobile);
                }
            }
        } else if (requestCode == REQUEST_CHANGE_PASSWORD) {
            // From the modify-password page, ThirdPlatfromStatus gives 4 and RegisterStatus gives
            // 2. ChangePassword only fills in the returned mobile and does not log in.
            AppLogger.logError("wx", ">>>requestCode == 198>>");
            if (data != null && data.getExtras() != null) {
                if (data.getExtras().getBoolean("ThirdPlatfromStatus")) {
                    onItemOpened(4);
                }
                if (data.getExtras().getBoolean("RegisterStatus")) {
                    onItemOpened(2);
                }
                if (data.getExtras().getBoolean("ChangePassword")) {
                    String mobile = data.getExtras().getString("mobile");
                    if (!CommonUtils.isBlank(mobile) && verificationCodeView != null) {
                        verificationCodeView.setPhoneAccount(mobile);
                    }
                }
            }
        } else if (requestCode == REQUEST_DYNAMIP_PASSWORD) {
            // A true dynamisPassword flag gives position 7.
            if (data != null && data.getExtras() != null) {
                if (data.getExtras().getBoolean("dynamisPassword")) {
                    onItemOpened(7);
                }
            }
        } else if (requestCode == REQUEST_WEIXINLOGIN) {
            // From the bind page, ThirdPlatLoginfromStatus gives 5 and ThirdPlatfromStatus gives
            // 4.
            if (data != null && data.getExtras() != null) {
                if (data.getExtras().getBoolean("ThirdPlatLoginfromStatus")) {
                    onItemOpened(5);
                }
                if (data.getExtras().getBoolean("ThirdPlatfromStatus")) {
                    onItemOpened(4);
                }
            }
        }

    }

    /**
     * 启动注册页面
     *
     * @param mobile 手机号码
     */
    private void startRegister(String mobile) {
        // The mobile is trimmed only when it is not empty, and source is forwarded only for
        // HotelDetail. This page's number becomes the next page's prePageNumStr, and the result
        // returns under REQUEST_LOGIN.
        Intent intent = new Intent(activity, RegisterFragmentActivity.class);
        if (!CommonUtils.isEmpty(mobile)) {//登录的时候过来的 自带手机号码
            intent.putExtra("loginMobile", mobile.trim());
        }
        intent.putExtra("type", type);

        if (!TextUtils.isEmpty(source) && source.equals("HotelDetail")) {
            intent.putExtra("source", source);
        }

        intent.putExtra("prePageNumStr", this.pageNumStr);
        startActivityForResult(intent, REQUEST_LOGIN);
        activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    /**
     * 验证码登录视图的回调
     */
    public VerficationCodeView.VerifyCodeListener createVerificationCodeListener() {
        // When a code is sent, this opens VerificationCodeLoginFragment as a child and passes its
        // onItemOpened back to this fragment, so code login ends in the same privacy check and
        // success steps.
        return new VerficationCodeView.VerifyCodeListener() {

            @Override
            public void onSubmitStart() {

                hideSoftInput();

            }

            @Override
            public void onRegisterRequested(String mobile) {
                startRegister(mobile);
            }


            @Override
            public void onCodeSent(final String tel) {
                // Returns early when the fragment is not added, before the child fragment manager
                // or activity is used.
                if (!isAdded())
                    return;

                TalkingDataTracker.trackEvent(activity, "101", "003");
                VerificationCodeLoginFragment verfication = VerificationCodeLoginFragment.newInstance(1, new PositionListener() {

                    @Override
                    public void onItemOpened(int position) {

                        LoginFragment.this.onItemOpened(position);
                    }

                    @Override
                    public void onItemClosed(int position) {



                    }
                }, null, pageNumStr, tel);

                if (getChildFragmentManager() != null) {
                    getChildFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_in_right)
                            .add(verfication, VerificationCodeLoginFragment.class.getSimpleName())
                            .commitAllowingStateLoss();
                }
            }
        };
    }

    @Override
    public void onForgetPassword(String loginname) {
        // A non-blank ForgetPasswordUrl opens that web page. Otherwise RegisterFragmentActivity
        // opens in modify-password mode and reports back under REQUEST_CHANGE_PASSWORD.
        if (AppEntity.GetInstance() != null
                && !CommonUtils.isBlank(AppEntity.GetInstance().ForgetPasswordUrl)) {
            WebPageLauncher.startWebActivity(getActivity(), MemberCenterWebViewActivity.FRAGMENT_KIND_WEB,
                    AppEntity.GetInstance().ForgetPasswordUrl, "忘记密码", pageNumStr);
        } else {
            //忘记密码
            Intent intent = new Intent(activity, RegisterFragmentActivity.class);
            intent.putExtra("loginMobile", loginname);
            intent.putExtra("source", source);
            intent.putExtra("isModifyPwd", true);
            startActivityForResult(intent, REQUEST_CHANGE_PASSWORD);
        }
    }

    @Override
    public void onLoginLimit() {
        dismiss();
    }

    @Override
    public void onRegister(String loginname) {
        startRegister(loginname);
    }

    @Override
    public void onLoginResult(BaseResponse data) {

        // Any success sets should_show_redbag_desc to false. Result code 0 turns off the state
        // check and logs in with position type, and codes 40001 to 40003 start the bind page.
        // Other success codes do nothing more.
        if (data != null && data.isSuccess()) {

            AppPreferences.putBoolean2("should_show_redbag_desc", false);
            if (data.getResultCode() == 0) {
                AppStateManager.setCheckEnabled(false);
                autoLogin();
            }
            //需要绑定第三方账号
            else if (data.getResultCode() == 40001 || data.getResultCode() == 40002 || data.getResultCode() == 40003) {
                startThirdPlatformBind();
            }
        }
        //登录失败
        else {
            // A null or failed response shows any message as a toast and reports
            // onItemClosed(type) to the listener.
            if (data != null && !TextUtils.isEmpty(data.getMessage())) {
                ToastUtils.show(activity, data.getMessage());
            }
            if (listener != null) {
                listener.onItemClosed(type);
            }
        }
    }


    @Override
    public void onLoginStart() {
        hideSoftInput();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending handler messages in both views are stopped whenever the page pauses.
        if (verificationCodeView != null)
            verificationCodeView.destoryHandlerMsg();
        if (passwordCodeView != null)
            passwordCodeView.destoryHandlerMsg();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners are removed and references set to null so the views cannot call back after the
        // view is gone. thirdPlatformView keeps its reference and is released through onDestory.
        if (verificationCodeView != null) {
            verificationCodeView.setListener(null);
            verificationCodeView.destoryHandlerMsg();
            verificationCodeView = null;
        }

        if (passwordCodeView != null) {
            passwordCodeView.destoryHandlerMsg();
            passwordCodeView.setListener(null);
            passwordCodeView = null;
        }


        if (thirdPlatformView != null) {
            thirdPlatformView.setListener(null);
            thirdPlatformView.onDestory();
        }
    }


}

/*
 * Runs the SMS verification-code screen for several flows: registration, password reset,
 * dynamic-password login, third-party account binding, and re-checking before an ID card or
 * registered name is edited. The factory methods set the flow fields (bindType, loginType,
 * checkType, isPasswordReset), and both requestVerificationCode and the Next click read them to
 * choose the server check type and the next step. Creating the view sends the first code request
 * and registers a receiver that fills the input from an incoming SMS. A successful code response
 * starts a once-per-second countdown that relabels the send button through the handler, while
 * isActive gates that handler.
 */
package com.gallalia.UI.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.almenex.common.TalkingDataTracker;
import com.almenex.customview.PrivacyPopup;
import com.almenex.utils.AppLogger;
import com.gallalia.Common.ActionBar;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.MyApplication;
import com.gallalia.Common.StringUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.UI.Order.EditNameFragment;
import com.gallalia.UI.Order.EditOnlyModifyNameFragment;
import com.gallalia.UI.Order.InputMemberInfoFragment;
import com.gallalia.UI.fragment.My.PositionListener;
import com.gallalia.auth.OAuthApiFactory;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.GuestInfoResponse;
import com.gallalia.entity.GuestDetailInfo;
import com.gallalia.entity.GuestInfo;
import com.gallalia.memberCenter.MyIdentificationCardActivity;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册账号，发送验证码和验证按钮是分开的
 */
public class RegisterCodeFragment extends BaseFragment implements View.OnClickListener, PositionListener {
	
	private ActionBar actionBar;
	public Button nextButton;
	private Button sendCodeButton; 
	public EditText codeInput;
	public TextView phoneText;
	/**
	 * Seconds left before a resend is allowed. It is reset to DisplayUtils.SMS_CODE_COUNTDOWN on
	 * every code request, read by the handler for the button label, and decremented once per
	 * handled tick.
	 */
	protected int countdownSeconds;
	private ScheduledExecutorService countdownExecutor;
	public String mobile;
	/**
	 * Receives onItemOpened after a third-party login passes the privacy popup. Only
	 * newThirdPartyInstance sets it, so in other flows it is null and the null checks skip the
	 * call.
	 */
	private PositionListener callback;
	
	private String recommendCode;
	/**
	 * On Next this is compared with the exact string "动态密码登录". Any non-null value also makes the
	 * code request use the check type "CheckNoLogin".
	 */
	private String loginType;
	/**
	 * Sent as "needVoiceCode" = "1" only with the first request in setupViews; every manual resend
	 * passes false.
	 */
	private boolean needVoiceCode;
	
	private String thirdPartyId;
	private String thirdPartyToken;
	private OAuthApiFactory.ThirdPartyType thirdPartyType;
	
	private final int RESULT_NONE = 0x00;
	/**
	 * Request flags are passed to RequestInfo and come back as actionFlag. onBeforeRequest shows
	 * the loading dialog for flags 1, 2, 4 and 5 only, so REQUEST_THIRD_PARTY depends on
	 * loginByThirdParty showing its own dialog.
	 */
	private final int REQUEST_GET_CODE = 1;
	public final int REQUEST_CODE_SENT = 1;
	public final int REQUEST_VALIDATE = 2;
	public final int REQUEST_THIRD_PARTY = 3;
	private final int REQUEST_LOGIN = 4;
	private final int REQUEST_LOGIN_DONE = 5;
	
	public boolean isPasswordReset = false;

	/**
	 * -1 means not a third-party flow. Any value >= 0 takes precedence over loginType and
	 * isPasswordReset, both when the code is requested and when Next is clicked.
	 */
	public int bindType = -1; //0表示第一次绑定 1 表示已注册进行的绑定
	/**
	 * Registration or password-reset flow. loginType, bindType and checkType stay unset, so the
	 * request uses "register" or "getpassword", and Next validates the code on the server.
	 */
	public static RegisterCodeFragment newInstance(String mobile, boolean isPasswordReset, boolean isNeedCode) {
		RegisterCodeFragment fragment = new RegisterCodeFragment();
		fragment.mobile = mobile;
		fragment.isPasswordReset = isPasswordReset;
		fragment.needVoiceCode = isNeedCode;
		
		AppLogger.logError("h3","是否修改密码："+isPasswordReset);
		return fragment;
	}
	
	/**
	 * Any value >= 0 makes the code request use "getcheckno", but onClick acts only on the values
	 * 1 and 2.
	 */
	private int checkType = -1; //验证类型 1 表示修改身份证   2 表示修改登记人名称
	
	/**修改身份证验证 或者修改登记人名称*/
	public static RegisterCodeFragment newInstanceWithCheckType(String mobile, boolean isPasswordReset, boolean isNeedCode, int checkType) {
		RegisterCodeFragment fragment = new RegisterCodeFragment();
		fragment.mobile = mobile;
		fragment.isPasswordReset = isPasswordReset;
		fragment.needVoiceCode = isNeedCode;
		fragment.checkType = checkType;
		
		AppLogger.logError("h3","是否修改密码："+isPasswordReset);
		return fragment;
	}
	
	/**
	 * Dynamic-password login flow. recommendCode is sent with the login only while the user is not
	 * logged in.
	 */
	public static RegisterCodeFragment newInstanceWithThirdParty(String mobile, boolean isPasswordReset, String loginType, String recommendCode, boolean isNeedCode) {
		RegisterCodeFragment fragment = new RegisterCodeFragment();
		fragment.mobile = mobile;
		fragment.isPasswordReset = isPasswordReset;
		fragment.loginType = loginType;
		fragment.recommendCode = recommendCode;
		fragment.needVoiceCode = isNeedCode;
		
		AppLogger.logError("h3","是否修改密码："+isPasswordReset);
		return fragment;
	}
	
	/**
	 * Third-party binding flow. needVoiceCode and isPasswordReset keep their false defaults, and
	 * bindType 0 or 1 picks between "register" and "thirdbind".
	 */
	public static RegisterCodeFragment newThirdPartyInstance(PositionListener callback, String mobile,
			String thirdPardyId, String thirdPartyToken, OAuthApiFactory.ThirdPartyType thirdPartyType, int bindType) {

		RegisterCodeFragment fragment = new RegisterCodeFragment();
		
		fragment.mobile = mobile;
		fragment.thirdPartyId = thirdPardyId;
		fragment.callback = callback;
		fragment.thirdPartyToken = thirdPartyToken;
		fragment.bindType = bindType;
		fragment.thirdPartyType = thirdPartyType;
		
		return fragment;
	}	

	public RegisterCodeFragment() {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initViews must run before setupViews, because setupViews uses phoneText and codeInput.
		// The receiver registered here is unregistered in onDestroy.
		view = inflater.inflate(R.layout.verification_code_layout, null);
		initViews();
		setupViews();
		registerSmsReceiver();//注册验证码短信的接收事件
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		showKeyboardDelayed();
	};
	
	@Override
	public void onStart() {
		super.onStart();
		isActive = true;
		// pageNumStr is the page id passed to the click tracking in onClick.
		pageNumStr = "103";// 统计用的页面号
	}

	/**
	 * 初始化子控件
	 */
	protected void initViews() {
		nextButton = (Button) view.findViewById(R.id.btnNext);
		nextButton.setOnClickListener(this);
		sendCodeButton = (Button) view.findViewById(R.id.btnVcode);
		sendCodeButton.setOnClickListener(this);
		codeInput = (EditText) view.findViewById(R.id.tvVcode);
		phoneText = (TextView) view.findViewById(R.id.tvPhone);
		actionBar = (ActionBar) view.findViewById(R.id.actionBar);
		// The action bar action also resends a code without voice and re-enables the button. A
		// successful response then starts a new countdown that disables it again.
		actionBar.setOnClickActionListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				requestVerificationCode(false);
				updateSendButton(true, "获取验证码");
			}
		});
	}
	
	private void setupViews() {
		// The first request is sent as soon as the view is built, using the voice flag given by
		// the factory.
		requestVerificationCode(needVoiceCode);
		phoneText.setText("验证码已发送至" + (CommonUtils.isEmpty(mobile) ? "您所填手机号" : mobile));
		codeInput.addTextChangedListener(textWatcher);
		codeInput.requestFocus();
	}

	/**
	 * 根据校验码输入框是否为空控制下一步按钮是否有效
	 * 
	 * @param isEnabled
	 *            输入框是否为空
	 */
	protected void setNextEnabled(boolean isEnabled) {
		// The button state changes only when it differs from the requested one; otherwise both
		// branches fall through and nothing happens.
		if (isEnabled && !nextButton.isEnabled()) {
			nextButton.setEnabled(isEnabled);
			return;
		}
		if (!isEnabled && nextButton.isEnabled()) {
			nextButton.setEnabled(isEnabled);
			return;
		}
	}
	
	private void requestVerificationCode(boolean isNeedCode) {
		countdownSeconds = DisplayUtils.SMS_CODE_COUNTDOWN;
		try {
			JSONObject params = new JSONObject();
			
			// Precedence is checkType, then bindType, then loginType. For example,
			// newThirdPartyInstance with bindType 1 sends "thirdbind", and newInstance(mobile,
			// true, false) sends "getpassword".
			if (checkType < 0) {  //checkType >= 0 时表示修改身份证或修改登记人名字发送的校验码
				if (bindType >= 0) {
					params.put("checkType", bindType == 0 ? "register" : "thirdbind");
					params.put("mobileNo", mobile);
				} else if (loginType != null) {
					params.put("checkType", "CheckNoLogin");
					params.put("mobileNo", mobile);
				} else {
					params.put("checkType", isPasswordReset ? "getpassword" : "register");
					params.put("mobileNo", mobile);
				}
			} else {
				params.put("checkType", "getcheckno");
				params.put("mobileNo", mobile);
			}
			params.put("needVoiceCode", isNeedCode ? "1" : "0");
			AppLogger.logDebug("tag", "-----------------------" + params.toString());

			// The reply is parsed as a plain BaseResponse. On success, handleResponseAction starts
			// the countdown for this flag.
			RequestInfo request = new RequestInfo(REQUEST_GET_CODE, "/client/guest/GetMobileCheckNo/", params, new BaseResponse(), this);

			ApiClient.sendRequest(activity, request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onBeforeRequest(int actionFlag) {
		if (actionFlag == REQUEST_GET_CODE || actionFlag == REQUEST_VALIDATE
				|| actionFlag == REQUEST_LOGIN || actionFlag == REQUEST_LOGIN_DONE) {
			dialog = DialogHelper.showLoading(activity);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		return super.onBeforeRequest(actionFlag);
	}
	
	/**
	 * Reached only when result.isSuccess() is true; failed results show the server message
	 * instead.
	 */
	private void handleResponseAction(BaseResponse result, int actionFlag) {
		switch (actionFlag) {
		case REQUEST_GET_CODE:  //请求获取验证码
			startCountdown();
			break;
		case REQUEST_VALIDATE:  //请求验证验证码
			goToNextStep();
			break;
		// Saves the auto-login flag and the default account, then shows the privacy popup on the
		// top activity. The caller's callback runs only when the user passes it. With no top
		// activity the popup is never checked, and the callback is never called.
		case REQUEST_THIRD_PARTY:  //第三方登陆
			((GuestInfoResponse) result).getGuestInfo();
			//登录信息隐私声明
			AppPreferences.putBoolean2("AUTO_LOGIN",true);//默认自动登录
			AppPreferences.putString2("DEFAULT_ACCOUNT", mobile);//保持默认账户
			final PrivacyPopup privacyPopup=new PrivacyPopup(MyApplication.getInstance().getTopActivity(), 1, new PrivacyPopup.PrivacyCallback() {
				@Override
				public void onPrivacyPassed() {
					if(callback != null) {
						callback.onItemOpened(1);
					}
				}
				@Override
				public void onPrivacyClosed() {
				}
			});
			if(MyApplication.getInstance().getTopActivity()!=null){
				privacyPopup.checkPrivacy();
			}

			break;
		
		// Marks the user as logged in, then returns RESULT_OK with "dynamisPassword" = true to the
		// calling activity and finishes it.
		case REQUEST_LOGIN:
			((GuestInfoResponse) result).getGuestInfo();
			AppPreferences.putBoolean2("AUTO_LOGIN",true);//默认自动登录
			AppPreferences.putString2("DEFAULT_ACCOUNT", mobile);//保持默认账户
			AppPreferences.putTertiaryString("isLogin", "1");//默认已登陆
			DialogHelper.toast(activity, "登录成功！欢迎回到木舟");
			Intent resultIntent = new Intent();
			resultIntent.putExtra("dynamisPassword", true);
			this.activity.setResult(Activity.RESULT_OK, resultIntent);
			activity.finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Runs after the server accepts the code. The password-reset branch passes the trimmed code,
	 * while the registration branch passes the raw input text.
	 */
	private void goToNextStep() {
		if (isPasswordReset) {
			DisplayUtils.showFragment(getFragmentManager(), this, ChangePwdFragmentV2.newInstance(mobile,codeInput.getText().toString().trim()), android.R.id.content, "", true);
		} else {
			DisplayUtils.showFragment(getFragmentManager(), this, InputMemberInfoFragment.newInstance(mobile, codeInput.getText().toString()), android.R.id.content, "", true);
		}
	}
		  
	@Override
	public boolean onResponseSuccess(BaseResponse result, int actionFlag) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (result.isSuccess()) {
			handleResponseAction(result, actionFlag);
		} else {
			AppLogger.logError("h3", "发送验证码页面：error "+result.getMessage());
			DialogHelper.showTitledMessage(activity, "错误", result.getMessage());
		}
		// The dialog is dismissed before dispatch, so a next screen or popup is not covered by the
		// loading indicator.
		return super.onResponseSuccess(result, actionFlag);
	}

	@Override
	public boolean onResponseError(Throwable error, String msg, int statusCode) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// A blank message shows no dialog; only the base class handling runs.
		if(!CommonUtils.isBlank(msg)) {
			DialogHelper.showTitledMessage(activity, "错误", msg);
		}
		
		return super.onResponseError(error, msg, statusCode);
	}
	
	@Override
	public boolean onFinishRequest(int requestId) {
		// Dismissing again here closes the dialog whichever callback ran before.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		return super.onFinishRequest(requestId);
	}
	
	/**
	 * Runs on the executor thread and only posts messages: 0 for a tick, 1 when the count is done.
	 * The counting and the UI changes happen in the handler. With a countdown of 60, the button
	 * shows 60 at time 0 and 1 at 59 s, and is re-enabled at 60 s.
	 */
	private class CountdownTask implements Runnable {
		@Override
		public void run() {
			if (countdownSeconds <= 0) {
				handler.sendEmptyMessage(1);
			} else {
				handler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * Each successful send shuts down the previous executor and creates a new one, ticking once
	 * per second from time 0.
	 */
	protected void startCountdown() {
		if (countdownExecutor != null) {
			countdownExecutor.shutdown();
		}
		countdownExecutor = Executors.newSingleThreadScheduledExecutor();
		countdownExecutor.scheduleAtFixedRate(new CountdownTask(), 0, 1, TimeUnit.SECONDS);
	}

	/**
	 * Enabled uses the enabled background and send_code_txt_color; disabled uses the sending
	 * style. Exceptions, for example when the fragment has no activity, are printed and ignored.
	 */
	protected void updateSendButton(boolean isEnabled, String text) {
		try {
			sendCodeButton.setEnabled(isEnabled);
			sendCodeButton.setBackgroundResource(isEnabled ? R.drawable.send_code_btn_enable_bg : R.drawable.phone_code_btn_bg);
			sendCodeButton.setText(text);
			//设置验证码文字颜色
			sendCodeButton.setTextColor(isEnabled?activity.getResources().getColor(R.color.send_code_txt_color):getResources().getColor(R.color.sending_code_txt_color));			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private boolean isActive = false;
	
	/**
	 * The decrement happens only in case 0 after the isActive check. Ticks dropped while the
	 * fragment is hidden do not count, so the countdown pauses rather than runs on.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// Messages that arrive while inactive are dropped. isActive becomes true again in
			// onStart, or when the hidden fragment is shown again.
			if (!isActive)
				return;
			switch (msg.what) {
			case 0:
				// The label is formatted from a string resource with the seconds left, and the
				// count is lowered after the label is shown.
				updateSendButton(false, activity.getResources().getString(R.string.SendedRegisterValidCode_V1, countdownSeconds));
				countdownSeconds--;
				break;
			case 1:
				updateSendButton(true, "获取验证码");
				// The countdown executor is shut down here when the count ends.
				countdownExecutor.shutdown();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Server-side check of the typed code. On success, handleResponseAction calls goToNextStep.
	 */
	protected void validateSmsCode(String phoneNumber, String smsCheckNo) {
		JSONObject params = new JSONObject();
		try {
			params.put("szMobile", phoneNumber);
			params.put("checkNo", smsCheckNo);
			RequestInfo request = new RequestInfo(REQUEST_VALIDATE, "/client/guest/ValidateSMSCheckNo/", params, new BaseResponse(), this);
			ApiClient.sendRequest(activity, request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 动态密码登陆
	 */
	private void loginByDynamicPassword() {
		// Clears registerTAG before login. When the user is not logged in it sends recommendCode
		// with recoCodeExist "YES"; otherwise it sends an empty code with "NO". The reply is
		// parsed as GuestInfoResponse.
		JSONObject jsonObject = new JSONObject();
		try {
		    //将registerTAG标志记为false
		    AppPreferences.putBoolean2("registerTAG", false);
			jsonObject.put("mobile", mobile);
			jsonObject.put("checkNo", codeInput.getText().toString());
			jsonObject.put("RecommendCode", isNotLoggedIn() ? recommendCode : "");
			jsonObject.put("recoCodeExist", isNotLoggedIn() ? "YES" : "NO");
			RequestInfo request = new RequestInfo(REQUEST_LOGIN, "/client/guest/LoginByMobileAndCheckNo/", jsonObject, new GuestInfoResponse(), this);
			ApiClient.sendRequest(activity, request);
			AppLogger.logDebug("loginByMobileAndCheckno", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The trimmed code must be non-empty and at least 4 characters long; longer codes pass. For
	 * example, " 123 " trims to length 3 and shows the length message. Each failure shows a dialog
	 * and returns false.
	 */
	public boolean validateCodeInput() {
		boolean validateResult = false;
		if (TextUtils.isEmpty(codeInput.getText().toString().trim())) {
			DialogHelper.showMessage(activity, "验证码不能为空！");
		} else if (codeInput.getText().toString().trim().length() < 4) {
			DialogHelper.showMessage(activity, "请输入4位长度验证码！");
		} else {
			validateResult = true;
		}
		return validateResult;
	}
	
	/**第三方登陆*/
	private void loginByThirdParty(OAuthApiFactory.ThirdPartyType type,String uid,String auth_Code,String checkNo){
		
		dialog = DialogHelper.showLoadingText(activity, "正在同步账户信息，请稍后..");
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
				
		try {
			AppPreferences.putBoolean2("registerTAG", false);
			JSONObject jsonObject = new JSONObject()
		    .put("account", mobile)
		    .put("uid", uid)
		    .put("checkNo", checkNo)
		    .put("type", type.toString())
		    .put("auth_Code", auth_Code);
		    RequestInfo request = new RequestInfo(REQUEST_THIRD_PARTY, "/client/guest/LoginByMobileAndThirdParty/", jsonObject, new GuestInfoResponse(), this);
			ApiClient.sendRequest(activity, request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnNext:
			TalkingDataTracker.trackEvent(activity, pageNumStr, "002");
			if (validateCodeInput()) {
				
				if (bindType >= 0) {  //三方登录
					if (bindType == 0) { //首次绑定，进入填写会员信息
						DisplayUtils.showFragment(getFragmentManager(), this, InputMemberInfoFragment.newInstance(mobile, codeInput.getText().toString(), thirdPartyId, thirdPartyToken, thirdPartyType), android.R.id.content, "", true);
					} else { //第一次绑定结束 可登陆了
						loginByThirdParty(thirdPartyType, thirdPartyId, thirdPartyToken, codeInput.getText().toString().trim());
					}
				} else {
					if((loginType != null) && loginType.equals("动态密码登录")){//动态密码登陆
						AppLogger.logDebug("tag", "当前为动态登录------------");
						loginByDynamicPassword();
					} else {
						if (checkType > 0) { //修改身份证和登记人
							if (checkType == 1) { //修改身份证
								// Hands the cached guest data and the code to the ID card screen,
								// then finishes this activity right away.
								Intent intent = new Intent(activity,MyIdentificationCardActivity.class);
								intent.putExtra("guestInfo", GuestInfo.GetInstance());
								intent.putExtra("guestDetailInfo", GuestDetailInfo.GetInstance());
								intent.putExtra("validCode", codeInput.getText().toString().trim());
								startActivityForResult(intent, 2);
								activity.finish();
							}  else if (checkType == 2) {  //修改登记人
								 modifyGuestName(codeInput.getText().toString().trim());
							}
							
						} else {
							validateSmsCode(mobile, codeInput.getText().toString().trim());	
						}
					}
				}		
			}
			break;
		case R.id.btnVcode:
			// Manual resend without voice. The button is re-enabled until the response starts a
			// new countdown.
			requestVerificationCode(false);
			updateSendButton(true, "获取验证码");
			
			
			break;
		default:
			break;
		}

	}
	
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// A whitespace-only input counts as empty and disables Next, and any other input
			// enables it, including a code filled in by the SMS receiver.
			if (CommonUtils.isEmpty(s.toString().trim())) {
				setNextEnabled(false);
			} else {
				setNextEnabled(true);
			}
		}

	};
	/**弹出输入法*/
	private void showKeyboard(EditText editText){
		// Shows the soft keyboard for the given field when the input method service is available.
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null){
            imm.showSoftInput(editText, 0);
        } 
	}
	
	private void showKeyboardDelayed() {
		// Opens the keyboard 500 ms after each onResume. The call runs on a Timer thread, not the
		// main thread, and the timer is cancelled once it has run.
		final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
            	showKeyboard(codeInput);
            	timer.cancel();
            }
        }, 500);
	}

	@Override
	public void onItemOpened(int position) {
		try {
			AppPreferences.putTertiaryString("isLogin", "1");//默认已登陆
			if(dialog != null){
				dialog.dismiss();
			}
			if (callback != null) {
				DisplayUtils.notifyLoginSuccess();
				callback.onItemOpened(position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClosed(int position) {
		
	}

	/**
	 * 当前是否未登录
	 * @return true 为未登录，false 为已登录
	 */
	private boolean isNotLoggedIn(){
		// True unless the stored "isLogin" value equals "1".
		return AppPreferences.getStringOrEmpty("isLogin")==null || !AppPreferences.getStringOrEmpty("isLogin").equals("1");
	}

	@Override
	public void onDestroy() {
		// Stops the handler and the executor so no tick touches the destroyed view, then
		// unregisters the receiver registered in onCreateView.
		super.onDestroy();
		isActive = false;
		handler.removeMessages(0);
		handler.removeMessages(1);
		if (countdownExecutor != null) {
			countdownExecutor.shutdown();
		}
		activity.unregisterReceiver(smsReceiver);
	}

	@Override
	public void onDetach() {
		// Drops pending ticks so the handler does not act after the fragment leaves its activity.
		super.onDetach();
		isActive = false;
		handler.removeMessages(0);
		handler.removeMessages(1);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Becoming visible again restores isActive.
		if(hidden){
			isActive = false;
			handler.removeMessages(0);
			handler.removeMessages(1);			
		} else {
			isActive = true;
		}
	}
	
	/**
	 * Listens for the "sms_get_action" broadcast, which carries the code in the "sms_body" extra.
	 */
	private void registerSmsReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("sms_get_action");
		activity.registerReceiver(smsReceiver, filter);
	}
	
	public BroadcastReceiver smsReceiver = new BroadcastReceiver() {    
	    @Override
	    public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Any matching broadcast records the read-permission flag. The input is filled only
			// when the body is not empty, and the text watcher then enables Next.
			boolean flag = action != null && action.equals("sms_get_action");
			if (flag) {
				String code = intent.getStringExtra("sms_body");
				AppLogger.logDebug("code",code);
				//标示已有读取短信权限
				AppPreferences.putString2("hava_sms_read_authority","hava_sms_read_authority");
				if(!StringUtils.isEmptyText(code)){
					codeInput.setText(code);
				}
			}
		}
	};
	
	/**
	 * Opens the name editor with the verified code. On a change it writes the title into both
	 * cached guest objects, saves both caches and finishes the activity.
	 */
	private void modifyGuestName(String validCode) {
		EditOnlyModifyNameFragment fragment = EditOnlyModifyNameFragment.newInstance(1, new EditNameFragment.NameChangeListener() {
			@Override
			public void onNameChanged(String title, String firstName) {
				if (GuestInfo.GetInstance() != null) {
					GuestInfo.GetInstance().Name = title;
				}
				if (GuestDetailInfo.GetInstance() != null) {
					GuestDetailInfo.GetInstance().Name = title;
				}
				GuestInfo.SaveCache(JsonUtils.toJackson(GuestInfo.GetInstance()));
				GuestDetailInfo.SaveCache(JsonUtils.toJackson(GuestDetailInfo.GetInstance()));
				if (activity != null) {
					activity.finish();
				}
			}
		}, GuestDetailInfo.GetInstance(), validCode);
		DisplayUtils.showFragment(getFragmentManager(), this, fragment, android.R.id.content, "", true);
	}	
	
}

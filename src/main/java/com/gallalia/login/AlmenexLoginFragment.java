/*
 * Runs a login by mobile number and SMS check code inside a dialog fragment, sending ApiClient
 * requests tagged with integer request types that the response callbacks switch on. Tapping
 * send-code or login first verifies the number (type 6 or 9) unless it equals lastCheckedMobile,
 * then requests a code (type 7) or logs in (type 8). A code request stamps lastCodeSendTime and
 * starts a per-second countdown posted through the handler, which onStop pauses and onResume
 * rebuilds from that timestamp. On login success a delayed handler message dismisses the dialog,
 * notifies any callback and stores the account in PrefHelper, while codes 40001–40003 open a
 * third-party binding activity instead.
 */
package com.gallalia.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.almenex.common.AppStateManager;
import com.almenex.common.dialog.DialogFactory;
import com.almenex.utils.LogUtil;
import com.almenex.utils.ViewUtils;
import com.gallalia.Common.ActionBar;
import com.gallalia.Common.BaseDialogFragment;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.DensityUtil;
import com.gallalia.Common.PrefHelper;
import com.gallalia.Common.LoadingDialogs;
import com.gallalia.Common.ToastHelper;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;
import com.gallalia.UI.fragment.My.BackListener;
import com.gallalia.UI.fragment.My.LoginCallback;
import com.gallalia.auth.OAuthApiFactory;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.GuestInfoResponse;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.ApiClient;
import com.gallalia.memberCenter.ThirdPlatfromBindActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AlmenexLoginFragment extends BaseDialogFragment implements
		View.OnClickListener, LoginCallback {

	/**
	 * Passed to onLoginSuccess and onLoginFail, and sent as the "type" extra to the binding
	 * activity.
	 */
	private int loginType = -1;
	private Bundle extraBundle = null;

	private BaseFragment fragment = null;
	private EditText authCodeEditText;
	private Button loginButton;
	/**
	 * Seconds left before send-code is re-enabled; startCountdown derives it from
	 * lastCodeSendTime, and each tick subtracts one.
	 */
	private int countdownSeconds;
	private int lastErrorCode = -1002;
	private boolean pendingFlag = false;
	private final int msgCountdown = 100;
	private final int msgAutoLogin = 101;
	/**
	 * Handles countdown ticks and the delayed auto-login. Each tick reposts itself only while the
	 * count is above zero, so one chain of messages runs per countdown.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case msgCountdown:
				countdownSeconds--;
				// Views are refreshed only while resumed; onResume calls updateSendCodeButton
				// itself, so updates skipped while paused are not lost.
				if (isResumed) {
					updateSendCodeButton();
				}

				// Stops the chain at zero. A tick posted when the count is already 0 drops it to
				// -1, which updateSendCodeButton still treats as finished.
				if (countdownSeconds > 0) {
					sendEmptyMessageDelayed(msgCountdown, 1000);
				}
				break;
			case msgAutoLogin:
				// Posted 2200 ms after a login response with code 0.
				saveLoginAccount();
				break;
			}
		}
	};

	private LoginCallback callback;

	private boolean isResumed;
	/**
	 * Time in epoch millis of the last code request; resetCountdown sets it to 0, which makes the
	 * elapsed time so large that no countdown remains.
	 */
	private long lastCodeSendTime;

	private EditText accountEditText;
	private ImageView accountDeleteButton;
	private ImageView authCodeDeleteButton;

	private View loginByDynamicCodeLayout;

	public static String loginStackName = "loginStackName";
	/**
	 * True makes the home button call dismissAllowingStateLoss; false makes it finish the host
	 * activity.
	 */
	private boolean closeWithDismiss = true;

	/**
	 * Trimmed number that the last verify request accepted with code 1; null forces the next tap
	 * to verify again.
	 */
	private String lastCheckedMobile;

	/* 第三方登录 */
	private OAuthApiFactory.ThirdPartyType thirdPartyType;
	/**
	 * Together with thirdPartyType, these are forwarded as extras in startThirdPlatformBind.
	 */
	private String uid;
	private String authCode;
	private TextView sendCodeTextView;
	/**
	 * When set, takes priority over every other close behaviour of the home button.
	 */
	private BackListener backListener;
	private View accountUnderline;
	private View authCodeUnderline;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.login_fragment_v2, container, false);
		super.onCreateView(inflater, container, savedInstanceState);

		actionBar = (ActionBar) view.findViewById(R.id.actionBar);
		accountEditText = (EditText) view.findViewById(R.id.txtAccount);
		accountDeleteButton = (ImageView) view
				.findViewById(R.id.account_delete_btn);
		accountUnderline = view.findViewById(R.id.loginHLine1);
		authCodeUnderline = view.findViewById(R.id.loginHLine2);

		loginByDynamicCodeLayout = view
				.findViewById(R.id.loginByDynamicCodeRL);
		sendCodeTextView = (TextView) view.findViewById(R.id.phoneAuthCodeTV);
		authCodeEditText = (EditText) view.findViewById(R.id.phoneAuthCodeET);
		authCodeDeleteButton = (ImageView) view
				.findViewById(R.id.phoneAuthCodeDeleteIB);
		loginButton = (Button) view.findViewById(R.id.btnLogin);
		sendCodeTextView.setOnClickListener(this);
		authCodeDeleteButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		accountDeleteButton.setOnClickListener(this);

		actionBar.setTitle("");
		actionBar.setOnClickHomeListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideSoftInput();
				if (backListener != null) {
					backListener.onBack();
				} else if (closeWithDismiss) {
					dismissAllowingStateLoss();
				} else if (closeWithDismiss)
					dismiss();
				else
					activity.finish();
			}
		});

		// Both fields share one watcher and one focus listener, so a change in either field
		// re-evaluates both clear buttons.
		accountEditText.addTextChangedListener(textWatcher);
		authCodeEditText.addTextChangedListener(textWatcher);
		accountEditText.setOnFocusChangeListener(focusListener);
		authCodeEditText.setOnFocusChangeListener(focusListener);
		// Sends a type 3 request on every view creation; onBeforeRequest shows a progress dialog
		// for it.
		requestCaptcha();
		initInputViews();
		return view;
	}

	private void updateSendCodeButton() {
		// Zero or negative means no countdown. Otherwise the remaining seconds are shown, for
		// example 45, with the view disabled and greyed.
		if (countdownSeconds <= 0) {
			sendCodeTextView.setEnabled(true);
			sendCodeTextView.setText(getString(R.string.ValidCode));
			sendCodeTextView.setTextColor(
					ContextCompat.getColor(activity, R.color.color_763e82));
		} else {
			sendCodeTextView.setEnabled(false);
			sendCodeTextView.setText(getString(
					R.string.SendedRegisterValidCode_V1, countdownSeconds));
			sendCodeTextView.setTextColor(
					ContextCompat.getColor(activity, R.color.color_666666));
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Only an empty account field gets the keyboard, opened 100 ms later on a one-shot Timer
		// that cancels itself after running.
		if (TextUtils.isEmpty(accountEditText.getText().toString())) {
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					DensityUtil.showSoftInput(accountEditText, activity);
					timer.cancel();
				}
			}, 100);
		}

		// Rebuilding from the timestamp keeps the countdown accurate across pauses: 20 s after a
		// send it resumes at CODE_COUNTDOWN_SECONDS − 20.
		startCountdown();
		updateSendCodeButton();
		isResumed = true;
	}

	private void startCountdown() {
		countdownSeconds = 0;

		long diff = System.currentTimeMillis() - lastCodeSendTime;
		// Integer division truncates, so 1999 ms counts as 1 s. The diff >= 0 check ignores a
		// clock that was moved backwards.
		diff /= 1000;
		if (diff >= 0 && diff < DensityUtil.CODE_COUNTDOWN_SECONDS) {
			countdownSeconds = DensityUtil.CODE_COUNTDOWN_SECONDS - (int) diff;
		}
		// handler is null after onDestroy. Pending ticks are removed first so two chains never run
		// at double speed.
		if (handler != null) {
			handler.removeMessages(msgCountdown);
			handler.sendEmptyMessageDelayed(msgCountdown, 1000);
		}
	}

	@Override
	public void onStop() {

		// Pending ticks are dropped here; onResume restarts them from lastCodeSendTime. A queued
		// auto-login message is not removed.
		if (handler != null)
			handler.removeMessages(msgCountdown);

		super.onStop();
		isResumed = false;
	}

	/**
	 * Sent as type 8. The response falls into the generic branch of onResponseSuccess, which
	 * handles success codes 0 and 40001–40003.
	 */
	private void loginByMobileCode() {

		JSONObject params = new JSONObject();
		try {
			params.put("mobile", accountEditText.getText().toString().trim());
			params.put("checkNo", authCodeEditText.getText().toString().trim());
			RequestInfo requestInfo = new RequestInfo(
					8,
					"/client/guest/LoginByMobileAndCheckNo/", params,
					new GuestInfoResponse(), this);
			ApiClient.sendRequest(activity, requestInfo);
			LogUtil.debug("loginByMobileAndCheckno",
					params.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The caller's type selects what happens after a successful check: 6 continues to
	 * requestAuthCode, and 9 continues to submitLogin.
	 */
	private void sendVerifyMobile(int requestType) {
		JSONObject params = new JSONObject();
		try {
			params.put("szMobile", accountEditText.getText().toString().trim());
			RequestInfo requestInfo = new RequestInfo(requestType,
					"/client/guest/VerifyMobile/", params,
					new BaseResponse(), this);
			ApiClient.sendRequest(activity, requestInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called directly on a tap, or again after a type 9 verify succeeds, so it re-checks both
	 * fields itself.
	 */
	private void submitLogin() {
		if (TextUtils.isEmpty(accountEditText.getText())) {
			LoadingDialogs.showMessage(getActivity(), R.string.login_phone_hint);
			return;
		}
		if (!validateAuthCode()) {
			return;
		}
		showLoadingDialog();
		loginByMobileCode();
		return;

	}

	private void showLoadingDialog() {
		dialog = LoadingDialogs.createLoading(getActivity(),
				getResources().getString(R.string.MSG_MYHTINNS_003));
		if ((dialog != null) && (!dialog.isShowing())) {
			dialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		// Fast repeat taps are ignored.
		if (DensityUtil.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.btnLogin:

				// These preference values are reset on every login tap, even when validation then
				// fails.
				PrefHelper.putString("imhz_relogin", "0");
				PrefHelper.setString("register_mobile",
						"");
				if (!DensityUtil.isMobileNumber(accountEditText.getText()
						.toString())) {
					LoadingDialogs.showMessage(getActivity(), R.string.str_442);
					return;
				}
				if (!validateAuthCode()) {
					return;
				}
				// A first-time or edited number is verified first (type 9), and submitLogin runs
				// only once that verify returns code 1.
				if (isMobileChanged()) {
					sendVerifyMobile(9);
				} else {
					submitLogin();
				}
				return;
			case R.id.phoneAuthCodeTV:
				// Stays false on this path, so needVoiceCode is sent as "0".
				boolean request4Voice = false;
				if (!DensityUtil.isMobileNumber(accountEditText.getText()
						.toString())) {
					LoadingDialogs.showMessage(getActivity(), R.string.str_442);
					return;
				}
				// Same gating as login: an unverified number goes through type 6, and its success
				// handler requests the code.
				if (isMobileChanged()) {
					sendVerifyMobile(6);
				} else {
					requestAuthCode(false, request4Voice);
				}
				break;
			case R.id.phoneAuthCodeDeleteIB:
				authCodeEditText.setText(null);
				authCodeEditText.requestFocus();
				break;
			case R.id.account_delete_btn:
				accountEditText.setText(null);
				accountEditText.requestFocus();
				break;
			default:
				break;
		}
	}

	private void initInputViews() {
		loginByDynamicCodeLayout.setVisibility(View.VISIBLE);
		accountEditText.setHint(R.string.login_phone_hint);
		accountEditText.setInputType(InputType.TYPE_CLASS_PHONE);

		// Marks the fragment resumed before onResume, so ticks arriving in between update the
		// button.
		isResumed = true;

		// An 11-character number moves focus straight to the code field.
		if ((accountEditText.getText() != null)
				&& (accountEditText.getText().length() == 11)) {
			authCodeEditText.requestFocus();
		}
	}

	public boolean validateAuthCode() {
		// Checks only that the code is non-empty; its content and length are left to the server.
		if (CommonUtils.isEmpty(authCodeEditText.getText())) {
			LoadingDialogs.showMessage(activity,
					R.string.msg_135);
			return false;
		}

		return true;
	}

	/**
	 * 请求验证码，并开始倒计时更新Iview
	 *
	 * @param bindingMode
	 *            当前未使用
	 * @param needVoiceCode
	 *            是否需要使用语音验证码
	 */
	private void requestAuthCode(boolean bindingMode, boolean needVoiceCode) {
		// The countdown and disabled button start before the server answers; a failed type 7
		// response calls resetCountdown to re-enable them.
		authCodeEditText.requestFocus();
		lastCodeSendTime = System.currentTimeMillis();
		startCountdown();
		sendCodeTextView.setEnabled(false);

		try {
			JSONObject params = new JSONObject();
			params.put("checkType", "CheckNoLogin");
			params.put("mobileNo", accountEditText.getText().toString().trim());
			// The request body carries a boolean as the string "1" or "0".
			params.put("needVoiceCode", needVoiceCode ? "1" : "0");
			LogUtil.debug("tag", "-----------" + params.toString());
			RequestInfo requestInfo = new RequestInfo(7,
					"/client/guest/GetMobileCheckNo/", params,
					new BaseResponse(), this);

			ApiClient.sendRequest(activity, requestInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showRetryDialog() {
		// Both buttons only close the dialog. lastCheckedMobile is cleared beforehand, so the next
		// tap verifies again.
		DialogFactory.getInstance().createDialog(
				activity, null, null, getString(R.string.str_438),
				R.string.cancel, null, R.string.str_440,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	/**
	 * 手机号是否以前没有校验过或者改变过
	 */
	private boolean isMobileChanged() {
		// Compares trimmed text, so spaces around an unchanged number do not trigger another
		// verify.
		return lastCheckedMobile == null
				|| !lastCheckedMobile.equals(accountEditText.getText()
				.toString().trim());
	}

	@Override
	public boolean onBeforeRequest(int requestType) {
		// Shows a progress dialog only for captcha (3) and the pre-code verify (6). Login shows
		// its own loading dialog in submitLogin.
		switch (requestType) {
		case 3:
		case 6:
			dialog = LoadingDialogs.createProgress(activity);
			if ((dialog != null) && (!dialog.isShowing()))
				dialog.show();
			break;
		default:
			break;
		}
		return super.onBeforeRequest(requestType);
	}

	private void resetCountdown() {
		// Zeroing the timestamp and posting a tick at once drives the count to -1, re-enabling
		// send-code straight away.
		lastCodeSendTime = 0;
		countdownSeconds = 0;

		if (handler != null) {
			handler.removeMessages(msgCountdown);
			handler.sendEmptyMessage(msgCountdown);
		}
	}

	@Override
	public boolean onResponseSuccess(BaseResponse response, int requestType) {
		// Any dialog is closed before branching, so each path may open a new one.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Type 7 catches both outcomes, but only a failure is acted on: the countdown is reset and
		// the server message is shown.
		if (requestType == 7) {
			if (!response.isSuccess()) {
				resetCountdown();
				LoadingDialogs.showAlert(activity,
						"错误", response.getMessage(), null);
			}
		} else if (response.isSuccess()
				&& (requestType == 6 || requestType == 9)) {// 手机号校验成功则继续，否则提示重试
			// A successful verify with a code other than 1 asks the user to retry. A failed verify
			// (isSuccess false) falls through to the final alert branch instead.
			if (response.getCode() != 1) {// 未返回1，则重试
				lastCheckedMobile = null;// 清空,让用户对同一手机号多次请求
				showRetryDialog();
			} else {
				if (requestType == 9) {
					lastCheckedMobile = accountEditText.getText().toString()
							.trim();
					submitLogin();
				} else if (requestType == 6) {
					lastCheckedMobile = accountEditText.getText().toString()
							.trim();
					requestAuthCode(false, false);
				}
			}
		} else if (requestType == 3) {
			// Type 3 is caught here whatever its outcome; only code 1 shows a dialog, whose button
			// dismisses or finishes.
			if (response.getCode() == 1) {
				DialogFactory.createMessageDialog(activity, null,
						response.getMessage(), "编辑个人资料",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0,
									int arg1) {
								if (closeWithDismiss)
									dismiss();
								else
									activity.finish();
							}
						}).show();
			}
		} else if (requestType != 5 && response.isSuccess()) {
			PrefHelper.putBoolean("should_show_redbag_desc", false);
			// 登录成功，保存手机号
			if (response.getCode() == 0) {
				AppStateManager.setCheckEnabled(false);
				ToastHelper.show(activity, getString(R.string.str_437));
				if (handler != null) {
					handler.sendEmptyMessageDelayed(msgAutoLogin, 2200);
				} else {
					saveLoginAccount();
				}
			} else if (response.getCode() == 40001
					|| response.getCode() == 40002
					|| response.getCode() == 40003) {
				// Returns early, so the super callback is skipped for these three codes.
				startThirdPlatformBind();
				return true;
			}
		} else if (requestType != 5) {
			// Covers every failed request except types 5, 7 and 3, including a failed type 6 or 9
			// verify.
			LoadingDialogs.showAlert(activity, null, response.getMessage(), null);
			if (callback != null)
				callback.onLoginFail(loginType);
		}

		return super.onResponseSuccess(response, requestType);
	}

	private void saveLoginAccount() {
		// Dismisses and notifies first, then stores the untrimmed account text and AUTO_LOGIN.
		onLoginSuccess(loginType);
		PrefHelper.putString("DEFAULT_ACCOUNT",
				accountEditText.getText().toString());
		PrefHelper.putBoolean("AUTO_LOGIN", true);
	}

	@Override
	public boolean onResponseError(Throwable error, String content,
			int requestType) {
		// Only the code request rolls back its countdown; for other types this method only closes
		// the dialog.
		if (requestType == 7) {
			resetCountdown();
			if (!CommonUtils.isEmpty(content)) {
				LoadingDialogs.showAlert(activity,
						"错误", content, null);
			}
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		return super.onResponseError(error, content, requestType);
	}

	@Override
	public boolean onFinishRequest(int requestType) {
		// Closes any dialog still showing once a request ends, whatever its outcome.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		return super.onFinishRequest(requestType);
	}

	/**
	 * 输入框焦点变化时更新下划线及清除按钮
	 */
	View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			// On gaining focus, both underlines are first reset to the non-focused stroke, then
			// only the focused field's underline is switched on. Losing focus changes no stroke.
			if (hasFocus) {
				int underLineHeight = CommonUtils
						.dip2px(activity, 0.5f);
				int underLineWidth = CommonUtils
						.dip2px(activity, 0.5f);
				int strokeColor = ContextCompat.getColor(activity,
						R.color.tran_10);
				int unfocusStrokeColor = ContextCompat.getColor(activity,
						R.color.color_f5623d);
				ViewUtils.setStroke(accountUnderline, false, underLineHeight,
						underLineWidth, strokeColor, unfocusStrokeColor);
				ViewUtils.setStroke(authCodeUnderline, false,
						underLineHeight, underLineWidth, strokeColor,
						unfocusStrokeColor);
				switch (view.getId()) {
				case R.id.txtAccount:
					ViewUtils.setStroke(accountUnderline,
							true, underLineHeight, underLineWidth,
							strokeColor, unfocusStrokeColor);
					break;
				case R.id.phoneAuthCodeET:
					ViewUtils.setStroke(authCodeUnderline,
							true, underLineHeight, underLineWidth,
							strokeColor, unfocusStrokeColor);
					break;
				default:
					break;
				}
			}

			updateClearButtons();
		}
	};

	/**
	 * 文字输入时更新清除按钮的显示状态
	 */
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Refreshes clear-button visibility after every edit to either field.
			updateClearButtons();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed whenever DensityUtil.shouldInterceptBack returns true.
		if (DensityUtil.shouldInterceptBack() && keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		return super.onKeyDown(keyCode, event);
	}

	private void requestCaptcha() {
		try {
			// The only type 3 request; its code-1 response shows a dialog in onResponseSuccess.
			RequestInfo requestInfo = new RequestInfo(3,
					"/client/guest/GetImgCaptchaInfo/",
					new JSONObject().put("type",
							"Login"),
					new BaseResponse(), this);
			ApiClient.sendRequest(activity, requestInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startThirdPlatformBind() {
		Intent intent = new Intent(activity, ThirdPlatfromBindActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", loginType);
		bundle.putSerializable("auth_type", thirdPartyType);
		bundle.putString("uid", uid);
		bundle.putString("auth_Code", authCode);
		intent.putExtras(bundle);
		// Request code 232 is matched in onActivityResult, which reads the binding outcome from
		// the returned extras.
		startActivityForResult(intent, 232);
	}

	@Override
	public void onDestroy() {
		if (handler != null) {
			// Removing all messages and nulling the handler stops pending ticks and auto-login;
			// the other handler uses check for null.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		if (dialog!=null) {
			dialog.dismiss();
		}
	}

	@Override
	public void onLoginSuccess(final int type) {
		// Dismisses first, then forwards the type to the callback if one is set.
		dismissAllowingStateLoss();
		if (callback != null) {
            callback.onLoginSuccess(type);
        }
	}

	@Override
	public void onLoginFail(int type) {
		// Only closes the dialog; the fragment stays open so the user can retry.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.info("h5","login  request code="+requestCode);
		super.onActivityResult(requestCode, resultCode, data);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		switch (requestCode) {
		case 232: {
			if (data != null && data.getExtras() != null) {
				// Each flag triggers its own onLoginSuccess, with type 5 and type 4, so if both
				// are true the callback runs twice.
				if (data.getExtras().getBoolean("ThirdPlatLoginfromStatus", false)) {
                    onLoginSuccess(5);
                }
				if (data.getExtras().getBoolean("ThirdPlatfromStatus", false)) {
                    onLoginSuccess(4);
                }
			}
		}

		}
	}

	/**
	 * 手动更新清除按钮显示状态
	 */
	private void updateClearButtons() {
		// A clear button shows only while its field is both focused and non-empty; either
		// condition failing hides it.
		if (!CommonUtils.isEmpty(accountEditText.getText()) && accountEditText.hasFocus()) {
			accountDeleteButton.setVisibility(View.VISIBLE);
		} else {
			accountDeleteButton.setVisibility(View.GONE);
		}
		if (!CommonUtils.isEmpty(authCodeEditText.getText()) && authCodeEditText.hasFocus()) {
			authCodeDeleteButton.setVisibility(View.VISIBLE);
		} else {
			authCodeDeleteButton.setVisibility(View.GONE);
		}
	}

}

/*
 * Registers a new account for a user who arrived through a third-party login. It collects a mobile
 * number, an SMS check code, a real name and a password, then sends them with the platform's uid
 * and authCode. The get-code button sends request 1 and starts a countdown: a Timer decrements
 * countdownSeconds every second and posts to countdownHandler, which updates the button on the
 * main thread and re-enables it at zero. Submit sends request 2; on success it sets the
 * registerTAG preference and calls listener.onItemOpened(-1). The type, uid and authCode are kept
 * across recreation, and the countdown is reset in onStop.
 */
package com.gallalia.UI.fragment.My;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.UserSession;
import com.gallalia.R;
import com.gallalia.auth.OAuthApiFactory.ThirdPartyType;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.GuestInfoResponse;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * @className： ThirdRegisterFragment
 * @description：第三方注册页面
 */
public class ThirdRegisterFragment extends BaseFragment implements
		View.OnClickListener {
	private EditText mobileInput;
	private PositionListener listener;
	private ThirdPartyType thirdPartyType;
	private String uid;
	private String authCode;
	private ImageView typeIcon;
	private String mobile;
	private EditText realNameInput;
	private EditText passwordInput;
	private EditText checkCodeInput;
	private Button getCodeButton;
	private Button submitButton;
	/**
	 * Restarted from UserSession.COUNTDOWN_SECONDS each time a code is requested.
	 */
	private int countdownSeconds = UserSession.COUNTDOWN_SECONDS;
	/**
	 * Replaced on every request, because a java.util.Timer that has been cancelled cannot schedule
	 * tasks again.
	 */
	private Timer countdownTimer = new Timer();
	/**
	 * Counts code requests since the page last resumed; it is set back to 0 in onResume, onDestroy
	 * and onDetach.
	 */
	private int voiceRetryCount = 0;
	/**
	 * Built on the thread that creates the fragment, so the button updates run there and not on
	 * the Timer thread. The message's what value is not inspected.
	 */
	private Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The tick decrements before posting, so with a start of 3 the button shows 2, then 1,
			// and at the third second it returns to its "get again" text and the timer stops.
			if (countdownSeconds > 0) {
				getCodeButton
						.setText(activity
								.getResources()
								.getString(
										R.string.SendedValidCode,
										countdownSeconds));
				getCodeButton.setEnabled(false);
			} else {
				getCodeButton.setText(R.string.getValidCodeAgain);
				getCodeButton.setEnabled(true);
				countdownTimer.cancel();
			}
		}
	};
	public static ThirdRegisterFragment newInstance(PositionListener listener,
			ThirdPartyType type, String uid, String authCode) {
		ThirdRegisterFragment registerFragment = new ThirdRegisterFragment();
		registerFragment.listener = listener;
		registerFragment.thirdPartyType = type;
		registerFragment.uid = uid;
		registerFragment.authCode = authCode;
		return registerFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.thirdbind_register,
				container, false);
		super.onCreateView(inflater, container, savedInstanceState);
		mobileInput = (EditText) view.findViewById(R.id.txtMobile);
		checkCodeInput = (EditText) view.findViewById(R.id.txtValidCode);
		typeIcon = (ImageView) view.findViewById(R.id.imgType);
		realNameInput = (EditText) view.findViewById(R.id.txtRealName);
		passwordInput = (EditText) view.findViewById(R.id.txtPassword);
		getCodeButton = (Button) view.findViewById(R.id.lblTime);
		getCodeButton.setOnClickListener(this);
		submitButton = (Button) view.findViewById(R.id.btnSubmit);
		submitButton.setOnClickListener(this);
		// Values from the saved state replace the ones from newInstance, since nothing else
		// carries them across recreation.
		if (null != savedInstanceState) {
			thirdPartyType = (ThirdPartyType) savedInstanceState
					.getSerializable("TYPE");
			uid = savedInstanceState.getString("UID");
			authCode = savedInstanceState.getString("AUTH_CODE");
		}

		// Alipay, QQ and Weixin each have their own icon; every other type, including null, gets
		// the zhuce_sina image.
		if (thirdPartyType == ThirdPartyType.Alipay) {
			typeIcon.setImageResource(R.drawable.zhuce_alipay);
		} else if (thirdPartyType == ThirdPartyType.QQ) {
			typeIcon.setImageResource(R.drawable.zhuce_qq);
		} else if (thirdPartyType == ThirdPartyType.Weixin) {
			typeIcon.setImageResource(R.drawable.zhuce_weixin);
		} else {
			typeIcon.setImageResource(R.drawable.zhuce_sina);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		voiceRetryCount = 0;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("UID", uid);
		outState.putString("AUTH_CODE", authCode);
		outState.putSerializable("TYPE", thirdPartyType);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		// Disabled views are ignored, for example the code button while the countdown is running.
		if (!v.isEnabled()) {
			return;
		}

		switch (v.getId()) {
		case R.id.lblTime:// 发送验证码
			// Stored in a field that submit also sends, so the mobile registered is the one last
			// used to request a code, not the field's current text.
			mobile = mobileInput.getText().toString();
			// 判断手机号输入是否合法
			if (TextUtils.isEmpty(mobile)) {
				DialogHelper.showResMessage(activity,
						R.string.MSG_MYHTINNS_005);
				return;
			}
			// The number must be exactly 11 characters and also pass UserSession.isValidMobile.
			if (mobile.length() != 11 || !UserSession.isValidMobile(mobile)) {
				DialogHelper.showResMessage(activity,
						R.string.MSG_MYHTINNS_017);
				return;
			}
			voiceRetryCount++;
			if (voiceRetryCount > 1) {
				requestCheckCode(false);
			} else {
				requestCheckCode(false);
			}
			break;
		case R.id.btnSubmit:// 提交注册
			if (TextUtils.isEmpty(checkCodeInput.getText())) {
				DialogHelper.showResMessage(activity,
						R.string.MSG_MYHTINNS_033);
				return;
			}
			String nameStr = realNameInput.getText().toString().trim();
			if (!nameStr.matches("[\u4e00-\u9fa5]+|[a-zA-Z]+")) {
				DialogHelper.showResMessage(activity,
						R.string.MSG_MYHTINNS_0041);
				realNameInput.requestFocus();
				return;
			}
			if (TextUtils.isEmpty(passwordInput.getText())) {
				DialogHelper.toastRes(activity, R.string.MSG_MYHTINNS_002);
				passwordInput.requestFocus();
				return;
			}
			dialog = DialogHelper.showLoadingText(getActivity(), getResources()
					.getString(R.string.MSG_MYHTINNS_009));
			dialog.show();
			try {
				// Request id 2 is what onResponseSuccess matches for the registration result; the
				// reply is parsed as GuestInfoResponse.
				ApiClient.sendRequest(activity, new RequestInfo(
						2,
						"/client/guest/RegisterForThirdparty/",
						new JSONObject()
								.put("checkNo",
										checkCodeInput.getText().toString()
												.trim())
								.put("name", nameStr)
								.put("pass",
										passwordInput.getText().toString()
												.trim()).put("mobile", mobile)
								.put("thirdpartySource",
										this.thirdPartyType.toString())
								.put("uid", uid).put("auth_code", authCode)
								// 政策版本及是否已同意隐私政策
								.put("policyVersion", "11")
								.put("isAgreePrivacyPolicy", "1"),
						new GuestInfoResponse(), this));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * needVoiceCode is sent as "1" or "0". The countdown starts right after sending, whatever the
	 * result; a failed reply to request 1 unlocks the button through resetCodeButton.
	 */
	private void requestCheckCode(boolean needVoiceCode) {
		try {
			ApiClient.sendRequest(activity, new RequestInfo(1,
					"/client/guest/GetMobileCheckNo/", new JSONObject()
							.put("checkType", "register")
							.put("mobileNo", mobile)
							.put("needVoiceCode", needVoiceCode ? "1" : "0"),
					new BaseResponse(), this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		TimerTask task = new TimerTask() {
			public void run() {
				countdownSeconds--;
				countdownHandler.sendEmptyMessage(10000);
			}
		};
		countdownSeconds = UserSession.COUNTDOWN_SECONDS;
		// The previous timer is cancelled first so that only one countdown ticks at a time.
		countdownTimer.cancel();
		countdownTimer = new Timer();
		// The first tick comes one second after scheduling and then once per second.
		countdownTimer.schedule(task, 1000, 1000);
		getCodeButton.setEnabled(false);
	}

	/**
	 * Restores the initial label, enables the button and stops ticking; countdownSeconds is not
	 * reset here but is reset on the next request.
	 */
	private void resetCodeButton() {
		getCodeButton.setText(R.string.getValidCode);
		getCodeButton.setEnabled(true);
		if (countdownTimer != null)
			countdownTimer.cancel();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops the countdown while the page is not visible, leaving the button usable on return.
		resetCodeButton();
	}

	@Override
	public boolean onResponseSuccess(BaseResponse response, int i) {
		// On failure the server message is shown, and for the code request (id 1) the button is
		// unlocked at once instead of waiting out the countdown.
		if (!response.isSuccess()) {
			UserSession.showMessage(activity, response.getMessage());
			if (i == 1) {
				resetCodeButton();
			}
		} else {
			if (i == 2) {
				DialogHelper.showResMessage(activity,
						R.string.MSG_MYHTINNS_058);
				AppPreferences.putBoolean2("registerTAG", true);
				if (null != listener) {
					// ThirdPlatformBindFragment ignores this -1: it pops itself and reports its
					// own callbackCode instead.
					listener.onItemOpened(-1);
				}
			}
		}
		return super.onResponseSuccess(response, i);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		voiceRetryCount = 0;
		if (null != countdownHandler) {
			// Drops any tick messages still queued so the handler does not update the button after
			// the fragment is destroyed.
			countdownHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		voiceRetryCount = 0;
	}

}

/*
 * Runs the first step of binding a third-party login: the user types a phone number and the server
 * endpoint /client/guest/VerifyMobile/ checks it. On a successful response this page is replaced
 * with a RegisterCodeFragment, which receives the number, uid, authCode, type and the response's
 * result code. The Next button is enabled only while the trimmed input is non-empty. A click
 * checks the length and sends request 1, whose callbacks show and dismiss the loading dialog. Like
 * ThirdPlatformBindFragment, it also acts as the PositionListener for the page that follows,
 * forwarding its own callbackCode upward.
 */
package com.gallalia.UI.fragment.My;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.almenex.common.EventTracker;
import com.almenex.common.dialog.ConfirmDialogHelper;
import com.gallalia.Common.ActionBar;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.UserSession;
import com.gallalia.R;
import com.gallalia.UI.fragment.RegisterCodeFragment;
import com.gallalia.auth.OAuthApiFactory;
import com.gallalia.auth.OAuthApiFactory.ThirdPartyType;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * @className： ThirdPlatformBindFragment_CheckPhoneNum
 * @description： 第三方平台登陆校验手机号
 */
public class ThirdPlatformBindFragment_CheckPhoneNum extends BaseFragment
		implements View.OnClickListener, PositionListener {
	/**
	 * Sent to the outer listener in place of the position the next page reports; stays -1 unless
	 * newInstance sets it.
	 */
	private int callbackCode = -1;
	private PositionListener listener;
	private OAuthApiFactory.ThirdPartyType thirdPartyType;
	private String uid;
	private String authCode;
	/**
	 * Set on the Next click and read again when the response arrives, so the number passed to the
	 * next page is the one that was verified.
	 */
	private String phoneNumber;

	public static ThirdPlatformBindFragment_CheckPhoneNum newInstance(
			int callbackCode, PositionListener listener, ThirdPartyType type,
			String uid, String authCode) {
		ThirdPlatformBindFragment_CheckPhoneNum fragment = new ThirdPlatformBindFragment_CheckPhoneNum();
		fragment.listener = listener;
		fragment.thirdPartyType = type;
		fragment.uid = uid;
		fragment.authCode = authCode;
		fragment.callbackCode = callbackCode;
		return fragment;
	}

	private ImageView thirdIcon;
	private EditText phoneInput;
	private Button nextButton;
	private ImageView clearButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set before super.onCreateView and reused as the page identifier for the tracking event
		// in onClick.
		pageNumStr = "103";
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.thirdplatform_bind_check_phonenum,
				container, false);
		actionBar = (ActionBar) view.findViewById(R.id.actionBar);
		actionBar.setOnClickHomeListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showExitDialog();
			}
		});
		thirdIcon = (ImageView) view.findViewById(R.id.third_img);
		clearButton = (ImageView) view.findViewById(R.id.delete_btn);
		phoneInput = (EditText) view.findViewById(R.id.txtPhone);
		nextButton = (Button) view.findViewById(R.id.btnNext);
		// Starts disabled because the field starts empty; phoneWatcher enables it once text is
		// entered.
		nextButton.setEnabled(false);
		clearButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		phoneInput.addTextChangedListener(phoneWatcher);
		phoneInput.requestFocus();
		// The icon depends on the platform; any other type, including null, keeps the layout's
		// default image.
		if (thirdPartyType == ThirdPartyType.Weibo) {
			thirdIcon.setImageResource(R.drawable.third_login_weibo);
		} else if (thirdPartyType == ThirdPartyType.QQ) {
			thirdIcon.setImageResource(R.drawable.third_login_qq);
		} else if (thirdPartyType == ThirdPartyType.Weixin) {
			thirdIcon.setImageResource(R.drawable.third_login_weixin);
		}else if(thirdPartyType==ThirdPartyType.Alipay){
			thirdIcon.setImageResource(R.drawable.alipay_icon);
		}
		return view;
	}

	private void showExitDialog() {
		ConfirmDialogHelper
				.getInstance()
				.showTwoTextButtons(
						activity,
						null,
						null,
						"确定放弃账号绑定吗？",
						"取消",
						null,
						"确定",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// getFragmentManager returns null once the fragment is detached,
								// which can happen while the dialog is open, so the check comes
								// before counting back-stack entries.
								if (getFragmentManager() != null
										&& getFragmentManager()
												.getBackStackEntryCount() > 0) {
									getFragmentManager().popBackStack();
								} else {
									activity.finish();
								}
							}
						}).show();
	}

	TextWatcher phoneWatcher = new TextWatcher() {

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
			// The text is trimmed, so input of only spaces counts as empty: the clear button is
			// hidden and Next is disabled.
			if(TextUtils.isEmpty(phoneInput.getText().toString().trim())){
				clearButton.setVisibility(View.GONE);
				nextButton.setEnabled(false);
			}else{
				clearButton.setVisibility(View.VISIBLE);
				nextButton.setEnabled(true);
			}
		}
	};

	/**
	 * Request id 1 is what onBeforeRequest matches to show the loading dialog. If building the
	 * JSON throws, the error is printed and nothing is sent.
	 */
	private void requestVerifyMobile(String mobile) {
		try {
			ApiClient.sendRequest(activity, new RequestInfo(1,
					"/client/guest/VerifyMobile/", new JSONObject().put(
							"szMobile", mobile), new BaseResponse(), this));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemOpened(int position) {
		if (dialog != null) {
			dialog.dismiss();
		}
		// Any exception from popping is swallowed so that the listener below is still notified.
		try {
			if(getFragmentManager()!=null){
				getFragmentManager().popBackStack();	
			}
		} catch (Exception e) {
		}
		if (listener != null) {
			listener.onItemOpened(callbackCode);
		}
	}

	@Override
	public void onItemClosed(int position) {
		if (dialog != null) {
			dialog.dismiss();
		}
		if (listener != null) {
			listener.onItemClosed(callbackCode);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnNext:
			EventTracker.trackEvent(activity, pageNumStr, "002");
			// The tracking event is recorded before any check, so it fires even when the input is
			// rejected.
			if (!nextButton.isEnabled()) {
				return;
			}
			phoneNumber=phoneInput.getText().toString().trim();
			if(TextUtils.isEmpty(phoneNumber)){
				DialogHelper.toast(activity, "手机号不能为空！");
				return;
			}
			// Only a lower bound is checked here: "1380013800" (10 digits) is rejected, while 11
			// or more characters pass on to the server.
			if(phoneNumber.length()<11){
				DialogHelper.toast(activity, "手机号长度为11位！");
				return;
			}
			requestVerifyMobile(phoneNumber);
			break;
		case R.id.delete_btn:
			// Setting null text fires phoneWatcher, which hides this clear button and disables
			// Next again.
			phoneInput.setText(null);
			phoneInput.clearFocus();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onBeforeRequest(int i) {
		// Only request 1 shows the loading dialog. It is kept in the shared dialog field so the
		// response and finish callbacks can dismiss it.
		if (i == 1) {
			dialog = DialogHelper.showLoading(activity);
			dialog.show();
		}
		return super.onBeforeRequest(i);
	}

	@Override
	public boolean onResponseSuccess(final BaseResponse response, int i) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Only a successful response moves on to the code page, carrying the response's result
		// code with the binding data; otherwise the server's message is shown and the page stays.
		if (response.isSuccess()) {
			RegisterCodeFragment fragment=null;
			fragment = RegisterCodeFragment.newThirdPartyInstance(
					ThirdPlatformBindFragment_CheckPhoneNum.this,
					phoneNumber,uid, authCode, thirdPartyType,
					response.getResultCode());
			UserSession.replaceFragment(getFragmentManager(), this, fragment,
					android.R.id.content, "", true);
		}else{
			DialogHelper.showMessage(activity, response.getMessage());
		}
		return super.onResponseSuccess(response, i);
	}

	@Override
	public boolean onResponseError(Throwable t, String d, int i) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// A transport error shows the description it was given, d, as the message.
		DialogHelper.showMessage(activity, d);
		return super.onResponseError(t, d, i);
	}

	@Override
	public boolean onFinishRequest(int i) {
		// Dismissed here again so the dialog closes even when neither response callback did it.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		return super.onFinishRequest(i);
	}

	@Override
	public void onResume() {
		super.onResume();
		// After a 100 ms delay the keyboard is requested for the phone field, so it opens every
		// time the page resumes. The call runs on the Timer's own thread, and each resume creates
		// a new Timer, cancelled once it has run.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				UserSession.showSoftInput(phoneInput,
						ThirdPlatformBindFragment_CheckPhoneNum.this.activity);
				timer.cancel();
			}
		}, 100);
		
	}
}

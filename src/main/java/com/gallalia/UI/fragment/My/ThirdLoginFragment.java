/*
 * Binds a third-party account by logging in with mobile number and password. newInstance supplies
 * the listener, third-party type, uid and auth code; type, uid and auth code are saved and
 * restored across recreation, but the listener is not. Submit checks the fields and sends the
 * login; success notifies the listener and saves the account, while result code -1002 fetches an
 * image captcha under request 248. The captcha response then shows the captcha row with the bitmap
 * cached as "authcode", after which the captcha becomes required on submit.
 */
package com.gallalia.UI.fragment.My;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;

import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.ImageCache;
import com.gallalia.R;
import com.gallalia.auth.OAuthApiFactory;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.GuestInfoResponse;

import org.json.JSONObject;

public class ThirdLoginFragment extends BaseFragment implements View.OnClickListener {

	private EditText mobileInput;

	private EditText authCodeInput;//验证码

	private EditText passwordInput;

	private View submitButton;

	private View forgetPasswordButton;

	private TableRow authCodeRow;//验证码

	private ImageView authCodeImage;//验证码

	private ImageView typeImage;

	private String uid;

	private String authCode;

	private OAuthApiFactory.ThirdPartyType thirdPartyType;

	private PositionListener listener;

	/**
	 * Result code that makes onResponseSuccess load a new captcha before showing the message.
	 */
	private int authErrorCode = -1002;

	/**
	 * The listener is held only in a field, so it is null after the system recreates the fragment.
	 */
	public static ThirdLoginFragment newInstance(PositionListener listener, OAuthApiFactory.ThirdPartyType type, String uid, String authCode) {
		ThirdLoginFragment fragment = new ThirdLoginFragment();
		fragment.listener = listener;
		fragment.thirdPartyType = type;
		fragment.uid = uid;
		fragment.authCode = authCode;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view returned by super is ignored; the inherited view field is set to the new layout
		// instead.
		super.onCreateView(inflater, container, savedInstanceState);
		this.view = inflater.inflate(R.layout.thirdbind_login, container, false);
		typeImage = (ImageView) view.findViewById(R.id.imgType);
		view.setDrawingCacheEnabled(false);
		mobileInput = (EditText) view.findViewById(R.id.txtMobile);
		passwordInput = (EditText) view.findViewById(R.id.txtPassword);
		submitButton = view.findViewById(R.id.btnSubmit);
		authCodeRow = (TableRow) view.findViewById(R.id.tableAuthCode);
		authCodeInput = (EditText) view.findViewById(R.id.txtauthCode);
		authCodeImage = (ImageView) view.findViewById(R.id.authCode);

		authCodeImage.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		forgetPasswordButton = view.findViewById(R.id.btnForgetPassword);
		forgetPasswordButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// Restored values replace those set by newInstance.
		if (savedInstanceState != null) {
			thirdPartyType = (OAuthApiFactory.ThirdPartyType) savedInstanceState.getSerializable("TYPE");
			uid = savedInstanceState.getString("UID");
			authCode = savedInstanceState.getString("AUTH_CODE");
		}

		// Any other type, including null, gets the Sina image.
		if (thirdPartyType == OAuthApiFactory.ThirdPartyType.Alipay) {
			typeImage.setImageResource(R.drawable.zhuce_alipay);
		} else if (thirdPartyType == OAuthApiFactory.ThirdPartyType.QQ) {
			typeImage.setImageResource(R.drawable.zhuce_qq);
		} else if (thirdPartyType == OAuthApiFactory.ThirdPartyType.Weixin) {
			typeImage.setImageResource(R.drawable.zhuce_weixin);
		} else {
			typeImage.setImageResource(R.drawable.zhuce_sina);
		}

		return view;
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
		if (v == submitButton) {
			if (TextUtils.isEmpty(mobileInput.getText())) {
				DialogHelper.showResMessage(activity, R.string.MSG_MYHTINNS_001);
				return;
			}
			String account = mobileInput.getText().toString();

			if (TextUtils.isEmpty(passwordInput.getText())) {
				DialogHelper.showResMessage(activity, R.string.MSG_MYHTINNS_002);
				return;
			}
			String password = passwordInput.getText().toString();
			// The captcha is required only once its row is visible; otherwise an empty string is
			// sent as captcha.
			if (authCodeRow.getVisibility() == View.VISIBLE &&
					TextUtils.isEmpty(authCodeInput.getText())) {
				DialogHelper.showResMessage(getActivity(), R.string.MSG_MYHTINNS_083);
				return;
			}
			String code = authCodeInput.getText().toString();

			// A new loading dialog is created on each submit and replaces the field.
			dialog = DialogHelper.showLoadingText(getActivity(), getResources().getString(R.string.MSG_MYHTINNS_003));
			dialog.show();
			try {
				AppPreferences.putBoolean2("registerTAG", false);//记录是否注册
				JSONObject request = new JSONObject();
				request.put("account", account);
				request.put("pass", password);
				request.put("uid", uid);
				// If thirdPartyType is null this throws, and the catch below logs it and dismisses
				// the dialog.
				request.put("type", thirdPartyType.toString());
				request.put("auth_Code", authCode);
				request.put("captcha", code);
				ApiClient.sendRequest(activity, new RequestInfo("/client/guest/LoginByUserAndThirdParty/", request, new GuestInfoResponse(), this));
			} catch (Exception e) {
				e.printStackTrace();
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		} else if (v == authCodeImage) {
			loadCaptcha();
		}
	}

	@Override
	public boolean onResponseSuccess(BaseResponse resp, int requestID) {
		if (dialog != null) {
			dialog.dismiss();
		}
		// The captcha row is shown whenever the captcha response arrives and a bitmap is cached,
		// even when the response reports failure.
		if (requestID == 248 && ImageCache.loadBitmap("authcode") != null) {
			authCodeRow.setVisibility(View.VISIBLE);//显示验证码输入框
			authCodeImage.setImageBitmap(ImageCache.loadBitmap("authcode"));//加载图片
		}
		if (resp.isSuccess()) {
			// The captcha response ends here, so it never reaches the login-success handling
			// below.
			if (requestID == 248) {
				return super.onResponseSuccess(resp, requestID);
			}

			if (listener != null) {
				listener.onItemOpened(Activity.RESULT_OK);
			}

			// The typed mobile becomes the default account only after the listener has been told
			// of success.
			AppPreferences.putString2("DEFAULT_ACCOUNT", mobileInput.getText().toString());
		} else {
			// Example: a failed login with code -1002 requests a new captcha and shows the server
			// message; other codes show the message only if it is not empty.
			if (resp.getResultCode() == authErrorCode) {
				loadCaptcha();
				DialogHelper.showMessage(activity, resp.getMessage());
			} else {
				if (!TextUtils.isEmpty(resp.getMessage())) {//提示错误消息
					DialogHelper.showMessage(activity, resp.getMessage());
				}
			}

		}
		return super.onResponseSuccess(resp, requestID);
	}

	/**
	 * 获取图片验证码
	 */
	private void loadCaptcha() {
		try {
			JSONObject request = new JSONObject();
			request.put("type", "thirdlogin");
			// Uses sendPlainRequest with ID 248, which onResponseSuccess treats as the captcha
			// response.
			ApiClient.sendPlainRequest(activity, new RequestInfo(248, "/client/guest/GetImgCaptcha/", request, new BaseResponse(), this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

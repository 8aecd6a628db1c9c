/*
 * Shows a sign-up form for a mobile number and check number already obtained, and sends a normal
 * or a third-party registration once the privacy box is ticked and the name and password pass
 * their checks. Each request and its response share an integer type: 1 is normal registration, 2
 * fetches the image captcha, 4 is third-party registration, and a type-3 response reveals the
 * captcha row. onBeforeRequest shows a loading dialog, which the success, error and finish
 * callbacks dismiss. onResponseSuccess routes results to handleResponse, which stores login
 * preferences, may show a privacy dialog, and ends in finishRegister returning RESULT_OK to the
 * host activity.
 */
package com.gallalia.UI.Order;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.almenex.common.TalkingDataTracker;
import com.almenex.common.dialog.MyUrlSpan;
import com.almenex.common.dialog.PrivacyDialogHelper;
import com.almenex.utils.AppLogger;
import com.almenex.utils.AlmenexUtils;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.ImageCache;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.auth.OAuthApiFactory;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.GuestInfoResponse;
import com.gallalia.entity.AppEntity;

import org.json.JSONObject;

/**
 * 注册
 */
public class InputMemberInfoFragment extends EditNameFragment implements
		View.OnClickListener {
	private ImageView captchaImage;// 验证码图片
	/**
	 * Sent unchanged in both registration requests; after a normal registration it is also saved
	 * as DEFAULT_ACCOUNT.
	 */
	private String mobile;
	private String checkNo;
	/**
	 * Set only by showCaptcha; while false, refreshCaptchaIfShown does nothing.
	 */
	private boolean captchaShown;// 是否已显示验证图片
	/**
	 * Null selects the normal registration path. When it is non-null with a non-empty toString,
	 * the fragment uses the third-party request, keeps the action bar title and reports
	 * ThirdPlatfromStatus on finish.
	 */
	private OAuthApiFactory.ThirdPartyType thirdPartyType;
	/**
	 * Sent only in the third-party request, together with authCode.
	 */
	private String uid;// 第三方参数
	private String authCode;// 第三方参数

	/**
	 * Factory for normal registration; uid, authCode and thirdPartyType stay null, so every
	 * thirdPartyType check takes the normal branch.
	 */
	public static InputMemberInfoFragment newInstance(String mobile,
			String checkNo) {
		InputMemberInfoFragment instance = new InputMemberInfoFragment();
		instance.mobile = mobile;
		instance.checkNo = checkNo;
		return instance;
	}

	/**
	 * 带第三方参数的注册
	 */
	public static InputMemberInfoFragment newInstance(String mobile,
			String checkNo, String uid, String authCode,
			OAuthApiFactory.ThirdPartyType thirdPartyType) {
		InputMemberInfoFragment instance = new InputMemberInfoFragment();
		instance.mobile = mobile;
		instance.checkNo = checkNo;
		instance.uid = uid;
		instance.authCode = authCode;
		instance.thirdPartyType = thirdPartyType;
		return instance;
	}
	/**
	 * Bottom lines under the password and captcha fields, which focusChangeListener recolours
	 * alongside topLine.
	 */
	private View line22,line32;
	private TextView privacyAgreementText;
	private CheckBox privacyCheckBox;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the value is already set when the base onCreate runs;
		// registerAccount also sends it as the page id to TalkingDataTracker.
		pageNumStr="104";
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base class inflates the layout and supplies edtName, edtPassword, relVCode and the
		// other shared views that the three helpers below read, so they must run after this call.
		view = super.onCreateView(inflater, container, savedInstanceState);
		initViews();
		initTitle();
		setupRegisterButton();
	
		return view;
	}

	private void initViews() {
		captchaImage = (ImageView) view.findViewById(R.id.imgAuthCode);
		line22=view.findViewById(R.id.hLine2);
		line32= view.findViewById(R.id.hLine3);
		privacyAgreementText = (TextView) view.findViewById(R.id.privacy_agreement);
		privacyCheckBox = (CheckBox) view.findViewById(R.id.privacy_checkbox);
		// LinkMovementMethod is what makes the URL spans from buildProtocolText respond to taps,
		// and a highlight colour of 0 stops the tapped link from being tinted.
		privacyAgreementText.setText(buildProtocolText(getString(R.string.str_privacy_describe)));
		privacyAgreementText.setMovementMethod(LinkMovementMethod.getInstance());
		privacyAgreementText.setHighlightColor(0);
		captchaImage.setOnClickListener(this);
		// All three inputs share one listener, so only the focused field's line is drawn
		// highlighted.
		edtName.setOnFocusChangeListener(focusChangeListener);
		edtPassword.setOnFocusChangeListener(focusChangeListener);
		etImageCode.setOnFocusChangeListener(focusChangeListener);
	}

	private void initTitle() {
		actionBar.setTitle(getString(R.string.str_443));
		// For normal registration the title just set is cleared again and topLine is drawn
		// highlighted from the start; third-party registration keeps the title.
		if (thirdPartyType == null) {
			actionBar.setTitle(null);
			final int lineHeight = CommonUtils.dp2pxWithContext(activity, 0.5f);
			final int lineHeightShow = CommonUtils.dp2pxWithContext(activity, 0.5f);
			final int lineColorBg = ContextCompat.getColor(activity, R.color.tran_10);
			final int lineColorShow = ContextCompat.getColor(activity, R.color.color_f5623d);
			AlmenexUtils.setViewHeightAndColor(topLine, true, lineHeight, lineHeightShow, lineColorBg, lineColorShow);
		}
	}

	private void showCaptcha() {
		relVCode.setVisibility(View.VISIBLE);
		view.findViewById(R.id.hLine3).setVisibility(View.VISIBLE);
		captchaShown = true;
		requestCaptcha();// 请求图片验证码
	}

	private void refreshCaptchaIfShown() {
		if (captchaShown) {
			requestCaptcha();
		}
	}

	private void setupRegisterButton() {
		btnModifyName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order: privacy consent, then field validation, then path choice.
				// Failing validation refreshes a visible captcha so the user gets a new image.
				if (privacyCheckBox.isChecked()) {
					if (validateInput()) {
						if (thirdPartyType != null && !TextUtils.isEmpty(thirdPartyType.toString())) {
							registerThirdParty();// 第三方注册
						} else {
							if (relVCode.getVisibility() == View.VISIBLE) {
								// With the captcha row visible, a code shorter than four
								// characters after trimming stops the normal registration. The
								// third-party path never checks the captcha.
								if (etImageCode.getText().toString().trim().length() < 4) {
									ToastUtils.showRes(activity, R.string.msg_144);
									return;
								}
							}
							registerAccount();// 正常注册
						}

					} else {
						refreshCaptchaIfShown();// 刷新验证码
					}
				} else {
					ToastUtils.show(getContext(),"您需同意协议才可完成注册");
				}
			}
		});
	}


	private void registerAccount() {
		TalkingDataTracker.trackEvent(activity, pageNumStr,"001");
		try {
			
			// Type 1 request. An invitation code is sent only when isLogin is not "1"; otherwise
			// RecommendCode is empty and recoCodeExist is "NO".
			ApiClient.sendRequest(
					activity,
					new RequestInfo(
							1,
							"/client/guest/register/",
							new JSONObject().put("name",
									edtName.getText().toString().trim())
									.put("pass",
											edtPassword.getText().toString()
													.trim()).put("mobile",mobile)
									.put("checkNo", checkNo)
											// 验证码
									.put("captcha",
											etImageCode.getText().toString())
									.put("RecommendCode", isNotLoggedIn() ? AppPreferences.getStringOrEmpty("InvitationCode") : "")
									.put("recoCodeExist", isNotLoggedIn() ? "YES" : "NO")
									.put("policyVersion","11")
									.put("isAgreePrivacyPolicy","1"),
							new GuestInfoResponse(), this));
		} catch (Exception e) {
			// If building the JSON throws, the request is never sent and the user sees no message.
			e.printStackTrace();
		}
	}

	private boolean isNotLoggedIn(){
		// True when the stored isLogin value is anything other than "1". finishRegister writes
		// that value after a successful registration.
		return AppPreferences.getStringOrEmpty("isLogin")==null||!AppPreferences.getStringOrEmpty("isLogin").equals("1");
	}

	/**
	 * 第三方注册
	 */
	private void registerThirdParty() {

		try {
			
			// Type 4 request; it carries the third-party source, uid and auth_code but no captcha
			// or invitation code.
			ApiClient.sendRequest(
					activity,
					new RequestInfo(
							4,
							"/client/guest/RegisterForThirdparty/",
							new JSONObject()
									.put("checkNo", checkNo)
									.put("name",
											edtName.getText().toString().trim())
									.put("pass",
											edtPassword.getText().toString()
													.trim()).put("mobile",mobile)
									.put("thirdpartySource",
											this.thirdPartyType.toString())
									.put("uid", this.uid)
									.put("auth_code", this.authCode)
									.put("policyVersion","11")
									.put("isAgreePrivacyPolicy","1"),
							new GuestInfoResponse(), this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 输入内容校验
	 * 
	 * @return 校验是否通过
	 */
	private boolean validateInput() {
		// The first failing check shows its own toast and the method falls through to return
		// false. The checks are: empty name, empty password, name format, password format.
		if (CommonUtils.isBlank(edtName.getText())) {
			// 请填写姓名
			ToastUtils.showRes(activity, R.string.MSG_MYHTINNS_004);
		} else if (CommonUtils.isBlank(edtPassword.getText().toString())) {
			// 请设置密码
			ToastUtils.show(activity, "请设置密码");
		} else if (!validateName(edtName.getText().toString())) {
			ToastUtils.showRes(activity, R.string.msg_145);
		} else if (!DisplayUtils.isValidPassword(edtPassword.getText().toString())) {
			// 密码不正确
			ToastUtils.showRes(activity, R.string.str_445);
		} else {
			return true;
		}
		return false;
	}
	
	private void showSuccessDialog() {
		// Used after a normal registration; the registration only finishes when the dialog button
		// is pressed.
		PrivacyDialogHelper.showPrivacyDialog(activity ,false, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finishRegister();
			}
		}).show();
	}

	private void checkFirstLoginDialog(){

		// The preference defaults to true, so the dialog shows unless that key has been stored as
		// false.
		if (AppPreferences.getBoolean2("FIRSTONLOGOIN_PROFO",true)){
			PrivacyDialogHelper.showPrivacyDialog(activity ,false, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finishRegister();
				}
			}).show();
		}else {
			finishRegister();
		}
	}

	private void finishRegister(){
		// Marks the user as logged in, which makes isNotLoggedIn return false afterwards.
		AppPreferences.putTertiaryString("isLogin","1");
		Intent intent = new Intent();
		if (thirdPartyType != null && !TextUtils.isEmpty(thirdPartyType.toString())){
			intent.putExtra("ThirdPlatfromStatus", true);
		}else {
			intent.putExtra("RegisterStatus", true);
		}
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	/**
	 * 处理服务器响应
	 */
	private void handleResponse(BaseResponse reponse, int type) {
		// Called by onResponseSuccess for type 2 in every case, and for the other types only when
		// the response reports success.
		switch (type) {
		case 1:
			// 注册完成
			AppPreferences.putString2("DEFAULT_ACCOUNT", mobile);
			// Saves the account and auto-login preferences before the dialog is shown, so they are
			// already stored when the user confirms.
			AppPreferences.putBoolean2("AUTO_LOGIN", true);
			showSuccessDialog();
			AppPreferences.putBoolean2("registerTAG",true);
			break;
		case 2:
			// 显示验证码
			showCaptchaImage();
			break;
		case 3:
			showCaptcha();
			break;
		case 4:
			// Unlike type 1, third-party registration saves neither DEFAULT_ACCOUNT nor
			// AUTO_LOGIN.
			AppPreferences.putBoolean2("registerTAG",true);
			checkFirstLoginDialog();
			break;
		}
	}

	/**
	 * 请求图片验证码
	 */
	private void requestCaptcha() {
		try {
			// 获取验证码
			AppLogger.logError("h5", "发送获取验证码请求......");

			// Type 2 request sent through sendPlainRequest with type "register"; its response
			// reaches showCaptchaImage through onResponseSuccess.
			ApiClient.sendPlainRequest(
					activity,
					new RequestInfo(2,"/client/guest/GetImgCaptcha/",
							new JSONObject().put("type", "register"),
							new BaseResponse(), this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示验证图片
	 */
	private void showCaptchaImage() {
		AppLogger.logError("h5", "设置验证码.....");
		// Looks up the bitmap under the key "authcode"; if none is found, the previous image stays
		// in place.
		final Bitmap bitmap = ImageCache.loadBitmap("authcode");
		if (bitmap != null) {
			captchaImage.setImageBitmap(bitmap);
		}
	}


	/**
	 * 生成隐私协议、会员守则跳转Url
	 * @param msg
	 * @return
	 */
	public SpannableStringBuilder buildProtocolText(String msg) {
		SpannableStringBuilder spannableString=new SpannableStringBuilder();
		// Each protocol title has its first and last character removed, giving the text that is
		// searched for in each segment.
		String protocolText_1=getString(R.string.almenex_member_protocol).substring(1,activity.getString(R.string.almenex_member_protocol).length()-1);
		String protocolText_2=getString(R.string.almenex_privacy_protocol).substring(1,activity.getString(R.string.almenex_privacy_protocol).length()-1);
		String protocolText_3=getString(R.string.yisu_privacy_protocol).substring(1,activity.getString(R.string.yisu_privacy_protocol).length()-1);
		// Splitting on "《" removes that character, so it is put back only in front of segments
		// that contain a title. For example, "同意《A》和《B》" splits into "同意", "A》和" and "B》".
		String[] texts=msg.split("《");
		String url1 ="";
		// If AppEntity or the URL is missing, an empty string is used so MyUrlSpan always receives
		// a non-null URL.
		if (AppEntity.GetInstance()!=null && AppEntity.GetInstance().UserAgreementUrl!=null) url1 =AppEntity.GetInstance().UserAgreementUrl;
		String url2 ="";
		if (AppEntity.GetInstance()!=null && AppEntity.GetInstance().PrivacyPolicyUrl!=null) url2 =AppEntity.GetInstance().PrivacyPolicyUrl;
		String url3 ="";
		if (AppEntity.GetInstance()!=null && AppEntity.GetInstance().yisuPrivacyPlicyUrl!=null) url3 =AppEntity.GetInstance().yisuPrivacyPlicyUrl;
		// Titles are tested in a fixed order, so a segment containing more than one title is
		// linked only for the first match. The span covers "《", the title and the closing
		// character: for a 4-character title, that is offsets 0 to 6.
		for (String text : texts) {
			if (text.contains(protocolText_1)){
				String body = "《" + text;
				SpannableString ss= new SpannableString(body);
				ss.setSpan(new MyUrlSpan(url1,activity), 0, protocolText_1.length()+2,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.color_273261)), 0,
						protocolText_1.length()+2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				spannableString.append(ss);
			}else if (text.contains(protocolText_2)){
				String body = "《" + text;
				SpannableString ss= new SpannableString(body);
				ss.setSpan(new MyUrlSpan(url2,activity), 0, protocolText_2.length()+2,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.color_273261)), 0,
						protocolText_2.length()+2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				spannableString.append(ss);
			}else if (text.contains(protocolText_3)){
				String body = "《" + text;
				SpannableString ss= new SpannableString(body);
				ss.setSpan(new MyUrlSpan(url3,activity), 0, protocolText_3.length()+2,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.color_273261)), 0,
						protocolText_3.length()+2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				spannableString.append(ss);
			} else {
				// Segments without a title, including the text before the first "《", are appended
				// unchanged.
				spannableString.append(text);
			}
		}
		return spannableString;
	}


	@Override
	public boolean onResponseSuccess(BaseResponse response, int type) {
		// The loading dialog is dismissed only while the activity can still show dialogs.
		if (dialog!=null && dialog.isShowing() && DialogHelper.isActivityUsable(activity)){
			dialog.dismiss();
		}
		// A type-3 response with code 1 only shows its message (or "未知错误" if empty) and skips
		// handleResponse.
		if (type == 3){
			final String msg = CommonUtils.isEmpty(response.getMessage()) ? "未知错误" : response.getMessage();
			if (response.getCode() == 1){
				ToastUtils.show(activity, msg);
				return super.onResponseSuccess(response, type);
			}
		}
		// Captcha responses are handled whether or not they report success.
		if (type == 2) {
			this.handleResponse(response, type);
		} else {

			if (response.isSuccess()) {
				this.handleResponse(response, type);
			} else {

				// Failed registrations (types 1 and 4) refresh a visible captcha, because a
				// captcha is treated as used once submitted, and show the server message. A failed
				// type 3 is ignored.
				if (type != 3 && type != 2) {
					refreshCaptchaIfShown();
					final String msg = CommonUtils.isEmpty(response.getMessage()) ? "未知错误" : response.getMessage();
					ToastUtils.show(activity, msg);
				}

			}
		}
		return super.onResponseSuccess(response, type);
	}

	@Override
	public boolean onResponseError(Throwable error, String content, int type) {
		// A blank error content shows no toast; the dialog is still dismissed.
		if (!CommonUtils.isBlank(content)) {
			ToastUtils.show(activity, content);
		}
		if (dialog!=null && dialog.isShowing() && DialogHelper.isActivityUsable(activity)){
			dialog.dismiss();
		}
		return super.onResponseError(error, content, type);
	}

	@Override
	public boolean onFinishRequest(int type) {
		if (dialog!=null && dialog.isShowing() && DialogHelper.isActivityUsable(activity)){
			dialog.dismiss();
		}
		return super.onFinishRequest(type);
	}

	@Override
	public boolean onBeforeRequest(int type) {
		// Each request replaces the dialog field with a new loading dialog that cannot be closed
		// by touching outside it.
		dialog = DialogHelper.showLoading(activity);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return super.onBeforeRequest(type);
	}

	/* 焦点改变更改输入框底线颜色 */
	View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener(){

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Losing focus changes nothing. On gaining focus, all three lines are first reset to
			// the plain colour and then only the line under the focused field is highlighted. Both
			// heights are 0.5dp, so only the colour changes.
			if (hasFocus) {
				final int lineHeight = CommonUtils.dp2pxWithContext(activity, 0.5f);
				final int lineHeightShow = CommonUtils.dp2pxWithContext(activity, 0.5f);
				final int lineColorBg = ContextCompat.getColor(activity, R.color.tran_10);
				final int lineColorShow = ContextCompat.getColor(activity, R.color.color_f5623d);
				AlmenexUtils.setViewHeightAndColor(topLine,false,lineHeight,lineHeightShow,lineColorBg,lineColorShow);
				AlmenexUtils.setViewHeightAndColor(line22,false,lineHeight,lineHeightShow,lineColorBg,lineColorShow);
				AlmenexUtils.setViewHeightAndColor(line32,false,lineHeight,lineHeightShow,lineColorBg,lineColorShow);
				switch (v.getId()) {
					case R.id.edtName:
						AlmenexUtils.setViewHeightAndColor(topLine,true,lineHeight,lineHeightShow,lineColorBg,lineColorShow);
						break;
					case R.id.edtPassword:
						AlmenexUtils.setViewHeightAndColor(line22,true,lineHeight,lineHeightShow,lineColorBg,lineColorShow);
						break;
					case R.id.etImageCode:
						AlmenexUtils.setViewHeightAndColor(line32,true,lineHeight,lineHeightShow,lineColorBg,lineColorShow);
						break;

				}
				// Called after the line colours are updated.
				updateDeleteButtons();
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Tapping the captcha image always requests a new one, even if captchaShown is false.
		switch (v.getId()) {
		case R.id.imgAuthCode:// 刷新验证码
			requestCaptcha();
			break;
		default:
			break;
		}
	}
}

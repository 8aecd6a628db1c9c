/*
 * Login form view with account, password and an optional image-captcha field, wired to two
 * presenters. Tapping login checks that the account is a mobile number and asks
 * VerifyMobilePresenter to verify it. Only the OnVerfySuccess callback then checks the password
 * and captcha and calls LoginPresenter.login, whose results come back through the LoginCallback
 * methods and are passed on to the PasswordCodeListener given to setListener. The captcha row
 * appears once a captcha bitmap is in ImageCache. A verify error with code 0 schedules a
 * two-second delayed jump to registration, which is cancelled when any field gains focus.
 */
package com.gallalia.login.view;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.common.EventTracker;
import com.almenex.utils.ViewUtils;
import com.almenex.utils.handler.DelayedRunner;
import com.gallalia.Common.AnalyticsTracker;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.ImageCache;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.login.presenter.LoginPresenter;
import com.gallalia.login.presenter.VerifyMobilePresenter;
import com.gallalia.widget.edittext.SpaceEditText;

public class PasswordCodeView extends LinearLayout implements View.OnClickListener, LoginPresenter.LoginCallback {

	private View view;
	private SpaceEditText txtAccount;//手机号
	private EditText EditauthCode;//验证码
	private EditText txtPassword;//密码
	private View authcodeline;
	private View loginHLine1;
	private View loginHLine2;
	private ImageView account_delete_btn;
	private ImageView authcode_delete_btn;
	private ImageView password_delete_btn;
	private LinearLayout authCodelayout;
	private Button btn;
	private ImageView authCode;
	private TextView registerTv;
	private Context context;
	private PasswordCodeListener listener;
	/**
	 * Both presenters are built in initView: the login one calls back into this view, and the
	 * verify one calls back into the anonymous callback from getVerifyListener.
	 */
	private LoginPresenter passwordPersenter ;
	private VerifyMobilePresenter verifyMobilePersenter;
	/**
	 * True while a delayed jump to registration is pending; it is cleared when the delay runs out
	 * or in destoryHandlerMsg.
	 */
	private boolean isInterceptClick = false;
	/**
	 * Created on the first verify error with code 0 and reused for later ones.
	 */
	private DelayedRunner handler;

	public interface PasswordCodeListener {
		/**
		 * 登录通知
		 */
		void onLoginStart();

		/**
		 * 登录结果
		 */
		void onLoginResult(BaseResponse response);

		/**
		 * 忘记密码
		 */
		void onForgetPassword(String account);

		/**
		 * 注册点击
		 */
		void onRegister(String account);

		/**
		 * 登录失败限制
		 */
		void onLoginLimit();

	}

	public PasswordCodeView(Context context) {
		super(context);
		init(context);
	}

	public PasswordCodeView(Context context,@Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PasswordCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context){
		this.context = context;
		// With this view as the root, View.inflate attaches the layout to this LinearLayout and
		// returns this view, so view and this are the same object.
		view = View.inflate(context, R.layout.login_fragment_passwordcode,this);
		initView();
		// initView must run first, because initData sets listeners on the views it looks up.
		initData();
	}

	private void initView(){
		txtAccount = view.findViewById(R.id.txtAccount);//手机号
		EditauthCode = view.findViewById(R.id.EditauthCode);//验证码
		txtPassword =  view.findViewById(R.id.txtPassword);//密码
		authcodeline =  view.findViewById(R.id.authcodeline);
		loginHLine1 =  view.findViewById(R.id.loginHLine1);
		loginHLine2 =  view.findViewById(R.id.loginHLine2);
		account_delete_btn = view.findViewById(R.id.account_delete_btn);
		authcode_delete_btn = view.findViewById(R.id.authcode_delete_btn);
		password_delete_btn = view.findViewById(R.id.password_delete_btn);
		authCodelayout = view.findViewById(R.id.authCodelayout);
		btn = view.findViewById(R.id.btnLogin);
		authCode =  view.findViewById(R.id.authCode);
		registerTv =  view.findViewById(R.id.layout_logincode_registertv);
		passwordPersenter = new LoginPresenter(context, this);
		verifyMobilePersenter = new VerifyMobilePresenter(context, getVerifyListener());
	}

	private void initData() {
		// The normal and highlighted thicknesses are both 0.5dp, so the focus states differ only
		// in the colour arguments.
		size1 = CommonUtils.dp2pxWithContext(context, 0.5f);
		sizeHighLight1 = CommonUtils.dp2pxWithContext(context, 0.5f);
		color1 = ContextCompat.getColor(context, R.color.tran_10);
		colorHighLight1 = ContextCompat.getColor(context, R.color.color_f5623d);

		// One watcher is shared by all three fields, so any text change re-evaluates every delete
		// button.
		txtAccount.addTextChangedListener(AccountEdit);
		txtPassword.addTextChangedListener(AccountEdit);
		EditauthCode.addTextChangedListener(AccountEdit);

		txtAccount.setOnFocusChangeListener(focusChangeListener);
		txtPassword.setOnFocusChangeListener(focusChangeListener);
		EditauthCode.setOnFocusChangeListener(focusChangeListener);

		account_delete_btn.setOnClickListener(this);
		password_delete_btn.setOnClickListener(this);
		authcode_delete_btn.setOnClickListener(this);
		authCode.setOnClickListener(this);
		btn.setOnClickListener(this);
		registerTv.setOnClickListener(this);
		view.findViewById(R.id.btnForgetPassword).setOnClickListener(this);
	}

	TextWatcher AccountEdit = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable edit) {
			showDeleteBtn();// 有文字时展示删除按钮，无文字时删除按钮隐藏
		}
	};

	View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean b) {
			// Each field highlights its own underline while focused and restores it when focus is
			// lost.
			switch (view.getId()) {
				case R.id.txtAccount:
					ViewUtils.setViewHeightAndColor(loginHLine1, b, size1, sizeHighLight1,
							color1, colorHighLight1);
					break;
				case R.id.txtPassword:
					ViewUtils.setViewHeightAndColor(loginHLine2, b, size1, sizeHighLight1,
							color1, colorHighLight1);
					break;
				case R.id.EditauthCode:
					ViewUtils.setViewHeightAndColor(authcodeline, b, size1, sizeHighLight1,
							color1, colorHighLight1);
					break;
				default:
					break;
			}
			if (b && isInterceptClick)//获取焦点时丢弃尚未执行的延时动作
			{
				destoryHandlerMsg();
			}
			showDeleteBtn();// 有焦点时展示删除按钮，失去焦点时删除按钮隐藏

		}
	};

	/* 有文字时展示登录删除按钮，无文字时删除按钮隐藏 */
	private void showDeleteBtn() {
		// A field's delete button is shown only when the field has non-blank text and has focus.
		if (!com.gallalia.Common.CommonUtils.isBlank(txtAccount.getText())
				&& txtAccount.hasFocus()) {
			account_delete_btn.setVisibility(View.VISIBLE);
		} else {
			account_delete_btn.setVisibility(View.GONE);
		}

		if (!com.gallalia.Common.CommonUtils.isBlank(txtPassword.getText())
				&& txtPassword.hasFocus()) {
			password_delete_btn.setVisibility(View.VISIBLE);
		} else {
			password_delete_btn.setVisibility(View.GONE);
		}
		// The captcha delete button is updated only while the captcha row is visible; while the
		// row is hidden it keeps its last visibility.
		if(authCodelayout.getVisibility()==View.VISIBLE) {
			if (!com.gallalia.Common.CommonUtils.isBlank(EditauthCode.getText())
					&& EditauthCode.hasFocus()) {
				authcode_delete_btn.setVisibility(View.VISIBLE);
			} else {
				authcode_delete_btn.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
        switch (v.getId()){
			case R.id.account_delete_btn:// 清除登录名
				// Refocusing the cleared field keeps typing there, and the text change hides its
				// delete button because the field is now empty.
				txtAccount.setText(null);
				txtAccount.requestFocus();
				break;
			case R.id.password_delete_btn:// 清除密码
				txtPassword.setText(null);
				txtPassword.requestFocus();
				break;
			case R.id.authcode_delete_btn:// 清除验证码
				EditauthCode.setText(null);
				EditauthCode.requestFocus();
				break;
			case R.id.btnLogin:// 登录
                // A fast repeat tap is dropped before any side effect, including the onLoginStart
                // notification.
                if (DisplayUtils.isFastDoubleClick()) {
                    return;
                }
				// onLoginStart fires before the input is checked, so the listener is notified even
				// when the checks below reject the input.
				if(listener!=null)
				listener.onLoginStart();
				cleanFocus();
				// Tracking errors are swallowed so they can never stop the login.
				try {
					AnalyticsTracker.getInstance().onEvent("100");
					EventTracker.trackEvent(context, "100",
							"003");
				}catch (Exception e){

				}
				if (TextUtils.isEmpty(txtAccount.getContentText())) {
					ToastUtils.showRes(context, R.string.login_usernam_hint);
					return;
				}
				if (!DisplayUtils.isMobileNumber(txtAccount.getContentText())) {
					ToastUtils.showRes(context, R.string.str_442);
					return;
				}
				// No login request is sent here; it is sent from OnVerfySuccess once the number
				// passes verification, or at once if it was already verified.
				verifyMobilePersenter.verifyMobile(txtAccount.getContentText());
				break;
			case R.id.btnForgetPassword:// 忘记密码
				EventTracker.trackEvent(context, "100",
                        "002");
				if(listener!=null)
				listener.onForgetPassword(txtAccount.getContentText());
				break;
			case R.id.layout_logincode_registertv:  // 注册
				if(listener!=null)
				listener.onRegister(txtAccount.getContentText());
				break;
			case R.id.authCode://验证码
			// Tapping the captcha image fetches a new one, which comes back through
			// OnCodeShowListener.
			passwordPersenter.requestCaptcha();
				break;
        }
	}
	int size1, sizeHighLight1;// 下滑线粗细
	int color1, colorHighLight1;// 下滑线高亮

	private void cleanFocus() {
		DisplayUtils.hideSoftInput(context);// 隐藏软键盘
		txtAccount.clearFocus();
		txtPassword.clearFocus();
	}

	public void setListener(PasswordCodeListener listener){
		this.listener = listener;
	}

	@Override
	public void OnLoginLimitListener() {
		if(listener!=null)
		listener.onLoginLimit();
	}

	@Override
	public void OnCodeShowListener(boolean isShow) {

		// The isShow argument is ignored; the cache is read again and nothing changes if it holds
		// no bitmap.
		if (ImageCache.loadBitmap("authcode") != null) {
			authCodelayout.setVisibility(View.VISIBLE);
			authcodeline.setVisibility(View.VISIBLE);
			authCode.setImageBitmap(ImageCache
					.loadBitmap("authcode"));
		}
	}

	@Override
	public void OnLoginListener(BaseResponse response) {
		if(listener!=null)
		listener.onLoginResult(response);
	}

	public void setPhoneAccount(String account){
		txtAccount.setText(account);
	}

	public VerifyMobilePresenter.VerifyCallback getVerifyListener(){
		return new VerifyMobilePresenter.VerifyCallback() {
			@Override
			public void OnVerifyError(int error, String errMsg) {
				// Only code 0 schedules the jump to registration; every code, including -2 from a
				// network error, still shows the toast below.
				if (error == 0) {
					//弹提示后延时跳到注册页面
					if (handler==null)
					{
						//延时2秒
						handler = new DelayedRunner(Looper.getMainLooper(), 2000);
						handler.setCallback(new DelayedRunner.DelayCallback() {
							@Override
							public void onDelayElapsed() {
								// The flag is cleared before navigating so that a later code-0
								// error can schedule the jump again.
								isInterceptClick = false;
								if (listener != null)
									listener.onRegister(txtAccount
										.getContentText());
							}
						});
					}
					// Example: two code-0 errors within the two seconds schedule the jump once,
					// because the second finds isInterceptClick already true.
					if (!isInterceptClick)//延时未到时不重复触发
					{
						isInterceptClick = true;
						handler.schedule();
					}
				}
				// For a network error the message is the empty string passed by
				// VerifyMobilePresenter.
				ToastUtils.show(context, errMsg);
				return;


			}

			@Override
			public void OnVerfySuccess() {
				String account = null;
				String password = null;
				String authCode = null;
				//手机号
				if (TextUtils.isEmpty(txtAccount.getContentText())) {
					ToastUtils.showRes(context,R.string.login_usernam_hint);
					return;
				} else {
					account = txtAccount.getContentText();
				}
				// 密码
				if (TextUtils.isEmpty(txtPassword.getText())) {
					// Emptiness is checked on the raw text, but the value sent is the trimmed
					// text.
					ToastUtils.showRes(context, R.string.MSG_MYHTINNS_002);
					return;
				} else {
					password = txtPassword.getText().toString().trim();
				}

				//获取验证码
				if (authCodelayout.getVisibility() == View.VISIBLE
						&& (com.gallalia.Common.CommonUtils.isBlank(
						EditauthCode.getText()) || EditauthCode.getText()
						.toString().trim().length() < 4)) {
					// The captcha is required only while its row is visible and must have at least
					// 4 characters after trimming; for example " 12 " trims to "12", length 2, and
					// ends here.
					ToastUtils.showRes(context, R.string.msg_144);
					return;
				} else {
					// When the row is hidden, whatever the field holds is still read and trimmed,
					// so this may be an empty string rather than null.
					authCode = EditauthCode != null
							&& EditauthCode.getText() != null ? EditauthCode
							.getText().toString().trim() : null;
				}
				//存储当前的手机号
				AppPreferences.putString2("DEFAULT_ACCOUNT",
						txtAccount.getContentText());
				// The account is saved under "DEFAULT_ACCOUNT" before the request, whether or not
				// the login later succeeds.
				passwordPersenter.login(account,password,authCode);
			}

			@Override
			public void OnSendSMSCodeSuccess() {

			}

			@Override
			public void OnSendSMSCodeFail() {

			}
		};

}

   /**
    * Called when a field gains focus while a jump is pending; it cancels the jump and clears the
    * flag so a later code-0 error can schedule it again.
    */
   public void destoryHandlerMsg(){
	   if (handler!=null)
	   {
		   isInterceptClick = false;
		   handler.cancel();//消除之前点击事件
	   }
   }
}

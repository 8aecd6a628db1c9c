/*
 * Collects a phone number, asks the server whether it is registered, and then either opens the
 * verification-code fragment or shows a popup. The popup offers login or a password change for
 * registered numbers, or reports an unregistered number. The text watcher enables the next button,
 * and `onNextClick` validates the number and sends `VerifyMobile` with this fragment as callback.
 * `onResponseSuccess` and `handleVerifyResponse` then pick the path from the result code,
 * `pwdChangeMode` and whether `params` was supplied. `fromCheckout` records which control started
 * the request and is forwarded to `RegisterCodeFragment`.
 */
package com.gallalia.UI.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.almenex.utils.AppLogger;
import com.gallalia.Common.ActionBar;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.widget.MyPopupWindow;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机快捷登陆V2
 */
public class RegisterFragmentV2 extends BaseFragment implements View.OnClickListener{
	private ActionBar actionBar;
	public EditText edtPhone;
	private String mobile;
	private String source;
	public Button btnPhoneNext;
	public ImageView imgInvitationCode;
	public LinearLayout layInvitationCode;
	public EditText edtInvitationCode;
	/**
	 * Holds the `loginThirdParty` argument; when non-null, the title changes, unregistered numbers
	 * get a popup, and the code page is opened through `newInstanceWithThirdParty`.
	 */
	private String params;

	/**
	 * True when the action bar's action started verification, false when the next button did.
	 */
	private boolean fromCheckout;
	
	public RegisterFragmentV2(){};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are expected to come from `newInstance`; the bare constructor leaves
		// `getArguments()` null.
		mobile = getArguments().getString("mobile");
		source = getArguments().getString("source");
		params = getArguments().getString("params");
	}
	
	
	public static RegisterFragmentV2 newInstance(String mobile, String source, String loginThirdParty) {
		RegisterFragmentV2 fragment = new RegisterFragmentV2();
		Bundle args = new Bundle();
		args.putString("mobile", mobile);
		args.putString("source", source);
		args.putString("params", loginThirdParty);
		fragment.setArguments(args);
		
		return fragment;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.register_layout, null);
		initViews();
		initData();
		// Must follow `initViews`, because it uses `actionBar`.
		updateTitle();
		
		return view;
	}
	
	/**
	 * `params` is checked first; on first creation `pwdChangeMode` is still false, so only
	 * `params` can change the title then.
	 */
	private void updateTitle(){
		if(this.params != null){
			actionBar.setTitle("动态密码登录");
		}
		else if (this.pwdChangeMode) {
			actionBar.setTitle("");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The short delay gives the phone field time to be laid out before the keyboard is
		// requested.
		showKeyboardDelayed();
	}
	
	private boolean isNotLoggedIn(){
		// Counts as logged in only when the stored `isLogin` flag equals "1".
		return AppPreferences.getStringOrEmpty("isLogin")== null || !AppPreferences.getStringOrEmpty("isLogin").equals("1");
	}
	
	private void initViews(){
		layInvitationCode = (LinearLayout)view.findViewById(R.id.layInvitationcode);
		imgInvitationCode = (ImageView)view.findViewById(R.id.imgInvitationCode);
		if (isNotLoggedIn()) {
			imgInvitationCode.setVisibility(View.VISIBLE);
		} else {
			imgInvitationCode.setVisibility(View.GONE);
		}
		edtInvitationCode = (EditText)view.findViewById(R.id.edtInvitationCode);
		edtPhone = (EditText)view.findViewById(R.id.edtPhone);
		btnPhoneNext = (Button)view.findViewById(R.id.btnPhoneNext);
		actionBar = (ActionBar) view.findViewById(R.id.actionBar);
		
		btnPhoneNext.setOnClickListener(this);
		imgInvitationCode.setOnClickListener(this);
		
		// The action bar's action also submits the number, but flags the request as coming from
		// checkout.
		actionBar.setOnClickActionListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				fromCheckout = true;
				onNextClick();
			}
		});
	}
	
	private void initData(){
		// The button starts disabled, and the watcher is attached before `setText`, so a prefilled
		// number re-enables it through `afterTextChanged`; a null `mobile` leaves the field empty
		// and the button disabled.
		setNextEnabled(false);
		edtPhone.addTextChangedListener(phoneWatcher);
		edtPhone.setText(mobile);
		AppLogger.logError("", "login mobile:" + mobile);
	}
	
	@Override
	public boolean onBeforeRequest(int id) {
		// The shared `dialog` field is shown for every request and is not dismissed here.
		dialog = DialogHelper.showLoading(activity);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return super.onBeforeRequest(id);
	}
	
	private TextWatcher phoneWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// do nothing
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// do nothing
		}

		@Override
		public void afterTextChanged(Editable editable) {
			
			// Whitespace-only input counts as empty.
			if(CommonUtils.isEmpty(editable.toString().trim())){
				setNextEnabled(false);
			}
			else{
				setNextEnabled(true);
			}
		}
		
	};
	
	/**
	 * Changes the button only when its state differs from the requested one.
	 */
	private void setNextEnabled(boolean enabled){
		if(enabled && !btnPhoneNext.isEnabled()){
			btnPhoneNext.setEnabled(true);
		}
		else if(!enabled && btnPhoneNext.isEnabled()){
			btnPhoneNext.setEnabled(false);
		}
	}
	
	/**
	 * Set once the user chooses to change the password; read by `handleVerifyResponse`,
	 * `onResponseSuccess`, `updateTitle` and the arguments given to the code fragment.
	 */
	private boolean pwdChangeMode = false;
	
	/**
	 * VerifyMobile 返回值: 1已注册，其他未注册
	 * @param response
	 */
	private void handleVerifyResponse(BaseResponse response){
		setNextEnabled(true);
		AppLogger.logDebug("RegistFragment", "-----------------"+ response.getResultCode());
		// Result code 1 with no password change and no `params` shows the login/change popup.
		// `params` set with any code other than 1 shows the not-registered popup. Every other
		// case, for example code 0 without `params` or code 1 with `params`, marks `isRegister`
		// and opens the code page.
		if(response.getResultCode() == 1 && !pwdChangeMode && params == null){

			showChangePwdPopup();
		}
		else if(params != null && response.getResultCode() != 1){
			showNotRegisteredPopup();
		}
		else{

			AppPreferences.putTertiaryString("isRegister", "1");
			goToRegisterCode();
		}
	}
	
	private void returnResult(){
		Intent data = new Intent();
		// Coming from `HotelDetail`, the activity just finishes; otherwise it returns `RESULT_OK`
		// with the login flag and the entered number.
		if(!TextUtils.isEmpty(source) && source.equals("HotelDetail")){
			activity.finish();
		}else{
			data.putExtra("loginStatus", true);
			data.putExtra("mobile", edtPhone.getText().toString());
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		}
	}
	
	/**
	 * 已经注册过的用户的提示框
	 */
	private void showChangePwdPopup(){
		final MyPopupWindow popup = new MyPopupWindow(activity, R.layout.change_pwd_and_login);
		Button mLoginButton = (Button) popup.findViewById(R.id.btnLogin);
		mLoginButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				returnResult();
				popup.dismiss();
			}
		});
		
		Button mChangePwdButton = (Button) popup.findViewById(R.id.btnChangePwd);
		mChangePwdButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Password-change mode is entered before navigating, so `goToRegisterCode` passes
				// `pwdChangeMode` as true.
				enterChangePwdMode();
				goToRegisterCode();
				popup.dismiss();
			}
		});
		Button mCancelButton = (Button) popup.findViewById(R.id.btnCancel);
		mCancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		
		popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * 手机号未注册时的提示框
	 */
	private void showNotRegisteredPopup(){
		// Reuses the login/change layout: the tip text and login button are relabelled, and the
		// change-password button is hidden.
		final MyPopupWindow popup = new MyPopupWindow(activity, R.layout.change_pwd_and_login);
		Button mTitle = (Button) popup.findViewById(R.id.btnTip);
		mTitle.setText("当前手机号码没有注册");
		Button mLoginButton = (Button) popup.findViewById(R.id.btnLogin);
		mLoginButton.setText("");
		Button mChangePwdButton = (Button) popup.findViewById(R.id.btnChangePwd);
		Button mCancelButton = (Button) popup.findViewById(R.id.btnCancel);
		mChangePwdButton.setVisibility(View.GONE);
		
		mLoginButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the code page in third-party form with `pwdChangeMode` false and null
				// params, whatever `this.params` holds.
				DisplayUtils.addFragment(getFragmentManager(), 
						RegisterFragmentV2.this, 
						RegisterCodeFragment.newInstanceWithThirdParty(edtPhone.getText().toString(), false, null ,edtInvitationCode !=null ? edtInvitationCode.getText().toString() : "",fromCheckout), 
						android.R.id.content, "", true);
				popup.dismiss();
			}
		});
		
		mCancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		
		popup.showAtLocation(this.view, Gravity.BOTTOM, 0, 0);
	}
	
	private void enterChangePwdMode(){
		pwdChangeMode = true;
		
		actionBar.setTitle("");
	}
	
	private void showResponseError(BaseResponse response, int id){
		DialogHelper.showTitledMessage(activity, "", response.getMessage());
	}

	@Override
	public boolean onResponseSuccess(BaseResponse response, int id) {
		// Only successful responses reach the routing; a failed one shows the server message
		// instead.
		if (response.isSuccess()) {
			
			//修改密码的情况，手机号未注册。需要另外的提示框
			if( pwdChangeMode && response.getResultCode() != 1 ){
				showNotRegisteredPopup();
				// Returns early, so `handleVerifyResponse` is skipped for an unregistered number
				// in password-change mode.
				return super.onResponseSuccess(response, id);
			}
			
			handleVerifyResponse(response);
		}
		else{
			showResponseError(response, id);
		}
		return super.onResponseSuccess(response, id);
	}
	
	@Override
	public boolean onResponseError(Throwable error, String content, int id) {
		// A transport failure re-enables the button so the user can retry.
		setNextEnabled(true);
		DialogHelper.showTitledMessage(activity, "", "");
		return super.onResponseError(error, content, id);
	}
	
	
	private void showKeyboard(EditText editText){
		InputMethodManager manager = (InputMethodManager) activity.getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (manager != null) {
			manager.showSoftInput(editText, 0);
		}
	}
	
	private void showKeyboardDelayed(){
		// The task fires once after 500 ms on the Timer's own thread, and `cancel` then ends that
		// thread.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				showKeyboard(edtPhone);
				timer.cancel();
			}
		}, 500);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgInvitationCode:
			imgInvitationCode.setVisibility(View.GONE);
			layInvitationCode.setVisibility(View.VISIBLE);
			break;
		case R.id.btnPhoneNext:
			// The button path clears the checkout flag set by the action-bar path.
			fromCheckout = false;
			onNextClick();
		default:
			break;
		}
	}
	
	private void onNextClick(){
		if ( DisplayUtils.isValidMobile(activity, edtPhone.getText().toString()) ) {
			requestVerifyMobile();
			
			//保存手机号
			AppPreferences.putSecondaryString("register_mobile", edtPhone.getText().toString());
			// Appending "" turns the `Editable` into its String text.
			AppPreferences.putTertiaryString("InvitationCode", edtInvitationCode.getText() + "");
		}
	}
	
	private void requestVerifyMobile(){
		JSONObject json = new JSONObject();
		try {
			json.put("szMobile", edtPhone.getText());
			// The response comes back through this fragment's `onBeforeRequest`,
			// `onResponseSuccess` and `onResponseError`.
			ApiClient.sendRequest(activity
					, new RequestInfo("/client/guest/VerifyMobile/"
							, json
							, new BaseResponse()
							, this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 进入验证码页面
	 */
	private void goToRegisterCode(){
		// Without `params`, the plain code page is opened; otherwise the third-party form also
		// gets `params` and the invitation code, or "" when that field is missing.
		if(params == null){

			DisplayUtils.addFragment(getFragmentManager(), 
					this, 
					RegisterCodeFragment.newInstance(edtPhone.getText().toString(), pwdChangeMode, fromCheckout), 
					android.R.id.content, "", true);
		}
		else {

			DisplayUtils.addFragment(getFragmentManager(), 
					this, 
					RegisterCodeFragment.newInstanceWithThirdParty(edtPhone.getText().toString(), pwdChangeMode, this.params ,edtInvitationCode !=null ? edtInvitationCode.getText().toString() : "",fromCheckout), 
					android.R.id.content, "", true);
		}
	}
}

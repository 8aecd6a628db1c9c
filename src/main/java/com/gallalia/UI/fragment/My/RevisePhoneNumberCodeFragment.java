/*
 * Runs the SMS-code step of changing the account's mobile number, either for the old number or for
 * the new one, as chosen by phoneType. onCreate reads the guest data, phone type and new number
 * from the arguments; onCreateView builds the views and at once requests a code for the chosen
 * number. Next submits the typed code, and the request ID decides what a successful response does:
 * the old-number step opens the validation activity and closes the host, while the new-number step
 * refreshes guest info and then stores the new number everywhere before returning it as the
 * result. A scheduled task ticks once a second on its own thread and posts to a handler that
 * updates the send button, and the two share secondsLeft.
 */
package com.gallalia.UI.fragment.My;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.almenex.utils.AppLogger;
import com.gallalia.Common.ActionBar;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.JsonUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.GuestDetailResponse;
import com.gallalia.entity.GuestDetailInfo;
import com.gallalia.entity.GuestInfo;
import com.gallalia.memberCenter.ValidateSysPhoneNumberActivity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class RevisePhoneNumberCodeFragment extends BaseFragment implements View.OnClickListener {

	private View rootView;
	
	private ActionBar actionBar ;
	
	private TextView phoneText;
	
	private TextView titleText;
	
	private Button nextButton ;
	
	private Button sendCodeButton ;
	
	/**
	 * 验证码输入框
	 */
	private EditText codeInput;
	
	/**
	 * A new instance is created on every startCountdown, after the previous one is shut down;
	 * handler message 1 shuts down whichever instance is current.
	 */
	private ScheduledExecutorService scheduler;
	
	/**
	 * Set by startCountdown, read by CountdownTask on the scheduler thread, and decremented by the
	 * handler.
	 */
	protected int secondsLeft; //用于跟踪剩余 秒数 
	
	private GuestInfo guestInfo ;
	
	private GuestDetailInfo guestDetailInfo ;
	
	private String phoneType ;
	
	private String newPhoneNumber ;
	
	/**
	 * Time in milliseconds of the last accepted Next click; it starts at 0, so the first click
	 * always passes isClickAllowed.
	 */
	private long lastClickTime;
	
	public RevisePhoneNumberCodeFragment() {
	}

	
	/**
	 * 
	 * 初始状态
	 */
	private final int stateNone = 0 ;
	
	/**
	 * These IDs go to sendRequest as the request ID and come back in onResponseSuccess, which
	 * chooses its branch by them.
	 */
	private final int oldPhoneCodeType = 1;
	
	/**
	 * Same value as oldPhoneCodeType, so the check on it in onResponseSuccess catches the response
	 * to the old-number code request.
	 */
	private final int oldPhoneCodeAlt = 1;
	
	private final int newPhoneCodeType = 2;
	
	private final int oldPhoneSubmitType = 3;
	
	private final int newPhoneSubmitType = 4;
	
	private final int validateActivityRequest = 5;
	
	/**
	 * type对应
	 */
	private final  String oldPhoneKey = "oldPhone";
	
	private final  String newPhoneKey = "newPhone";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.verification_code_layout, null);
		// phoneType is already set here because onCreate runs before onCreateView.
		initViews(phoneType);
		sendVerificationCode(phoneType,false);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnNext:
			// Both are evaluated before the test, so isClickAllowed records the click time even
			// when the code is rejected.
			boolean isCode=isCodeValid();
			boolean isClick=isClickAllowed();
			if(isCode&&isClick){
				submitNewCode(phoneType);
			}
			break;
		case R.id.btnVcode:
		
			// The countdown starts at the click and restarts from the full count when the server
			// confirms the code was sent.
			sendVerificationCode(phoneType,false);
			startCountdown();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onResponseSuccess(BaseResponse resp, int requestID) {
		if(null != dialog && dialog.isShowing()){
			// The dialog stays up after the new-number submit because fetchGuestInfo follows;
			// finishWithNewPhone dismisses it.
			if(requestID!=newPhoneSubmitType){
				dialog.dismiss();
			}
		}
		if (resp.isSuccess()) {
			if(requestID==oldPhoneCodeAlt){
				
				startCountdown();
				
			}else if(requestID == newPhoneCodeType){
				
				startCountdown();
				
			}else if(requestID == oldPhoneSubmitType){
				openValidateActivity();
			}else if(requestID == newPhoneSubmitType){

				//成功更新信息
				fetchGuestInfo();

			}else if(requestID == validateActivityRequest){
				
				// validateActivityRequest is the ID fetchGuestInfo sends with, so this runs only
				// after the guest-info refresh succeeds.
				finishWithNewPhone();
			}
		}else{
			// Any failed response, including a failed code send, shows the server message and
			// starts no countdown.
			DialogHelper.showTitledMessage(activity, "错误", resp.getMessage());
		}
		return super.onResponseSuccess(resp, requestID);
	}
	
	/**
	 * Values are kept in the arguments bundle, so they survive recreation, and read back in
	 * onCreate.
	 */
	public static RevisePhoneNumberCodeFragment newInstance(GuestInfo guestInfo, GuestDetailInfo guestDetailInfo, String phoneType, String newPhoneNumber) {
		RevisePhoneNumberCodeFragment fragment = new RevisePhoneNumberCodeFragment();
		Bundle args = new Bundle();
		args.putSerializable("guestInfo", guestInfo);
		args.putSerializable("guestDetailInfo", guestDetailInfo);
		args.putString("phoneType", phoneType);
		args.putString("newPhoneNumber", newPhoneNumber);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires creation through newInstance; without arguments getArguments returns null and
		// this line throws.
		guestInfo = (GuestInfo) getArguments().getSerializable("guestInfo");
		guestDetailInfo = (GuestDetailInfo) getArguments().getSerializable("guestDetailInfo");
		phoneType = getArguments().getString("phoneType");
		newPhoneNumber = getArguments().getString("newPhoneNumber");
	}
	
	private void initViews(final String phoneType){
		actionBar= (ActionBar) rootView.findViewById(R.id.actionBar);
		phoneText= (TextView) rootView.findViewById(R.id.tvPhone);
		
		// The title view is looked up inside the action bar, not in the root view.
		titleText = (TextView) actionBar.findViewById(R.id.txtTitle);
		
		nextButton = (Button) rootView.findViewById(R.id.btnNext);
		sendCodeButton = (Button) rootView.findViewById(R.id.btnVcode);
		codeInput = (EditText) rootView.findViewById(R.id.tvVcode);
		
		nextButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		codeInput.addTextChangedListener(codeWatcher);
		
		// Next stays disabled until codeWatcher sees at least one character.
		nextButton.setEnabled(false);
		
		// The old-number text needs guestInfo; if phoneType matches neither key, neither label nor
		// title is set.
		if(guestInfo != null && oldPhoneKey.equalsIgnoreCase(phoneType)){ //输入老手机号
			phoneText.setText("验证码已发送至"+guestInfo.Mobile);
			titleText.setText("在线修改手机号");
		}else if(newPhoneKey.equalsIgnoreCase(phoneType)){// 输入新手机号
			phoneText.setText("验证码已发送至"+newPhoneNumber);
			titleText.setText("新手机号");
		}
		
		// The listener handed to the action bar sends a fresh code and restarts the countdown.
		actionBar.setOnClickActionListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				sendVerificationCode(phoneType, false);
				startCountdown();
			}
		});
		
	}
	
	private void sendVerificationCode(String phoneType, boolean voiceCode) {
		// The loading dialog is created once and reused on later calls; show runs every time.
		if (null == dialog) {
			dialog = DialogHelper.showLoading(activity);
			dialog.show();
		}
		dialog.show();
		// If phoneType matches neither key, the request still goes out with ID 0 and only
		// needVoiceCode, and onResponseSuccess has no branch for 0.
		int requestCodeType = stateNone;
		JSONObject json = new JSONObject();
		try {
			
			if(oldPhoneKey.equalsIgnoreCase(phoneType)){ //验证老手机号
				json.put("checkType", "getcheckno");
				// The old number comes from the saved DEFAULT_ACCOUNT preference, not from
				// guestInfo.
				json.put("mobileNo", AppPreferences.getString2("DEFAULT_ACCOUNT", null));
				requestCodeType = oldPhoneCodeType;
			}else if(newPhoneKey.equalsIgnoreCase(phoneType)){ //验证新手机号
				json.put("checkType", "");
				json.put("mobileNo", newPhoneNumber);
				requestCodeType = newPhoneCodeType;
			}
			
			// Every caller in this class passes false, so "0" is what gets sent.
			json.put("needVoiceCode", voiceCode?"1":"0");
			AppLogger.logDebug("tzk", json.toString());
			sendRequest(requestCodeType, "/client/guest/GetMobileCheckNo/", json, false);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 上传新的验证码
	 */
	private void submitNewCode(String phoneType){
		if (null == dialog) {
			dialog = DialogHelper.showLoading(activity);
			dialog.show();
		}
		dialog.show();
		int requestCodeType = stateNone;
		JSONObject json = new JSONObject();
		try {
			json.put("validCode", codeInput.getText().toString().trim());
			json.put("pass", "");
			if(oldPhoneKey.equals(phoneType)){
				requestCodeType = oldPhoneSubmitType;
				json.put("step", "1");
				// Step "1" sends the current saved account as newMobile; step "2" sends the number
				// being switched to.
				json.put("newMobile", AppPreferences.getString2("DEFAULT_ACCOUNT", null));
			}else if(newPhoneKey.equals(phoneType)){ //新手机号
				requestCodeType = newPhoneSubmitType;
				json.put("step", "2");
				json.put("newMobile", newPhoneNumber);
			}
			// Passing true makes sendRequest build the RequestInfo with its extra true flag.
			sendRequest(requestCodeType, "/local/guest/UpdateMobile/", json, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only a minimum length is checked: "  " trims to empty and gets the empty message, "12" gets
	 * the length message, and "12345" passes.
	 */
	private boolean isCodeValid(){
		boolean result = false;
		if(TextUtils.isEmpty(codeInput.getText().toString().trim())){
			DialogHelper.showMessage(activity, "验证码不能为空！");
		}else if(codeInput.getText().toString().trim().length() < 4){
			DialogHelper.showMessage(activity, "请输入4位长度验证码！");
		}else{
			result = true;
		}
		return result;
	}
	
	
	/**
	 * Exceptions are caught so a failing resource lookup, for example getResources on a detached
	 * fragment, leaves the button as it was instead of crashing the tick.
	 */
	protected void updateSendButton (boolean enable, String text) {
        try {
        	sendCodeButton.setEnabled(enable);
        	sendCodeButton.setBackgroundResource(enable
                    ? R.drawable.send_code_btn_enable_bg
                    : R.drawable.phone_code_btn_bg);
        	sendCodeButton.setText(text);
        	sendCodeButton.setTextColor(enable? getResources().getColor(R.color.send_code_txt_color): getResources().getColor(R.color.sending_code_txt_color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * The previous scheduler is shut down first so only one task ticks; the first tick runs with
	 * no delay.
	 */
	protected void startCountdown () {
        secondsLeft = DisplayUtils.SMS_CODE_COUNTDOWN;
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new CountdownTask(), 0, 1, TimeUnit.SECONDS);
    }
	
	/**
	 * showDialog only chooses between the two RequestInfo constructors; the response always comes
	 * back to this fragment.
	 */
	private void sendRequest(int requestID, String url, JSONObject json, boolean showDialog) {
		AppLogger.logDebug("tzk", "requesdID:"+requestID +"   json:"+json.toString());
		RequestInfo info = showDialog
				? new RequestInfo(requestID, url, json, new BaseResponse(), this, true)
				: new RequestInfo(requestID, url, json, new BaseResponse(), this);
		ApiClient.sendRequest(activity, info);
	}
	
	/**
	 * 打开系统手机验证界面
	 */
	private void openValidateActivity(){
		Intent intent = new Intent(activity, ValidateSysPhoneNumberActivity.class);
		intent.putExtra("guestInfo", guestInfo);
		intent.putExtra("guestDetailInfo", guestDetailInfo);
		intent.putExtra("isPassword", false);
		// The host activity is finished right after starting the validation activity, so the
		// result for request code 6 is never handled here.
		startActivityForResult(intent, 6);
		getActivity().finish();
	}
	
	/**
	 * 更新本地用户数据
	 * 更改后，关闭界面
	 */
	private void finishWithNewPhone(){
		if(dialog!=null && dialog.isShowing()){
			dialog.dismiss();
		}
		
		// The in-memory guest objects are updated as well as the stored data.
		if(guestInfo != null){
			guestInfo.Mobile = newPhoneNumber;
		}
		
		if(null != guestDetailInfo){
			guestDetailInfo.Mobile = newPhoneNumber;
		}
		
		AppLogger.logDebug("tzk", "newPhoneNumber="+newPhoneNumber);
		
		// After this, DEFAULT_ACCOUNT holds the new number, which sendVerificationCode reads for
		// any later old-number step.
		AppPreferences.putString2("DEFAULT_ACCOUNT", newPhoneNumber);
		
		// This local shadows the guestInfo field and holds the saved login as a JSON string.
		String guestInfo = AppPreferences.getString2(AppPreferences.loginInfoKey, "");
		Intent returnIntent = new Intent();
		try {
			
			// A parse or save failure is only logged; the result intent is still set and the
			// screen still closes.
			GuestInfo guest = JsonUtils.parseJackson(guestInfo, GuestInfo.class);
			if (guest != null){
				guest.Mobile = newPhoneNumber;
				GuestInfo.SaveCache(JsonUtils.toJackson(guest));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		returnIntent.putExtra("newPhoneNumber", newPhoneNumber);
		activity.setResult(Activity.RESULT_OK, returnIntent);
		getActivity().finish();
	}
	
	
	
	/**
	 * 刷新客人信息
	 */
	private void fetchGuestInfo() {
		// The response is parsed as a GuestDetailResponse and comes back to onResponseSuccess
		// under validateActivityRequest.
		ApiClient.sendRequest(activity, new RequestInfo(
				validateActivityRequest,
				"/client/guest/GetGuestInfo/",
				null,
				true,
				new GuestDetailResponse(),
				this,
				true));
	}
	
	/**
	 * Example: accepted clicks at 1000 ms, then one at 1500 ms gives diff 500 and is rejected
	 * without moving lastClickTime; one at 2100 ms gives diff 1100 and is accepted. A diff of 0 or
	 * below is also accepted.
	 */
	public boolean isClickAllowed(){
		long curClickTime = System.currentTimeMillis();
		long diff = curClickTime - lastClickTime;
		if(0< diff && diff < 1000){
			return false;
		}else{
			lastClickTime = curClickTime;
			return true;
		}
        
    }
    
    /**
     * Does the button updates that the scheduler thread cannot do on the views.
     */
    private Handler handler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		case 0:
    			// The value is shown before it is decremented, so a count of 60 shows 60 down to
    			// 1, and the next tick finds 0 and sends message 1.
    			updateSendButton (false, activity.getResources().getString(R.string.SendedRegisterValidCode_V1, secondsLeft));
    			secondsLeft--;
    			break;
    			
    		case 1:
    			updateSendButton (true, "获取验证码");
    			// Stops further ticks from the current scheduler; a later startCountdown creates a
    			// new one.
    			scheduler.shutdown();
    			break;
    		}
    	}
    };
    
    /**
     * Runs on the scheduler thread and only reads secondsLeft and posts a message, leaving all
     * view work to the handler.
     */
    private class CountdownTask implements Runnable {

        @Override
        public void run() {
            if (secondsLeft <= 0) {
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(0);
            }
        }
    }
    
    TextWatcher codeWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// s is the text after the edit, so Next follows whether any character is present.
			nextButton.setEnabled(s != null && s.length() > 0);
		}
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops queued tick messages so none reach the views after the fragment is destroyed.
		if(handler !=null){
			handler.removeCallbacksAndMessages(null);
		}
		if(scheduler != null){
			scheduler.shutdownNow();
		}
	}
}

/*
 * Shows a dialog that asks the server to send an "innerpay" SMS verification code to the current
 * guest's mobile, and collects the code the user types. The dialog shows the points, red bag and
 * credit amounts, hiding any that are zero or less. When the views are built, a request is sent
 * and a countdown starts: a single-thread scheduler ticks once a second and posts messages to the
 * handler, which updates the resend button on the handler's thread. An "sms_get_action" broadcast
 * can fill in the code automatically, and a confirmed non-empty code is passed to the
 * CodeCallback.
 */
package com.gallalia.UI.Order;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallalia.Common.BaseDialogFragment;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.SharedPreferenceUtil;
import com.gallalia.Common.StringUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.entity.GuestInfo;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 获取短信验证码（支付使用）
 *
 */
public class GetCheckNumDialogFragment extends BaseDialogFragment implements View.OnClickListener 
{

	private View mainView;
	private TextView txtPoint;
	private TextView txtRedBag;
	private TextView txtcredit;
	private EditText txtPwd;
	private TextView txtPhone;
	private Button lblTimer;
	private Button btncancelpay, btnYes;

	private GuestInfo guestInfo;
	/**
	 * Seconds left before the resend button comes back. It is set by requestCheckNum and
	 * decremented only in the handler, while CountdownTask reads it on the scheduler thread.
	 */
	private int countdown;

	private ScheduledExecutorService scheduler;
	/**
	 * Message 0 shows the current countdown on the disabled button, then decrements it. Message 1
	 * re-enables the button as "get again" and shuts the scheduler down, which stops further
	 * ticks.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				lblTimer.setEnabled(false);
				lblTimer.setText(activity.getResources().getString(R.string.SendedValidCode, countdown));
				countdown--;
				break;

			case 1:
				lblTimer.setEnabled(true);
				lblTimer.setText(R.string.getValidCodeAgain);
				if (scheduler != null) 
				{
					scheduler.shutdown();
				}
				break;
			}
		}

	};

	private int point;//积分数
	private float redBag;//红包
	private float credit;//信用额度
	private boolean needPay = false;
	/**
	 * 直接显示的信息收起显示小箭头
	 */
	private ImageView tip_img;
	private TextView txtNotePoint;
	private TextView txtNoteRedbag;
	private TextView txtNoteCredit;
	
	/**
	 * 钱包支付的提示信息
	 */
	private TextView tips;
	/**
	 * Counts taps on tip_img. Its parity decides whether the wallet tip is shown or hidden.
	 */
	private int count=0;
	private TextView  txtpricePay;
	private CodeCallback callback;
	

	/**
	 * 创建验证码对话框
	 * The amounts are kept in the fragment arguments, so they survive recreation, and read back
	 * in onCreate. The callback cannot go in a Bundle and stays a plain field.
	 * @param point 积分数
	 * @param redBag 红包
	 * @param credit 信用额度
	 * @param callback 输入验证码后的回调
	 * @return 对话框实例
	 */
	public static GetCheckNumDialogFragment newInstance(int point,float redBag,float credit,CodeCallback callback)
	{
		GetCheckNumDialogFragment instance = new GetCheckNumDialogFragment();
		Bundle args = new Bundle();
		args.putInt("point", point);
		args.putFloat("redBag", redBag);
		args.putFloat("credit", credit);
		instance.setArguments(args);
		instance.callback = callback;
		instance.needPay = false;
		return instance;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// These reads assume the fragment was built by newInstance, because getArguments() is null
		// when no arguments were set.
		point = getArguments().getInt("point");
		redBag = getArguments().getFloat("redBag");
		credit = getArguments().getFloat("credit");
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Dialog customDialog = new Dialog(activity, R.style.almenexCustomDialog);
		mainView = getActivity().getLayoutInflater().inflate(R.layout.alert_get_checknum_dialog, null);
		customDialog.setContentView(mainView);
		initViews();

		// The receiver registered here is unregistered only in onDestroy, so it stays registered
		// for the whole fragment lifetime.
		registerSmsReceiver();
		return customDialog;
	}

	private void initViews()
	{

		txtPoint						= (TextView) mainView.findViewById(R.id.txtpoint);
		txtRedBag						= (TextView) mainView.findViewById(R.id.txtredbag);
		txtcredit 						= (TextView) mainView.findViewById(R.id.txtcredit);
		txtPhone 						= (TextView) mainView.findViewById(R.id.txtphone);
		tip_img 						= (ImageView) mainView.findViewById(R.id.tip_img);
		txtNotePoint				    = (TextView) mainView.findViewById(R.id.txtNotePoint);
		txtNoteRedbag 				    = (TextView) mainView.findViewById(R.id.txtNoteRedbag);
		txtNoteCredit					= (TextView) mainView.findViewById(R.id.txtNoteCredit);
		tips  			              	= (TextView) mainView.findViewById(R.id.tips);
		txtPwd							= (EditText) mainView.findViewById(R.id.txt_pwd);
		lblTimer 						= (Button) mainView.findViewById(R.id.lblTime);
		btncancelpay 					= (Button) mainView.findViewById(R.id.btnCancel);
		btnYes 							= (Button) mainView.findViewById(R.id.btnYes);
		txtpricePay					 = (TextView) mainView.findViewById(R.id.txt_nterprice_pay);//钱包支付的提示金额
		//显示支付相关积分等数据
		if(point > 0 )
		{
			txtPoint.setText(point+"");
		}
		else {
			txtNotePoint.setVisibility(View.GONE);
			txtPoint.setVisibility(View.GONE);
		}
		if(redBag > 0 )
		{
			txtRedBag.setText(redBag+"");
		}
		else {
           txtNoteRedbag.setVisibility(View.GONE);
           txtRedBag.setVisibility(View.GONE);
		}
		if(credit > 0 )
		{
			txtcredit.setText(credit+"");
		}else{
			txtNoteCredit.setVisibility(View.GONE);
			txtcredit.setVisibility(View.GONE);
		}
		// newInstance sets needPay to false, so the wallet price hint starts out hidden.
		txtpricePay.setVisibility(needPay?View.VISIBLE:View.GONE);
		guestInfo = GuestInfo.GetInstance();
		if (null != guestInfo) 
		{
			txtPhone.setText(guestInfo.Mobile);
		}
		lblTimer.setOnClickListener(this);
		btncancelpay.setOnClickListener(this);
		btnYes.setOnClickListener(this);
		tip_img .setOnClickListener(this);
		// The first code is requested as soon as the dialog's views exist, with no user action,
		// and this starts the countdown.
		requestCheckNum(DisplayUtils.VALID_CODE_COUNTDOWN_SECONDS, false);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//点击事件
		case R.id.tip_img:
		{
			// Even counts show the tip and odd counts hide it, so the first tap shows it and the
			// second tap hides it again.
			if(count%2 == 0){			
				tips.setVisibility(View.VISIBLE);
			}else 
			{			
				tips.setVisibility(View.GONE);
			}
			count ++;
			break;
		}
		
		case R.id.lblTime:
			requestCheckNum(DisplayUtils.VALID_CODE_COUNTDOWN_SECONDS, false);
			break;

		case R.id.btnCancel:
			hideKeyboard(txtPwd);
			dismiss();
			break;

		case R.id.btnYes:
			// Repeated fast taps are dropped, so the callback is not fired twice for one code.
			if(DisplayUtils.isFastDoubleClick()){
				return;
			}			
			String validNum = txtPwd.getText().toString().trim();
			if (TextUtils.isEmpty(validNum))
			{
				ToastUtils.show(activity,"验证码不能为空");
			}
			else
			{
				hideKeyboard(txtPwd);
				// This branch does not dismiss the dialog; it only hides the keyboard and hands
				// the trimmed code on.
				if (null != callback) {
					callback.onCodeEntered(validNum);
				}
			}
			break;

		}
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		// When the fragment stops, the countdown stops and the button is reset to its initial "get
		// code" text, so no ticks run while it is not visible.
		stopCountdown();
	}
	
	

	
	
	private class CountdownTask implements Runnable {
		public void run() {
			// The first tick runs at once. With time 3, the ticks show 3, 2 and 1, leaving
			// countdown at 0; the fourth tick sends 1 and re-enables the button.
			if (countdown <= 0) {
				handler.sendEmptyMessage(1);
			} else {
				handler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * 请求短信验证码
	 * @param time:验证码的有效时间
	 * @param needVoiceCode:短信还是语音验证码，false-短信
	 */
	private void requestCheckNum(int time, boolean needVoiceCode)
	{
		// The countdown is set before the request is built, so a later tick starts from the full
		// value even if the request fails.
		countdown = time;
		try 
		{
			JSONObject postData = new JSONObject();
			postData.put("checkType", "innerpay");//内宾支付的验证码
			postData.put("mobileNo", guestInfo.Mobile);
			postData.put("needVoiceCode", needVoiceCode ? "1" : "0");
			RequestInfo requestInfo = new RequestInfo("/client/guest/GetMobileCheckNo/", postData, new BaseResponse(), this);

			// If guestInfo is null, or building or sending the request throws, the exception is
			// only printed and startCountdown is never reached, so the button stays usable.
			ApiClient.sendRequest(activity, requestInfo);
			startCountdown();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void startCountdown()
	{
		// Each call creates a new executor. The button is disabled by the first tick, which keeps
		// later calls from starting a second countdown while one is running.
		scheduler = Executors.newSingleThreadScheduledExecutor();
		scheduler.scheduleAtFixedRate(new CountdownTask(), 0, 1, TimeUnit.SECONDS);
	}

	private void stopCountdown()
	{
		if (null != scheduler)
		{
			scheduler.shutdown();
			// The label is reset only when a scheduler exists. Nulling the field afterwards makes
			// later calls skip this reset.
			lblTimer.setEnabled(true);
			lblTimer.setText(R.string.getValidCode);
		}
		scheduler = null;
	}

	
	/**
	 * 关闭键盘
	 */
	private void hideKeyboard(EditText edittext)
	{
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if(imm!=null)
		{
			imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
		}
	}
	

	@Override
	public boolean onResponseSuccess(BaseResponse response, int index)
	{
		if(!response.isSuccess())
		{
			// When the server reports failure, its message is shown and the countdown is
			// cancelled, so the user can ask for a new code right away.
			DisplayUtils.showMessage(activity, response.getMessage());
			stopCountdown();
		}
		return super.onResponseSuccess(response, index);
	}
	
	
	/**
	 * 获取到用户输入的验证码
	 *
	 */
	public interface CodeCallback
	{
		void onCodeEntered(String code);
	}
	
	
	
	@Override
	public void onResume()
	{
		super.onResume();
		Runnable task = new Runnable() {
            public void run() {
                showKeyboard(txtPwd);
            }
        };
        // The keyboard request goes through the same handler, so onDetach's
        // removeCallbacksAndMessages also cancels it if the fragment leaves within 100 ms.
        handler.postDelayed(task, 100);
	}
	
	/**
	 * 弹出键盘
	 */
	private void showKeyboard(EditText v) 
	{
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if(imm!=null)
		{
			imm.showSoftInput(v, 0);
		}
	}



	@Override
	public void onDetach() 
	{
		super.onDetach();
		if(null!= handler){
			// Clearing every pending message and runnable stops queued countdown ticks and the
			// delayed keyboard task from touching views after detach.
			handler.removeCallbacksAndMessages(null);
		}
	}
	
	private void registerSmsReceiver(){
		IntentFilter iff= new IntentFilter();
		iff.addAction("sms_get_action");
		activity.registerReceiver(smsReceiver, iff);
	}

	public BroadcastReceiver smsReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			boolean isReceivedMsg = (null != action && action.equals("sms_get_action"));
			if (isReceivedMsg) {
				String msgStr = intent.getStringExtra("sms_body");
				// This flag is stored whenever a matching broadcast arrives, even if the message
				// body is empty.
				SharedPreferenceUtil.putString("hava_sms_read_authority", "hava_sms_read_authority");
				if (!StringUtils.isEmpty(msgStr))
				{
					txtPwd.setText(msgStr);
				}
			}
		}
	};
	@Override
	public void onDestroy() {
		super.onDestroy();
		// This pairs with registerSmsReceiver in onCreateDialog, so autofill keeps working until
		// the fragment is destroyed.
		activity.unregisterReceiver(smsReceiver);
	}
}

/*
 * Shows a dialog that asks for an SMS code to confirm a payment with a bound bank card, then hands
 * the typed code to CheckCodeListener. One of two newInstance overloads fills the card, order and
 * amount fields; the longer one also sets businessId, totalAmount and orderTitle, which
 * sendSmsCode adds to the request only when businessId is not empty. Tapping the send button posts
 * the SMS request and starts a one-second countdown: a background executor sends messages to the
 * handler, which updates the button and re-enables it at zero. A failed response, onStop or the
 * count reaching zero ends the countdown, and onDetach drops pending handler messages.
 */
package com.gallalia.UI.Order;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gallalia.Common.BaseDialogFragment;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.entity.BankInfo;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class GetBindbankCheckNumDialogFragment extends BaseDialogFragment implements View.OnClickListener {
	private Button btnCancel, btnOk, lblBankTime;
	private TextView txtPayPrice, txtbankdecs, txtPhone;
	private EditText  txtBankPwd;
	private View rootView;

	private BankInfo bankInfo;

	private CheckCodeListener checkCodeListener;

	private String orderId, index;

	/**
	 * Shown as the payment amount and sent as thirdMon; stays 0 unless newInstance sets it.
	 */
	private float thirdMonAmount = 0;

	/**
	 * Subtracted from thirdMonAmount in the displayed price only when the card number is valid and
	 * this is above zero.
	 */
	private int redPacketAmount;

	private String assureType;

	private float valueCardAmount;

	private int point;

	private float wallet;


	private String businessId;

	private float totalAmount;

	private String orderTitle;


	/**
	 * The only overload that sets businessId, totalAmount and orderTitle, which turns on the extra
	 * business fields in sendSmsCode.
	 */
	public static GetBindbankCheckNumDialogFragment newInstance(BankInfo bankInfo, String orderId, String index,
																float thirdMonAmount, int redPacketAmount, String
																		assureType, float valueCardAmount,
																int point, float wallet, String businessId,
																float totalAmount, String orderTitle,CheckCodeListener listener) {
		GetBindbankCheckNumDialogFragment fragment = new GetBindbankCheckNumDialogFragment();
		fragment.bankInfo = bankInfo;
		fragment.orderId = orderId;
		fragment.index = index;
		fragment.thirdMonAmount = thirdMonAmount;
		fragment.redPacketAmount = redPacketAmount;
		fragment.assureType = assureType;
		fragment.valueCardAmount = valueCardAmount;
		fragment.point = point;
		fragment.wallet = wallet;
		fragment.checkCodeListener = listener;
		fragment.businessId = businessId;
		fragment.totalAmount = totalAmount;
		fragment.orderTitle = orderTitle;
		return fragment;
	}

	/**
	 * Leaves businessId and orderTitle null and totalAmount 0.
	 */
	public static GetBindbankCheckNumDialogFragment newInstance(BankInfo bankInfo, String orderId, String index,
																float thirdMonAmount, int redPacketAmount, String
																		assureType, float valueCardAmount,
																int point, float wallet,CheckCodeListener listener) {
		GetBindbankCheckNumDialogFragment fragment = new GetBindbankCheckNumDialogFragment();
		fragment.bankInfo = bankInfo;
		fragment.orderId = orderId;
		fragment.index = index;
		fragment.thirdMonAmount = thirdMonAmount;
		fragment.redPacketAmount = redPacketAmount;
		fragment.assureType = assureType;
		fragment.valueCardAmount = valueCardAmount;
		fragment.point = point;
		fragment.wallet = wallet;
		fragment.checkCodeListener = listener;
		return fragment;
	}


	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(activity, R.style.almenexCustomDialog);
		// The layout is inflated with no parent and kept in rootView before initViews, because
		// initViews finds every widget through rootView.
		rootView = getActivity().getLayoutInflater().inflate(R.layout.alert_get_bindbank_checknum_dialog, null);
		dialog.setContentView(rootView);
	    initViews();
		return dialog;
	}


	private void initViews() {
		// With no bank info the dialog dismisses itself and no widgets are looked up, so no click
		// listeners are set.
		if (bankInfo == null)
			dismiss();
		else {
			txtPayPrice = (TextView) rootView.findViewById(R.id.payPrice);
			txtbankdecs = (TextView) rootView.findViewById(R.id.bankdecs);
			txtPhone = (TextView) rootView.findViewById(R.id.phonetxt);
			txtBankPwd = (EditText) rootView.findViewById(R.id.txt_bankphonepwd);
			lblBankTime = (Button) rootView.findViewById(R.id.lblBankTime);
			btnCancel = (Button) rootView.findViewById(R.id.btnBankCancel);
			btnOk = (Button) rootView.findViewById(R.id.btnBankYes);
			rootView.findViewById(R.id.img_tip).setOnClickListener(this);
			String cardtype = "";
			if (bankInfo.CardType == 1) {
				cardtype = "信用卡";
			} else {
				cardtype = "借记卡";
			}
			String cardNo = "";
			// Keeps the characters from index 12 onward: a 16-digit number gives its last 4
			// digits, a 19-digit number its last 7, and exactly 12 digits gives an empty string.
			if(bankInfo.AccountCardNumber!=null&&bankInfo.AccountCardNumber.length()>=12){
				cardNo=bankInfo.AccountCardNumber.substring(12, bankInfo.AccountCardNumber.length());
			}
			String BindMobile = "";
			// 手机号中间四位以星号遮挡
			if (!TextUtils.isEmpty(bankInfo.BindMobile)){
				String s="";
				int len=bankInfo.BindMobile.length();
				// Keeps the first three characters, replaces characters 3 to 6 with four stars and
				// appends the rest: "12345678901" becomes "123****8901", and a 5-character value
				// becomes "123****".
				if(len>=3){
					s+=bankInfo.BindMobile.substring(0,3)+"****";
				}
				if(len>7)
					s+=bankInfo.BindMobile.substring(7,len);
				BindMobile = s;
				txtPhone.setText("交易需要短信确认，验证码已发送至手机：" +  BindMobile );
			}else
				txtPhone.setText("交易需要短信确认，验证码已发送至手机");
			txtbankdecs.setText(bankInfo.BankShortName + cardtype +"(尾号"+cardNo+")");

			// 有银联红包时在支付金额中注明红包已用
			if (DisplayUtils.isCardNumberValid(bankInfo.AccountCardNumber) && redPacketAmount > 0) {
				// For example, 100.0 minus 20 gives 80.0, shown as "80.0" by float concatenation;
				// a result of zero or less shows no amount at all.
				float fTotalAmount = thirdMonAmount - redPacketAmount;
				if (fTotalAmount > 0)
					txtPayPrice.setText("支付" + getResources().getString(R.string.str_rmb) + fTotalAmount + "(银联" + redPacketAmount + "元红包已用)");
				else
					txtPayPrice.setText("支付" + getResources().getString(R.string.str_rmb) +"" + "(银联" + redPacketAmount + "元红包已用)");
			} else
				txtPayPrice.setText("支付" + getResources().getString(R.string.str_rmb) + thirdMonAmount);

			lblBankTime.setOnClickListener(this);
			btnCancel.setOnClickListener(this);
			btnOk.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_tip:
			// Even counts show the tips and odd counts hide them, so the first tap shows them and
			// each later tap flips them.
			if(0 == tipClickCount % 2)
				rootView.findViewById(R.id.tips).setVisibility(View.VISIBLE);
			else
				rootView.findViewById(R.id.tips).setVisibility(View.GONE);
			tipClickCount ++;
			break;
		case R.id.lblBankTime:
			// SMS_CODE_BIND is used as the number of seconds the countdown starts from.
			sendSmsCode(DisplayUtils.SMS_CODE_BIND);
			break;
		case R.id.btnBankCancel:
			hideKeyboard(txtBankPwd);
			dismiss();
			break;
		case R.id.btnBankYes:
			// Returns without any message here when the network is unavailable.
			if (DisplayUtils.isNetworkUnavailable()) {
				return;
			}
			String code = txtBankPwd.getText().toString().trim();
			if(TextUtils.isEmpty(code)){
				DialogHelper.toast(activity, "验证码不能为空");
				return;
			}
			hideKeyboard(txtBankPwd);
			// The dialog is dismissed before the listener gets the code, and a null listener means
			// the code is dropped.
			dismiss();
			if (checkCodeListener != null)
				checkCodeListener.onCodeSubmitted(code);
			break;
		default:
			break;
		}
	}

	/**
	 * Counts taps on the tip icon; only its parity matters.
	 */
	int tipClickCount = 0;

	private ScheduledExecutorService countdownExecutor;

	private int countdownSeconds;

	/**
	 * Message 0 disables the button, shows the seconds left and then decrements; message 1
	 * re-enables it and shuts down the executor. Starting at 60, the button shows 60 down to 1,
	 * and the tick after that sends 1.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				lblBankTime.setEnabled(true);
				lblBankTime.setText(R.string.getValidCodeAgain);
				if (countdownExecutor != null)
					countdownExecutor.shutdown();
				break;
			case 0:
				lblBankTime.setEnabled(false);
				lblBankTime.setText(activity.getResources().getString(R.string.SendedValidCode, countdownSeconds));
				countdownSeconds--;
				break;
			default:
				break;
			}
		}
	};

	public interface CheckCodeListener {
		public void onCodeSubmitted(String code);
	}

	@Override
	public void onStop() {
		super.onStop();
		stopCountdown();
	}

	/**
	 * countdownSeconds is set before the request, and startCountdown sits after the try block, so
	 * the countdown starts even when building or sending the request throws.
	 */
	private void sendSmsCode(int interval) {
		countdownSeconds = interval;
		try {

			JSONObject json = new JSONObject();
			json.put("bindId", String.valueOf(bankInfo.BindId));
			json.put("mobile", bankInfo.BindMobile);
			json.put("index", index);
			json.put("orderId", orderId);
			if(!CommonUtils.isEmpty(assureType))
				json.put("assureType", assureType);
			json.put("valueCard", "" + valueCardAmount);
			json.put("point", "" + point);
			json.put("wallet", "" + wallet);
			// thirdMon goes in as a number, while valueCard, point and wallet are sent as strings.
			json.put("thirdMon", thirdMonAmount);


			if (!CommonUtils.isEmpty(businessId)){
				json.put("businessId", businessId);
				json.put("totalAmount", ""+totalAmount);
				json.put("orderTitle", orderTitle);
			}

			ApiClient.sendRequest(activity, new RequestInfo(
					"/local/pay/SendSMSVerificationCode/", json, new BaseResponse(), this, true));
		} catch (Exception e) {
			e.printStackTrace();
		}
		startCountdown();
	}

	private void startCountdown() {
		// Each call creates a new executor; the 0 initial delay makes the first tick run at once,
		// so the button is disabled right away.
		countdownExecutor = Executors.newSingleThreadScheduledExecutor();
		countdownExecutor.scheduleAtFixedRate(new CountdownTask(), 0, 1, TimeUnit.SECONDS);
	}

	/**
	 * The button is reset to its initial text only when an executor exists; the field is set to
	 * null in every case.
	 */
	private void stopCountdown() {
		if (countdownExecutor != null) {
			countdownExecutor.shutdown();
			lblBankTime.setEnabled(true);
			lblBankTime.setText(R.string.getValidCode);
		}
		countdownExecutor = null;
	}

	private class CountdownTask implements Runnable {
		@Override
		public void run() {
			// A count at or below zero asks the handler to end the countdown; otherwise it asks
			// for one more tick.
			if (countdownSeconds <= 0) {
				handler.sendEmptyMessage(1);
			} else {
				handler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard(EditText view) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService
				(Context.INPUT_METHOD_SERVICE);
		if(inputMethodManager != null)
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	public boolean onResponseSuccess(BaseResponse response, int requestCode) {
		// A failed response shows the server message and stops the countdown, so the send button
		// is usable again at once; on success the countdown keeps running.
		if (!response.isSuccess()) {
			DisplayUtils.showToast(activity, response.getMessage());
			stopCountdown();
		}
		return super.onResponseSuccess(response, requestCode);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on the handler's thread 100 ms after resume.
		handler.postDelayed(new Runnable() {
			public void run() {
				showKeyboard(txtBankPwd);
			}
		}, 100);
	}

	/**
	 * 弹出键盘
	 */
	private void showKeyboard(EditText view) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context
				.INPUT_METHOD_SERVICE);
		if(inputMethodManager != null)
			inputMethodManager.showSoftInput(view, 0);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (null != handler) {
			// Passing null removes every pending message and runnable, including the delayed
			// keyboard runnable and any queued countdown ticks.
			handler.removeCallbacksAndMessages(null);
		}
	}

}

/*
 * Collects the CVN, expiry, bound phone number and SMS code for a card chosen earlier, then either
 * binds the card or pays with it, depending on businessType. newInstance sets the fields, and
 * onCreateView builds the views and fills in the card header. The code button sends an SMS request
 * (code 2) and starts a once-a-second executor, which posts to a Handler that updates that button.
 * The submit button validates the form, copies the expiry into expiryTime, fills bankInfo and
 * sends a bind (code 3) or pay (code 9) request. Replies come back through onResponseSuccess,
 * which dispatches on the request code and hands bankInfo to the host activity through
 * bindListener.
 */
package com.gallalia.my.cardcredit;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almenex.utils.AppLogger;
import com.gallalia.R;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.ToastUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.BooleanResponse;
import com.gallalia.biz.ApiClient;
import com.gallalia.entity.AddCard;
import com.gallalia.entity.BankInfo;
import com.gallalia.entity.GuestInfo;
import com.gallalia.entity.OrderInfo;
import com.gallalia.entity.OrderPayWebAlipayInfo;
import com.gallalia.entity.TimeList;
import com.gallalia.widget.MyPopupWindow;
import com.gallalia.widget.WheelView.WheelViewTimeList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One fragment is the click listener for its own help icons, code button and submit button;
 * onClick tells them apart by view id.
 */
public class BankNumCheckFragment extends BaseFragment implements View.OnClickListener {

	private EditText etCVN, edtDate, etPhone, etPwd;
	private ImageView bank_Icn, imgCVN, imgValidity;
	private TextView bankNum, bankName; // 银行卡尾号；银行卡名称
	private Button btnSubmit, btnCode; // 提交；获取验证码
	private LayoutInflater inflater;
	private RelativeLayout layoutChooseDate;
	private BankInfo bankInfo;
	private AddCard addCard;
	private BankInfoListener bindListener;
	private OrderInfo orderInfo;
	/**
	 * Types 2 and 20 submit to CreditCardFirstPay, type 10 to CreditCardFirstCommonPay, and every
	 * other value binds the card. Types 2, 10 and 20 also show the save-as-common-card row.
	 */
	private int businessType; // 业务类型
	private String orderId; // 订单号
	/**
	 * The full card number, sent in every request body; log lines only ever show it through
	 * maskNumber.
	 */
	private String accountCardNo = ""; // 待绑定的银行卡号
	private String indexNo;
	private String payCenterOrderId; // 支付中心订单号
	/**
	 * Sent as isCommonCard. It stays 1 until cbSelect changes, and then mirrors the checkbox (1
	 * checked, 0 unchecked).
	 */
	private int commonCardFlag = 1; // 是否为常用卡标志
	private String businessId; // 业务id
	private CheckBox cbSelect; // 是否为常用卡 checkbox
	private LinearLayout laySave; // 常用卡布局
	private final int stateIdle = 0;
	private final int stateSending = 1;
	private final int stateSent = 2;
	private final int stateFailed = 3;
	private final int stateLimit = 30;
	private OrderPayWebAlipayInfo alipayInfo;
	private String couponCode;
	private int pointPay;
	private float walletPay;
	private float cardPay;
	private float thirdPay;
	private float totalAmount;
	private String orderTitle;
	/**
	 * Sent as validCount in both pay requests. For type 20 it also replaces thirdMon in the SMS
	 * and pay requests.
	 */
	private float validCount;
	private TimeList selectedYear;
	/**
	 * Seconds left before the code button can be used again. sendSmsCode sets it, and
	 * countdownHandler decrements it once per tick.
	 */
	private int countdown;
	private ScheduledExecutorService scheduledExecutorService;
	private boolean needAuth;
	private List<TimeList> yearList;
	private List<TimeList> monthList;
	private TimeList selectedMonth;
	/**
	 * Expiry as separate year and month strings. It is written by parseExpiry or by the date
	 * picker, and formatExpiry joins the two back together.
	 */
	private TimeList expiryTime;
	private int retryCount = 0;
	private boolean smsPending = true;

	/**
	 * 创建此Fragment实例
	 * @return BankNumCheckFragment实例
	 */
	public static BankNumCheckFragment newInstance(OrderInfo orderInfo, String businessId, AddCard addCard,
			String accountCardNo, int pointPay, float walletPay, float cardPay, float otherAdvanceMoney,
			int businessType, String orderId, String indexNo, String payCenterOrderId, String couponCode,
			float validCount, boolean needAuth, OrderPayWebAlipayInfo alipayInfo, float totalAmount, String orderTitle) {
		BankNumCheckFragment fragment = new BankNumCheckFragment();
		fragment.orderInfo = orderInfo;
		fragment.addCard = addCard;
		fragment.accountCardNo = accountCardNo;
		fragment.businessId = businessId;
		fragment.pointPay = pointPay;
		fragment.walletPay = walletPay;
		fragment.cardPay = cardPay;
		// otherAdvanceMoney is kept as thirdPay and later sent as the thirdMon amount.
		fragment.thirdPay = otherAdvanceMoney;
		fragment.businessType = businessType;
		// Only the last four digits reach the log; see maskNumber.
		AppLogger.logError("yy", "绑定卡号：" + maskNumber(accountCardNo));
		fragment.orderId = orderId;
		fragment.indexNo = indexNo;
		fragment.validCount = validCount;
		fragment.payCenterOrderId = payCenterOrderId;
		fragment.couponCode = couponCode;
		fragment.needAuth = needAuth;
		fragment.alipayInfo = alipayInfo;
		fragment.totalAmount = totalAmount;
		fragment.orderTitle = orderTitle;
		return fragment;
	}

	/**
	 * 日志输出时仅保留号码后4位
	 */
	private static String maskNumber(String value) {
		// Values of four characters or fewer come back as just "***", so a short value never
		// appears whole. For example, "6222001234567890" becomes "***7890", while null or "1234"
		// becomes "***".
		if (value == null || value.length() <= 4) {
			return "***";
		}
		return "***" + value.substring(value.length() - 4);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化相关视图控件
	 */
	private void initViews() {
		etCVN = (EditText) view.findViewById(R.id.etCVN);
		edtDate = (EditText) view.findViewById(R.id.edtDate);
		etPhone = (EditText) view.findViewById(R.id.etPhone);
		etPwd = (EditText) view.findViewById(R.id.etPwd);
		btnCode = (Button) view.findViewById(R.id.btnCode);
		bank_Icn = (ImageView) view.findViewById(R.id.bank_Icn);
		bankNum = (TextView) view.findViewById(R.id.bankNum);
		bankName = (TextView) view.findViewById(R.id.bankName);
		btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
		cbSelect = (CheckBox) view.findViewById(R.id.cbSelect);
		imgCVN = (ImageView) view.findViewById(R.id.imgCVN);
		imgValidity = (ImageView) view.findViewById(R.id.imgValidity);
		layoutChooseDate = (RelativeLayout) view.findViewById(R.id.layoutChooseDate);
		// Only the payment flows show the save-card row and relabel submit as confirm payment. For
		// other types laySave is never looked up and stays null.
		if ((businessType == 2) || (businessType == 10) || businessType == 20) {
			laySave = (LinearLayout) view.findViewById(R.id.laySave);
			laySave.setVisibility(View.VISIBLE);
			btnSubmit.setText("确认支付");
		}

		imgCVN.setOnClickListener(this);
		imgValidity.setOnClickListener(this);
		btnCode.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		// Submit starts disabled and is enabled only by the watcher below, once all four fields
		// are non-empty.
		btnSubmit.setEnabled(false);

		cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					commonCardFlag = 1;

				} else {
					commonCardFlag = 0;
				}
			}
		});

		etPwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence pwd, int arg1, int arg2, int arg3) {
				// This check runs only when the SMS code field changes. Editing CVN, date or phone
				// afterwards does not re-evaluate the submit button.
				boolean isAllEdit = (etCVN.getText().length() > 0) && (edtDate.getText().length() > 0)
						&& (etPhone.getText().length() > 0) && (etPwd.getText().length() > 0);
				btnSubmit.setEnabled(isAllEdit);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
	}

	private void initData() {
		// bankInfo and expiryTime are created fresh on every view creation, so the addCard
		// discount is copied into the new bankInfo here.
		expiryTime = new TimeList();
		bankInfo = new BankInfo();
		inflater = activity.getLayoutInflater();
		if (addCard != null) {
			bank_Icn.setImageResource(DisplayUtils.getBankIconRes(addCard.BankShortName));
			bankName.setText(addCard.BankShortName != null ? addCard.BankShortName : "");
			// Takes the last four characters of the card number, e.g. "6222001234567890" gives
			// "7890", shown as "尾号7890". A null number shows just "尾号".
			String cardEndNo = addCard.AccountCardNumber != null ? addCard.AccountCardNumber.substring(
					addCard.AccountCardNumber.length() - 4, addCard.AccountCardNumber.length()) : "";
			bankNum.setText("尾号" + cardEndNo);
			bankInfo.Discount = addCard.Discount;
		}

		// Prefills the phone from the GuestInfo singleton, or leaves it empty when there is no
		// instance.
		etPhone.setText(GuestInfo.GetInstance() != null ? GuestInfo.GetInstance().Mobile : "");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.banknumcheck, container, false);
		initViews();
		initData();
		return view;
	}

	@Override
	public boolean onBeforeRequest(int requestCode) {
		// Only the bind (3) and pay (9) requests get a blocking loading dialog, which cannot be
		// dismissed by tapping outside. The SMS request (2) shows progress through the countdown
		// button instead.
		switch (requestCode) {
		case 9:
		case 3:
			dialog = DialogHelper.showLoading(activity);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			break;
		}
		return super.onBeforeRequest(requestCode);
	}

	/**
	 * Clears smsPending only when the server reports the SMS as sent.
	 */
	private void handleSmsResult(BooleanResponse response){
		if (response.isOk()) {
			AppLogger.logError("h1", "短信发送成功！");
			smsPending  =  false;
		}
	}
	
	private void handleBindSuccess(BaseResponse response){
		// Passes the bankInfo filled at submit time to the host activity.
		bindListener.onBankSelected(bankInfo);
	}
	
	/**
	 * Request codes match those given to RequestInfo: 2 is the SMS request, 3 is bind, and 9
	 * covers both pay endpoints, which also finish the payment flow.
	 */
	private void handleSuccess(BaseResponse response, int requestCode){
		switch (requestCode) {
		case 2:
			handleSmsResult((BooleanResponse) response);
			break;
			
		case 3:
			handleBindSuccess(response);
			break;
		case 9:
			handleBindSuccess(response);
			onPaySuccess();
			break;
		}
	}
	
	private void handleError(BaseResponse response, int requestCode){
		// In the credit-authorization flow (type 20), result code -103 is not shown as an error;
		// bankInfo goes to the listener tagged with type 20. Submit stays disabled on that path.
		if (businessType == 20 && response.getResultCode() == -103) {
			if (bindListener != null) {
				bindListener.onBankSelectedWithType(bankInfo, 20);
			}
		} else {
			DialogHelper.showTitledMessage(activity, "错误", response.getMessage());
			setSubmitEnabled(true); // 请求发生错误时，重新使“提交”变为可点击
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		showKeyBoard();
	}

	/**
	 * Asks the input method to show the keyboard for the given field. Nothing happens if the
	 * service lookup returns null.
	 */
	private void showKeyBoard(final EditText editText) {
		InputMethodManager ipManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (ipManager != null)
			ipManager.showSoftInput(editText, 0);
	}

	/**
	 * 延迟0.5秒弹出键盘
	 */
	private void showKeyBoard() {
		// The keyboard request runs on the Timer thread 500 ms after resume. Each resume creates a
		// new Timer, which is cancelled once its task runs.
		final Timer keyboardTimer = new Timer();
		keyboardTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Cancelling inside run ends the one-shot timer's thread after its single run.
				keyboardTimer.cancel();
				showKeyBoard(etCVN);
			}
		}, 500);
	}



	@Override
	public boolean onResponseSuccess(BaseResponse response, int requestCode) {
		AppLogger.logError("h1", "返回状态：" + response.getMessage() + "  success=" + response.isSuccess());
		// Dismisses whatever the shared dialog field holds before branching. That is usually the
		// loading dialog, but it can be a CVN or validity help dialog.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Replies the server marks unsuccessful go to handleError. Transport failures arrive in
		// onResponseError instead.
		if(response.isSuccess()) 
			handleSuccess(response, requestCode);
		else
			handleError(response, requestCode);
		return super.onResponseSuccess(response, requestCode);
	}

	@Override
	public boolean onResponseError(Throwable error, String msg, int requestCode) {
		// A failed network call re-enables submit so the user can try again without re-entering
		// anything.
		setSubmitEnabled(true);
		return super.onResponseError(error, msg, requestCode);
	}


	/**
	 * Disabling both detaches the listener and greys the button out, so a second tap cannot resend
	 * while a request is pending. Enabling restores both.
	 */
	private void setSubmitEnabled(boolean isEnabled){
		if(isEnabled){
			btnSubmit.setOnClickListener(this);
			btnSubmit.setEnabled(true);
		}else{
			btnSubmit.setOnClickListener(null);
			btnSubmit.setEnabled(false);
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.imgValidity:
			showValidityDialog();
			break;
		case R.id.imgCVN:
			showCvnDialog();
			break;
		case R.id.btnCode:
			String phone = etPhone.getText().toString().trim();
			if (validatePhoneAndCards(phone)) {
				// The countdown starts at DisplayUtils.SMS_COUNTDOWN_SECONDS; the request is sent
				// only after the lighter validatePhoneAndCards check passes.
				sendSmsCode(DisplayUtils.SMS_COUNTDOWN_SECONDS);
			}
			break;
		case R.id.layoutChooseDate:
			showDatePicker();
			break;
		case R.id.btnSubmit:
			if (validateInput()) {
				// Submit is locked before any request is built. handleError or onResponseError
				// unlocks it again.
				setSubmitEnabled(false);
				// This must run before bankInfo and the request body are built, because
				// formatExpiry reads expiryTime.
				parseExpiry();
				/*
				 * 请求绑定信用卡和首次支付时，需要将以下信息带到下一页面
				 */
				bankInfo.AccountCardNumber = accountCardNo;
				bankInfo.BindMobile = etPhone.getText().toString().trim();
				bankInfo.BankShortName = bankName.getText().toString().trim();
				bankInfo.CVN2 = etCVN.getText().toString().trim();
				// After parseExpiry this equals the first four characters of the trimmed date
				// text, year part then month part.
				bankInfo.expiryDateString = formatExpiry(expiryTime, false).toString();
				/*
				 * businessType为2或20时请求首次支付接口，为10时请求通用支付接口，其余情况绑定信用卡
				 */
				if ((businessType == 2) || (businessType == 20)) {
					firstPay();
				} else if (businessType == 10) { // 通用支付
					commonCardPay();
				} else {
					bindCard();
				}
			}
			break;
		}
	}

	private void parseExpiry() {
		String expiryString = edtDate.getText().toString().trim();
		if(!TextUtils.isEmpty(expiryString)){
			// Safe here only because validateInput has already required at least four trimmed
			// characters. The first two become the year and the next two the month, and anything
			// after the fourth character is dropped.
			expiryTime.year = expiryString.substring(0, 2);
			expiryTime.month = expiryString.substring(2, 4);
			AppLogger.logError("yy", "年：" + expiryTime.year + " 月：" + expiryTime.month);
		}
	}

	/**
	 * 检验输入是否正确
	 */
	private boolean validateInput() {

		// The CVN needs at least three characters after trimming, so whitespace-only input fails
		// too. Longer values are accepted.
		if (TextUtils.isEmpty(etCVN.getText())
				|| (etCVN.getText().toString().trim().length() < 3)) {
			DialogHelper.toast(activity, "CVN不能为空,且长度必须为3位！");
			return false;
		}

		if (TextUtils.isEmpty(edtDate.getText())) {
			DialogHelper.toast(activity, "请填写过期时间！");
			return false;
		}

		// Length is checked on the trimmed text, so padding with spaces does not pass.
		if (edtDate.getText().toString().trim().length() < 4) {
			DialogHelper.toast(activity, "过期时间为4位如(1501)");
			return false;
		}
		if (TextUtils.isEmpty(etPhone.getText())
				|| (etPhone.getText().toString().trim().length() < 11)) {
			DialogHelper.toast(activity, "手机号不能为空,且长度必须为11位！");
			return false;
		}
		if (TextUtils.isEmpty(etPwd.getText())) {
			DialogHelper.toast(activity, "请输入验证码！");
			return false;
		}
		// Checks run in field order, so only the first failing field gets a toast.
		return true;
	}

	/**
	 * 获取年份列表
	 */
	private List<TimeList> getYearList() {
		// Built lazily and cached for the life of the fragment; later calls return the same list.
		if (yearList != null && yearList.size() > 0) {
			return yearList;
		}
		yearList = new ArrayList<TimeList>();
		Calendar mCalendar = Calendar.getInstance();
		int startYear = mCalendar.get(Calendar.YEAR);
		// Thirty entries, from the current year up to 29 years later, with the year stored as four
		// digits. For example, a current year Y gives Y through Y+29.
		int endYear = startYear + 30;
		for (int i = startYear; i < endYear; i++) {
			TimeList t = new TimeList();
			t.year = i + "";
			t.desc = i + "年";
			yearList.add(t);
		}
		return yearList;
	}

	/**
	 * 获取月份列表
	 */
	private List<TimeList> getMonthList() {
		if (monthList != null && monthList.size() > 0) {
			return monthList;
		}
		monthList = new ArrayList<TimeList>();
		// Twelve entries, with months stored unpadded as "1" through "12".
		for (int i = 1; i < 13; i++) {
			TimeList t = new TimeList();
			t.month = i + "";
			t.desc = i + "月";
			monthList.add(t);
		}
		return monthList;
	}

	/**
	 * 显示年月列表
	 */
	private void showDatePicker() {
		final MyPopupWindow popupWindow;
		popupWindow = new MyPopupWindow(activity, R.layout.card_time_list, true);
		WheelViewTimeList wheelMonthList = (WheelViewTimeList) popupWindow.findViewById(R.id.wheelMonthList);
		wheelMonthList.setOffset(0);
		wheelMonthList.setItems(getMonthList());
		// Defaults to the first month and the first year, so pressing select without scrolling
		// uses those two.
		selectedMonth = getMonthList().get(0);
		wheelMonthList.setOnWheelViewListener(new WheelViewTimeList.OnWheelViewListener() {

			@Override
			public void onSelected(int selectedIndex, TimeList item) {
				selectedMonth = item;
			}
		});
		WheelViewTimeList wheelYearList = (WheelViewTimeList) popupWindow.findViewById(R.id.wheelYearList);
		wheelYearList.setOffset(0);
		wheelYearList.setItems(getYearList());
		selectedYear = getYearList().get(0);
		wheelYearList.setOnWheelViewListener(new WheelViewTimeList.OnWheelViewListener() {

			@Override
			public void onSelected(int selectedIndex, TimeList item) {
				selectedYear = item;
			}
		});
		Button btnSelect = (Button) popupWindow.findViewById(R.id.btnSelect);
		btnSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				AppLogger.logError("h1", "年：" + selectedYear.year + "  月 " + selectedMonth.month);
				// Writes the picker choice into expiryTime. On submit, parseExpiry overwrites both
				// fields from edtDate, which validateInput requires to be non-empty.
				expiryTime.year = selectedYear.year;
				expiryTime.month = selectedMonth.month;
				popupWindow.dismiss();
			}
		});
		// 在底部显示
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 格式化有效期
	 * @param date
	 * @param hasSeparator
	 */
	private StringBuilder formatExpiry(TimeList date, boolean hasSeparator) {
		// Concatenates year then month; hasSeparator is not read. A null year or month appends the
		// text "null", and a null date is caught, leaving an empty builder.
		StringBuilder expirayDate = new StringBuilder();
		try {
			expirayDate.append(date.year);
			expirayDate.append(date.month);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AppLogger.logError("h1", "过期时间：" + expirayDate);
		return expirayDate;
	}

	/**
	 * 点击?号的缩放动画
	 * @param view
	 */
	private void playScaleAnimation(View view) {
		// The scale-and-alpha animation is started on the inflated view before it is placed in the
		// dialog.
		Animation scale = AnimationUtils.loadAnimation(activity, R.anim.card_set_scale_and_alpha);
		view.startAnimation(scale);
	}

	/**
	 * 显示背面3数字验证码对话框
	 */
	private void showCvnDialog() {
		View v = inflater.inflate(R.layout.card_cvn, null);
		playScaleAnimation(v);
		// Reuses the shared dialog field, so this help dialog replaces the reference that
		// onResponseSuccess dismisses.
		dialog = DialogHelper.showViewDialog(activity, v);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 显示有效期对话框
	 */
	private void showValidityDialog() {
		View v = inflater.inflate(R.layout.card_validity_date, null);
		playScaleAnimation(v);
		dialog = DialogHelper.showViewDialog(activity, v);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 绑定卡
	 */
	private void bindCard() {		
		// Request code 3: onBeforeRequest shows the loading dialog, and a successful reply goes to
		// handleBindSuccess.
		JSONObject js = new JSONObject();
		try {
			js.put("accountCardNumber", accountCardNo);
			js.put("CVN2", etCVN.getText().toString().trim());
			js.put("mobile", etPhone.getText().toString().trim());
			js.put("smsVerification", etPwd.getText().toString().trim());
			js.put("expiryDateString", formatExpiry(expiryTime, false)); 
			js.put("isCommonCard", commonCardFlag);
			AppLogger.logError("yy", "绑定卡号：" + maskNumber(accountCardNo));
			// The CVN and the SMS code are logged only as "***"; the phone is masked to its last
			// four digits.
			AppLogger.logError("yy", "CVN2：***");
			AppLogger.logError("yy", "mobile：" + maskNumber(etPhone.getText().toString().trim()));
			AppLogger.logError("yy", "smsVerification：***");
			AppLogger.logError("yy", "expiryDateString：" + formatExpiry(expiryTime, false));
			AppLogger.logError("yy", "是否保存为常用卡：" + commonCardFlag);
			// 请求绑定信用卡时，需要将以下信息带到下一页面
			bankInfo.AccountCardNumber = accountCardNo;
			bankInfo.BindMobile = etPhone.getText().toString().trim();
			bankInfo.BankShortName = bankName.getText().toString().trim();
			bankInfo.CVN2 = etCVN.getText().toString().trim();
			bankInfo.expiryDateString = formatExpiry(expiryTime, false).toString();
			// Any exception while building or sending is caught and printed, and submit is then
			// left disabled.
			RequestInfo requestInfo = new RequestInfo(3, "/local/pay/BindCreditCard/", js, new BaseResponse(), this);
			requestInfo.authRetry = true;
			ApiClient.sendRequest(activity, requestInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 信用卡首次支付
	 */
	private void firstPay() {
		// Used for types 2 and 20 with request code 9, so success runs handleBindSuccess and then
		// onPaySuccess.
		JSONObject js = new JSONObject();
		try {
			js.put("accountCardNumber", accountCardNo);
			js.put("CVN2", etCVN.getText().toString().trim());
			js.put("mobile", etPhone.getText().toString().trim());
			js.put("smsVerification", etPwd.getText().toString().trim());
			js.put("expiryDateString", formatExpiry(expiryTime, false)); 
			js.put("orderId", orderId);
			js.put("isCommonCard", commonCardFlag);
			js.put("validCount", validCount);
				// When an orderInfo was passed in, its cost fields decide the amounts; otherwise
				// the amounts given to newInstance are used.
				if(orderInfo != null){
					js.put("assureType", orderInfo.assureType);
					js.put("valueCard", String.valueOf(orderInfo.CostCreditPay));
					js.put("point", String.valueOf(orderInfo.CostPointPay));
					js.put("wallet", String.valueOf(orderInfo.CostRedBagPay));
					js.put("thirdMon", String.valueOf(orderInfo.CostThirdPay));
				}else{
					js.put("valueCard", String.valueOf(cardPay));
					js.put("point", String.valueOf(pointPay));
					js.put("wallet", String.valueOf(walletPay));
					js.put("thirdMon", String.valueOf(thirdPay));
				}

			// These puts replace the earlier amount keys. Credit authorization sends validCount as
			// thirdMon and zero for point, wallet and valueCard.
			if (businessType == 20) {
				js.put("isCreditAuth", "1");
				js.put("thirdMon", validCount);
				js.put("point", String.valueOf(0));
				js.put("wallet", String.valueOf(0));
				js.put("valueCard", String.valueOf(0));
			} else
				js.put("isCreditAuth", "0");
			js.put("index", indexNo);
			js.put("payCenterOrderid", payCenterOrderId);
			// The uPayCoupon key is always present. It carries the coupon only when the card
			// supports it and a code was given, and is empty otherwise.
			if (DisplayUtils.supportsUPayCoupon(accountCardNo) && !TextUtils.isEmpty(couponCode)) {
				js.put("uPayCoupon", String.valueOf(couponCode));
			} else
				js.put("uPayCoupon", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This is built outside the try block, so even if a put throws, the request is still sent
		// with whatever keys were added.
		RequestInfo requestInfo = new RequestInfo(9, "/local/pay/CreditCardFirstPay/", js, new BaseResponse(), this,
				true);
		ApiClient.sendRequest(activity, requestInfo);
	}

	/**
	 * 通用首次支付
	 */
	private void commonCardPay() {
		// Type 10 path. Unlike firstPay, the amounts always come from the newInstance values, and
		// the body adds businessId, orderTitle and totalAmount.
		JSONObject js = new JSONObject();
		try {
			js.put("businessId", businessId);
			js.put("accountCardNumber", accountCardNo);
			js.put("CVN2", etCVN.getText().toString().trim());
			js.put("mobile", etPhone.getText().toString().trim());
			js.put("smsVerification", etPwd.getText().toString().trim());
			js.put("expiryDateString", formatExpiry(expiryTime, false)); 
			js.put("orderId", orderId);
			js.put("isCommonCard", commonCardFlag);
			// Sent here as a string, whereas firstPay puts the raw float.
			js.put("validCount", String.valueOf(validCount));

			js.put("valueCard", String.valueOf(cardPay));
			js.put("point", String.valueOf(pointPay));
			js.put("wallet", String.valueOf(walletPay));
			js.put("thirdMon", String.valueOf(thirdPay));

			js.put("index", indexNo);
			js.put("payCenterOrderid", payCenterOrderId);
			js.put("orderTitle", orderTitle);
			js.put("totalAmount", totalAmount);
			if (DisplayUtils.supportsUPayCoupon(accountCardNo) && !TextUtils.isEmpty(couponCode)) {
				js.put("uPayCoupon", String.valueOf(couponCode));
			} else
				js.put("uPayCoupon", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestInfo requestInfo = new RequestInfo(9, "/local/Pay/CreditCardFirstCommonPay/", js, new BaseResponse(),
				this, true);
		ApiClient.sendRequest(activity, requestInfo);
	}

	/**
	 * 验证手机号码和银行卡号
	 * @param phoneNum
	 * @return true代表验证成功，false代表验证失败
	 */
	private boolean validatePhoneAndCards(String phoneNum) {
		// A lighter check than validateInput: the CVN and date only need to be non-empty, and the
		// SMS code is not checked, since it has not been sent yet.
		if (TextUtils.isEmpty(phoneNum) || phoneNum.trim().length() < 11) {
			DialogHelper.toast(activity, "请输入手机号码,且长度为11位！");
			return false;
		}
		if (CommonUtils.isEmpty(etCVN.getText().toString().trim())) {
			DialogHelper.toast(activity, "请输入卡背面3位验证码！");
			return false;
		}
		if (CommonUtils.isEmpty(edtDate.getText().toString().trim())) {
			DialogHelper.toast(activity, "请输入信用卡有效期！");
			return false;
		}
		return true;
	}

	/**
	 * 发送短信验证码
	 * @param time 倒计时时间
	 */
	private void sendSmsCode(int time) {
		// Each send resets the countdown to the given number of seconds.
		countdown = time;
		String phone = etPhone.getText().toString().trim();
		AppLogger.logError("h1", "验证卡号：" + maskNumber(accountCardNo) + " 手机号码：" + maskNumber(phone));
		JSONObject js = new JSONObject();
		try {
			js.put("AccountCreditCardNumber", accountCardNo);
			js.put("Mobile", phone);
			
			js.put("cvn2", etCVN.getText().toString().trim());
			// Sends the raw date text; submit requests instead use the value rebuilt through
			// expiryTime.
			js.put("expiryDateString", edtDate.getText().toString().trim());
			// 首次支付时，需要加入业务类型和支付金额等参数
			if ((businessType == 2) || (businessType == 10)) {
				js.put("orderId", orderId);
				if (orderInfo != null)
					js.put("assureType", orderInfo.assureType);
				js.put("valueCard", "" + cardPay);
				js.put("point", "" + pointPay);
				js.put("wallet", "" + walletPay);
				js.put("thirdMon", "" + thirdPay);
				if (businessType == 10) {
					js.put("businessId", businessId);
					js.put("totalAmount", totalAmount);
					js.put("orderTitle", orderTitle);
				}
			}else if(businessType == 20 ){
				js.put("orderId", orderId);
				js.put("thirdMon", "" + validCount);
				// 请求绑定信用卡和首次支付时，需要将以下信息带到下一页面
				bankInfo.AccountCardNumber = accountCardNo;
				bankInfo.BindMobile = etPhone.getText().toString().trim();
				bankInfo.BankShortName = bankName.getText().toString().trim();
				bankInfo.CVN2 = etCVN.getText().toString().trim();
				bankInfo.expiryDateString = edtDate.getText().toString().trim();
			}
			RequestInfo requestInfo = new RequestInfo(2, "/local/pay/SendBindCreditCardSMSVerification/",
					js, new BooleanResponse(), this, true);
			ApiClient.sendRequest(activity, requestInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The countdown starts even when building the request threw, so the button is locked for
		// the full period either way.
		startCountdown();
	};
	
	/**
	 * 启动倒计时
	 */
	private void startCountdown(){
		// Each call creates a new single-thread executor whose first tick runs immediately, then
		// once per second. The handler shuts the current executor down when the count reaches
		// zero.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new CountdownTask(), 0, 1, TimeUnit.SECONDS);
	}

	private class CountdownTask implements Runnable {

		@Override
		public void run() {
			// The task only reads countdown and posts a message; all view changes and the
			// decrement happen in countdownHandler. Starting from N, the button shows N down to 1,
			// then re-enables.
			if(countdown<= 0){
				countdownHandler.sendEmptyMessage(1);
			}else{
				countdownHandler.sendEmptyMessage(0);
			}
		}
		
	}
	
	/**
	 * Created without an explicit Looper, so handleMessage runs on the looper of the thread that
	 * constructed the fragment, where the button is updated.
	 */
	private Handler countdownHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				btnCode.setEnabled(true);
				btnCode.setText(R.string.getValidCodeAgain);
				// Stops further ticks once the count is exhausted.
				scheduledExecutorService.shutdown();
				break;
			case 0:
				btnCode.setEnabled(false);
				// The remaining seconds are formatted into the SendedValidCode string before being
				// decremented for the next tick.
				btnCode.setText(activity.getResources().getString(R.string.SendedValidCode,countdown));
				countdown--;
				break;
			}
		}
		
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// When the host activity does not implement BankInfoListener, the exception is printed
			// and bindListener stays null.
			bindListener = (BankInfoListener) activity;
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 支付成功
	 */
	private void onPaySuccess() {
		// Common pay (type 10) just closes the screen with a toast. The other flows update and
		// record the order before returning RESULT_OK.
		if (businessType == 10) {
			activity.finish();
			ToastUtils.show(activity, "支付成功");
		} else {
			if (orderInfo == null) {
				activity.finish();
			}
			// Copies the share URL, title, text and image from alipayInfo onto orderInfo when both
			// are present.
			if (orderInfo != null && alipayInfo != null) {
				orderInfo.UnionPayShareURL = alipayInfo.UnionPayShareURL;
				orderInfo.UnionPayShareTitle = alipayInfo.UnionPayShareTitle;
				orderInfo.UnionPayShareText = alipayInfo.UnionPayShareText;
				orderInfo.UnionPaySareImg = alipayInfo.UnionPaySareImg;
			}

			// 修改状态
			DisplayUtils.notifyPayStateChanged();

			// 保存支付结果
			recordPayInfo("4", orderId);

			// The result is set before finish so the calling activity receives RESULT_OK.
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
	
	/**
	 * 将支付信息保存至服务器
	 * @param thirdWay 支付方式
	 * @param resNo 订单号
	 */
	private void recordPayInfo(String thirdWay, String resNo) {
		try {
			// Built without a request code, so its reply does not match any case in handleSuccess.
			RequestInfo requestInfo = new RequestInfo("/local/pay/RecordUserPayInfo/",
					new JSONObject().put("thirdWay", thirdWay).put("resNo", resNo), new BaseResponse(), this,
					true);
			ApiClient.sendRequest(activity, requestInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the countdown thread and drops queued countdown messages so no view update runs
		// after destroy.
		if (scheduledExecutorService != null)
			scheduledExecutorService.shutdownNow();
		if(countdownHandler != null)
			countdownHandler.removeCallbacksAndMessages(null);
	}
}

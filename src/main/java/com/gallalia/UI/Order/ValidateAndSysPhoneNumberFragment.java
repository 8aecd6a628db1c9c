/*
 * Collects either the account password or a new phone number, checks it with the server and moves
 * on to a code-entry screen. newInstance stores guest info and the mode in the arguments, onCreate
 * reads them back, and onCreateView builds the views and applies the mode. In password mode, Next
 * sends the password with request code 1, and success adds a code screen for the old phone.
 * Otherwise Next validates the number locally and sends it with request code 2, and the result
 * code decides between a message and a code screen for the new phone.
 */
package com.gallalia.UI.Order;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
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
import com.gallalia.R;
import com.gallalia.UI.fragment.My.RevisePhoneNumberCodeFragment;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.entity.GuestDetailInfo;
import com.gallalia.entity.GuestInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateAndSysPhoneNumberFragment extends BaseFragment implements
		View.OnClickListener {
	private TextView statusText;
	private TextView descText;
	private EditText inputEdit;
	private Button nextButton;
	private ActionBar actionBar;
	private View rootView;
	private GuestInfo guestInfo;
	private boolean passwordMode;
	private GuestDetailInfo guestDetailInfo;
	/**
	 * Time of the last accepted Next tap, in milliseconds. It starts at 0, so the first tap always
	 * passes.
	 */
	private long lastClickTime;
	
	/**
	 * Request codes passed to RequestInfo and matched in onResponseSuccess to tell which reply
	 * arrived.
	 */
	private final int requestOldPhone = 1;
	private final int requestNewPhone = 2;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.validate_sys_phone_fragment, null);

		initViews();
		return rootView;

	}

	public ValidateAndSysPhoneNumberFragment() {
	}

	/**
	 * isPasswordMode true asks for the password. false asks for the new phone number. All three
	 * are kept in the fragment arguments, so they survive recreation, and read back in onCreate.
	 */
	public static ValidateAndSysPhoneNumberFragment newInstance(
			GuestInfo guestInfo, GuestDetailInfo guestDetailInfo,
			boolean isPasswordMode) {
		ValidateAndSysPhoneNumberFragment fragment = new ValidateAndSysPhoneNumberFragment();
		Bundle args = new Bundle();
		args.putSerializable("guestInfo", guestInfo);
		args.putSerializable("guestDetailInfo", guestDetailInfo);
		args.putBoolean("passwordMode", isPasswordMode);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		guestInfo = (GuestInfo) getArguments().getSerializable("guestInfo");
		guestDetailInfo = (GuestDetailInfo) getArguments().getSerializable("guestDetailInfo");
		passwordMode = getArguments().getBoolean("passwordMode");
	}

	/**
	 * Sends step 0 with empty code and empty new-number fields; only the password field carries
	 * input here.
	 */
	private void submitPassword() {
		JSONObject object = new JSONObject();
		try {
			object.put("step", "0");
			object.put("validCode", "");
			object.put("pass", inputEdit.getText().toString().trim());
			object.put("newMobile", "");

			RequestInfo request = new RequestInfo(requestOldPhone,
					"/local/guest/UpdateMobile/", object, new BaseResponse(), this,
					true);
			ApiClient.sendRequest(activity, request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		statusText = (TextView) rootView.findViewById(R.id.txt_is_pass_phone);
		descText = (TextView) rootView.findViewById(R.id.txt_desc);
		inputEdit = (EditText) rootView
				.findViewById(R.id.btn_phone_or_pass_edit);
		nextButton = (Button) rootView.findViewById(R.id.btnPhoneOrPassWordNext);
		actionBar = (ActionBar) rootView.findViewById(R.id.actionBar);
		nextButton.setOnClickListener(this);
		configureMode();
	}

	private void configureMode() {
		if (!passwordMode) {
			statusText.setText("新手机号");
			descText.setVisibility(View.VISIBLE);
			actionBar.setTitle("新手机号");
			// In new-phone mode the input is capped at 11 characters and uses the phone keypad.
			// Password mode keeps the layout's other settings and changes only the hint.
			inputEdit.setPadding(230, 0, 0, 0);
			inputEdit.setHint("请输入新手机号");
			inputEdit
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							11) });
			inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		} else {
			inputEdit.setHint("请输入密码");
		}
	}

	@Override
	public void onClick(View v) {
		AppLogger.logDebug("dev", "下一步被点击" + passwordMode);
		switch (v.getId()) {
		case R.id.btnPhoneOrPassWordNext:
			// Taps within a second of the last accepted one are dropped, so a quick double tap
			// cannot send two requests.
			if (!isNotRapidClick()) {
				break;
			}
			if (passwordMode) {
				// The loading dialog is created on the first password submit and reused after
				// that. The new-phone path shows none.
				if (dialog == null) {
					dialog = DialogHelper.showLoading(activity);
					dialog.show();
				}
				dialog.show();
				submitPassword();
			} else {
				if (validateNewPhone()) {
					verifyMobile();
				}
			}
			break;
		}
	}

	@Override
	public boolean onResponseSuccess(BaseResponse response, int requestCode) {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		if (response.isSuccess()) {
			switch (requestCode) {
			case requestOldPhone:
				RevisePhoneNumberCodeFragment fragment = RevisePhoneNumberCodeFragment.newInstance(guestInfo, guestDetailInfo, "oldPhone", null);
				// The code screen is added on top via android.R.id.content, so this fragment stays
				// underneath. The new-phone path switches fragments instead.
				DisplayUtils.addFragment(getFragmentManager(), fragment, android.R.id.content);
				break;
			case requestNewPhone:
				// Result code 1 shows a message and stays on this screen. Code -1 does nothing.
				// Any other code goes on to the new-phone code screen with the trimmed number.
				if (response.getResultCode() == 1) {
					DialogHelper.showMessage(activity, "当前手机已经被注册");
				} else if (response.getResultCode() != -1 && response.getResultCode() != 1) {
					goToNewPhoneCode();
				}
				break;

			default:
				break;

			}
		} else {
			DialogHelper.showTitledMessage(activity, "错误",
					response.getMessage());
		}
		return super.onResponseSuccess(response, requestCode);
	}

	private void verifyMobile() {
		JSONObject object = new JSONObject();
		try {
			object.put("szMobile", inputEdit.getText().toString().trim());
			RequestInfo request = new RequestInfo(requestNewPhone,
					"/client/guest/VerifyMobile/", object, new BaseResponse(), this);
			ApiClient.sendRequest(activity, request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks in order and stops at the first failure: empty, shorter than 11 after trimming,
	 * rejected by isMobileNumber, or equal to the stored DEFAULT_ACCOUNT. With the 11-character
	 * filter, any value that passes is exactly 11 characters after trimming.
	 */
	private boolean validateNewPhone() {
		if (TextUtils.isEmpty(inputEdit.getText())) {
			DialogHelper.showMessage(activity, "手机号不能为空！");
		} else if (inputEdit.getText().toString().trim().length() < 11) {
			DialogHelper.showMessage(activity, "手机号长度为11位！");
		} else if (!DisplayUtils.isMobileNumber(inputEdit.getText().toString()
				.trim())) {
			DialogHelper.showMessage(activity, "手机号码无效！");
		} else if (inputEdit.getText().toString().trim().equals(AppPreferences.getString("DEFAULT_ACCOUNT", null))) {
			DialogHelper.showMessage(activity, "当前手机号码和新号码相同！");
		} else {
			return true;
		}
		return false;
	}

	private void goToNewPhoneCode() {
		RevisePhoneNumberCodeFragment fragment = RevisePhoneNumberCodeFragment.newInstance(guestInfo, guestDetailInfo, "newPhone", inputEdit.getText().toString().trim());
		DisplayUtils.switchFragment(getFragmentManager(), ValidateAndSysPhoneNumberFragment.this,	fragment);
	}

	/**
	 * Accepts when the elapsed time is at least 1000 ms or not positive; rejected taps do not move
	 * lastClickTime. For example, after a tap accepted at 5000, a tap at 5400 gives 400 and is
	 * dropped, and a tap at 6100 gives 1100 from 5000 and passes.
	 */
	public boolean isNotRapidClick() {

		long currentTime = System.currentTimeMillis();

		long elapsedTime = currentTime - lastClickTime;

		if (0 < elapsedTime && elapsedTime < 1000) {
			return false;

		}

		lastClickTime = currentTime;

		return true;
	}
}

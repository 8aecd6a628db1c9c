/*
 * Offers two ways to change the mobile number: call customer service after a confirmation dialog,
 * or open the validation activity with isPassword set to true. The factory methods put the guest
 * objects and an optional display number straight into fields. When the validation activity
 * returns with request code 2, the host activity finishes whatever the result.
 */
package com.gallalia.UI.fragment.My;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.almenex.common.dialog.DialogHelper;
import com.gallalia.Common.BaseFragment;
import com.gallalia.R;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.entity.GuestDetailInfo;
import com.gallalia.entity.GuestInfo;
import com.gallalia.memberCenter.ValidateSysPhoneNumberActivity;

public class RevisePhoneNumberFragment extends BaseFragment implements View.OnClickListener {
	
	private View rootView;
	
	private Button ownNumberButton ;//拥有现有手机号
	
	private Button callButton;
	
	private TextView phoneText ;
	
	/**
	 * onResponseSuccess opens the validation activity only for a successful response carrying this
	 * ID.
	 */
	private final int stateInitial = 1;
	
	private GuestInfo guestInfo ;
	
	private GuestDetailInfo guestDetailInfo ;
	
	private String phoneNumber ;

	public RevisePhoneNumberFragment() {
	}

	/**
	 * Fields are set directly rather than through arguments, so they are null if the system
	 * recreates the fragment.
	 */
	public static RevisePhoneNumberFragment newInstance(GuestInfo guestInfo, GuestDetailInfo guestDetailInfo) {
		RevisePhoneNumberFragment fragment = new RevisePhoneNumberFragment();
		fragment.guestInfo = guestInfo;
		fragment.guestDetailInfo = guestDetailInfo;
		return fragment;
	}

	public static RevisePhoneNumberFragment newInstanceWithPhone(GuestInfo guestInfo, GuestDetailInfo guestDetailInfo, String phoneNumber) {
		RevisePhoneNumberFragment fragment = new RevisePhoneNumberFragment();
		fragment.guestInfo = guestInfo;
		fragment.guestDetailInfo = guestDetailInfo;
		fragment.phoneNumber = phoneNumber;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.revise_phonenum_fragment, null);
		
		initViews();
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.revise_for_call_btn: //拨打电话
			callCustomerService();
			
			break;
			
		case R.id.revise_for_own_btn: //拥有现有手机号
			openValidateActivity();
			
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public boolean onResponseSuccess(BaseResponse resp, int requestID) {
		if(stateInitial == requestID){
			if(resp.isSuccess()){
				openValidateActivity();
			}
		}
		return super.onResponseSuccess(resp, requestID);
	}
	
	private void initViews(){
		ownNumberButton = (Button) rootView.findViewById(R.id.revise_for_own_btn);
		callButton = (Button) rootView.findViewById(R.id.revise_for_call_btn);
		phoneText = (TextView) rootView.findViewById(R.id.btn_phone_num_text);

		// An explicit phone number takes priority over the masked mobile; if both are null the
		// text keeps its layout value.
		if (phoneNumber != null) {
			phoneText.setText(phoneNumber);
		} else if (guestInfo != null) {
			//显示遮罩的手机号
			phoneText.setText(guestInfo.getMaskMobile());
		}

		ownNumberButton.setOnClickListener(this);
		callButton.setOnClickListener(this);
	}
	
	/**
	 * 拨打客服电话
	 * 
	 */
	private void callCustomerService(){
		DialogHelper.getInstance().showTwoTextButtons(activity, null, null, "拨打客服电话进行修改", "取消", null, "拨打电话", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// ACTION_CALL places the call directly and needs the CALL_PHONE permission; it
				// runs only when the call button of the dialog is pressed.
				Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
				startActivity(dialIntent);
			}
		}).show();

	}
	
	/**
	 * 打开系统手机验证界面
	 */
	private void openValidateActivity(){
		Intent intent = new Intent(activity, ValidateSysPhoneNumberActivity.class);
		intent.putExtra("guestInfo", guestInfo);
		intent.putExtra("guestDetailInfo", guestDetailInfo);
		intent.putExtra("isPassword", true);
		startActivityForResult(intent, 2);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result, including a cancel, closes the host activity for request code 2.
		switch (requestCode) {
		case 2: //验证界面返回后关闭此界面
			activity.finish();
			break;

		default:
			break;
		}
	}

}

/*
 * Shows a name-editing screen that checks the typed name and sends it to the guest update endpoint
 * along with the guest's stored gender and ID fields and a validation code. newInstance fills the
 * fields before any view exists; onCreateView inflates the layout, wires the widgets in initViews
 * and sets the password field's first display mode. Tapping the modify button runs validateName
 * and, only if that passes, updateGuest, whose request reports back through onBeforeRequest and
 * then onResponseSuccess or onResponseError. On success the trimmed name goes to the listener and
 * the fragment pops itself off the back stack.
 */
package com.gallalia.UI.Order;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gallalia.Common.ActionBar;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.entity.GuestInfo;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class EditOnlyModifyNameFragment extends BaseFragment{

	/**
	 * Stays -1 unless newInstance sets it; initViews treats 1 as name-only and hides the password,
	 * agreement and top-line views, while any other value keeps them and hooks up the visibility
	 * toggle.
	 */
	private int mode=-1;
	
	
	public EditText nameEdit,passwordEdit;
	public Button modifyNameBtn;
	public RelativeLayout passLayout;
	public View topLine;
	public LinearLayout agreeLayout;
	private ImageView passwordToggleIcon;
	public ImageView accountDeleteBtn,passwordDeleteBtn;
	
	/**
	 * Receives the trimmed name and the string "True" only after the server reports success.
	 */
	private EditNameFragment.NameChangeListener nameChangeListener;
	private GuestInfo guestInfo;
	/**
	 * Passed through unchanged as the validCode field of the update request.
	 */
	private String validCode;
	
	
	
	
	/**
	 * Assigns the four values directly to fields, so they must be set before the view is built
	 * because initViews reads mode.
	 */
	public static EditOnlyModifyNameFragment newInstance(int mode,
			EditNameFragment.NameChangeListener nameChangeListener, GuestInfo guestInfo,
			String validCode) {

		EditOnlyModifyNameFragment fragment = new EditOnlyModifyNameFragment();
		fragment.mode = mode;
		fragment.nameChangeListener = nameChangeListener;
		fragment.guestInfo = guestInfo;
		fragment.validCode = validCode;
		
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.edit_name_new, container,false);
		initViews();
		// passwordVisible starts true, so this first call switches the field to plain text with
		// the visible icon and leaves the flag false; the first tap on the icon then masks it.
		togglePasswordVisibility();
		return view;
	}
	
	protected boolean isValidName(String name){
		if(!TextUtils.isEmpty(name)){
			// matches() must cover the whole string, so a name passes only if it is all ideographs
			// from U+4E00 to U+9FA5 or all ASCII letters; "Li" passes, while "Li Lei", "Li2" or a
			// mix of both scripts fails.
			String regex = "[\u4e00-\u9fa5]+|[a-zA-Z]+";
	        return name.matches(regex);
		}
		return false;
	}

	/**
	 * Returns true only when every check passes; an empty name just refocuses the field without
	 * showing any message.
	 */
	protected boolean validateName(String name) {
		boolean isValid=false;
		if(!TextUtils.isEmpty( name)){
			if(isValidName(name)){
				// Checks the trimmed text read from the field, not the parameter, so a
				// one-character name such as "A" is rejected here as too short.
				if(nameEdit.getText().toString().trim().length()==1){
					DialogHelper.showMessage(activity, "你输入的姓名过短！");
				}else if(DisplayUtils.containsWideChars(nameEdit.getText().toString())){
					// The 27-character cap applies only when wide characters are present; an
					// all-Latin name of any length reaches the final branch and is accepted.
					if(nameEdit.getText().toString().trim().toCharArray().length>27){
						DialogHelper.showMessage(activity, "你输入的姓名过长！");
					}else{
						isValid=true;
					}

				}else{
					isValid=true;
				}
			}else{
				DialogHelper.showResMessage(activity, R.string.MSG_MYHTINNS_0041);
				nameEdit.requestFocus();
			}
		}else{
			nameEdit.requestFocus();
		}
			
		return isValid;
	}
	
	private void updateGuest() {
		try {
			// Passes this fragment as the callback, so the response arrives in onResponseSuccess
			// or onResponseError below; the name is sent untrimmed, while the listener later gets
			// the trimmed form.
			ApiClient.sendRequest(
					activity,
					new RequestInfo(
							"/local/guest/UpdateGuest/",
							new JSONObject()
									.put("gender", guestInfo.sex)
									.put("idNo", guestInfo.idCode)
									.put("name", nameEdit.getText().toString())
									.put("idType", guestInfo.idType)
									.put("validCode",validCode),
							new BaseResponse(), this, true));

		} catch (Exception e) {
			// A JSON failure while building the body is only printed, so no request goes out and
			// the user sees no message.
			e.printStackTrace();
		}
	}

	private void initViews(){
		actionBar = (ActionBar) view.findViewById(R.id.actionBar);
		passwordToggleIcon = (ImageView) view.findViewById(R.id.btnPwdVisibleIV);
		nameEdit = (EditText) view.findViewById(R.id.edtName);
		passwordEdit = (EditText) view.findViewById(R.id.edtPassword);
		modifyNameBtn = (Button) view.findViewById(R.id.btnModifyName);
		passLayout = (RelativeLayout) view.findViewById(R.id.pass_lay);
		topLine=view.findViewById(R.id.top_line);
		agreeLayout = (LinearLayout) view.findViewById(R.id.agree_lay);
		accountDeleteBtn = (ImageView) view.findViewById(R.id.account_delete_btn);
		passwordDeleteBtn = (ImageView) view.findViewById(R.id.password_delete_btn);
		
		if(mode==1){
			actionBar.setTitle(R.string.edit_name);
			passLayout.setVisibility(View.GONE);
			agreeLayout.setVisibility(View.GONE);
			topLine.setVisibility(View.GONE);
		}else{
			passwordToggleIcon.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					togglePasswordVisibility();
				}
				
			});
		}
		
		// Both watchers show their clear button only while the field holds non-blank text.
		nameEdit.addTextChangedListener(nameWatcher);
		passwordEdit.addTextChangedListener(passwordWatcher);
		
		nameEdit.requestFocus();
		
		modifyNameBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Returns early when the button is disabled, so no validation or request happens.
				if(!modifyNameBtn.isEnabled()) {
					return;
				}
				String name = nameEdit.getText().toString();
			
				if(!validateName(name)) {
					return;
				}
				updateGuest();
			}
		});
		
		accountDeleteBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the text fires nameWatcher, which hides this clear button again.
				nameEdit.setText(null);
				nameEdit.clearFocus();
			}
		});
		
		passwordDeleteBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				passwordEdit.setText(null);
				passwordEdit.clearFocus();
			}
		});
		
	}
	
	@Override
	public void onResume() {
		// The task runs on the Timer's own thread after 500 ms, not on the main thread. A new
		// timer is made on every resume and cancelled once its task has run.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				DisplayUtils.showSoftInput(nameEdit, activity);
				timer.cancel();
			}
		}, 500);
		super.onResume();
	}
	
	
	@Override
	public boolean onResponseSuccess(BaseResponse result, int requestCode) {
		if(result.isSuccess()){
			// The listener is called before popping so it gets the new name while this fragment is
			// still on the back stack.
			nameChangeListener.onNameChanged(nameEdit.getText().toString().trim(), "True");
			getFragmentManager().popBackStackImmediate();
		}else{
			DialogHelper.showTitledMessage(activity, "提示", result.getMessage());
		}
		return super.onResponseSuccess(result, requestCode);
	}
	
	@Override
	public boolean onResponseError(Throwable t, String strResult, int requestCode) {
		// Shows the error dialog only for non-blank text; the base class handler runs in both
		// cases.
		if(!CommonUtils.isBlank(strResult))
			DialogHelper.showTitledMessage(activity, "错误", strResult);
		return super.onResponseError(t, strResult, requestCode);
	}
	
	@Override
	public boolean onBeforeRequest(int requestCode) {
		// The loading dialog is stored in the inherited dialog field each time a request starts.
		dialog = DialogHelper.showLoading(activity);
		dialog.show();

		return super.onBeforeRequest(requestCode);
	}
	
	TextWatcher nameWatcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			if(TextUtils.isEmpty(nameEdit.getText().toString().trim())){
				accountDeleteBtn.setVisibility(View.GONE);
			}else{
				accountDeleteBtn.setVisibility(View.VISIBLE);
			}
		}
	};
	
	TextWatcher passwordWatcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			if(TextUtils.isEmpty(passwordEdit.getText().toString().trim())){
				passwordDeleteBtn.setVisibility(View.GONE);
			}else{
				passwordDeleteBtn.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * When true, the next toggle reveals plain text and shows the visible icon; each call then
	 * flips the flag, so it alternates on every tap.
	 */
	private boolean passwordVisible = true;
	protected void togglePasswordVisibility() {
		if (passwordVisible) {
			passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			passwordToggleIcon.setImageResource(R.drawable.icon_input_visible);
		} else {
			passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			passwordToggleIcon.setImageResource(R.drawable.icon_input_invisible);
		}

		passwordVisible = !passwordVisible;
	}

}

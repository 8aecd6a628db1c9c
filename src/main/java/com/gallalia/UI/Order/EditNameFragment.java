/*
 * A form for editing the user's name. onCreateView inflates the layout, wires the listeners in
 * initViews and then flips password visibility once. The mode field picks the content: 1 shows the
 * old name-only content, and any other value shows the new content with the password field and its
 * visibility toggle. Text changes update the clear buttons and a focus gain restyles the line
 * under the field. The confirm button validates the name and asks for confirmation before handing
 * the trimmed name to the listener and popping the back stack.
 */
package com.gallalia.UI.Order;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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

import com.almenex.common.dialog.DialogHelper;
import com.almenex.utils.AppLogger;
import com.almenex.utils.ValidatorUtils;
import com.almenex.utils.ViewStyleUtils;
import com.gallalia.Common.ActionBar;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.UserSession;
import com.gallalia.R;

import java.util.Timer;
import java.util.TimerTask;

public class EditNameFragment extends BaseFragment {
	public EditText edtName;
	public EditText edtPassword;
	protected EditText etImageCode;
	protected RelativeLayout relVCode;
	public View topLine;
	public ImageView accountDeleteBtn;
	public ImageView passwordDeleteBtn;
	public ImageView authCodeDeleteBtn;
	public Button btnModifyName;
	public View imageCodeLine, passwordLine;
	public RelativeLayout passLayout;
	public LinearLayout agreeLayout;
	public ImageView btnPwdVisible;
	private int mode = -1;
	private NameChangeListener nameChangeListener;

	public interface NameChangeListener {
		public void onNameChanged(String name, String password);
	}

	/**
	 * Shared by all three fields. It refreshes the clear buttons after every edit, so clearing a
	 * field through its button hides that button again.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			updateDeleteButtons();
		}
	};
	public LinearLayout newContentLayout;
	public LinearLayout oldContentLayout;
	
	/**
	 * Zero means not yet loaded. The focus listener fills each value on the first focus gain and
	 * reuses it afterwards.
	 */
	int normalLineHeight=0;
	int focusLineHeight=0;
	int normalLineColor=0;
	int focusLineColor=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.edit_name_new, container, false);
		initViews();
		// Called once here while passwordHidden is true, so the password starts shown in plain
		// text with the visible icon, and passwordHidden ends up false.
		togglePasswordVisibility();
		return view;
	}

	/**
	 * An empty or null name fails without calling the validator, and on any failure focus returns
	 * to the name field. The check runs on the untrimmed text, while the listener later gets the
	 * trimmed text.
	 */
	protected boolean validateName(String name) {
		boolean matchesname = true;
		if (!TextUtils.isEmpty(name)) {
			matchesname = ValidatorUtils.isValidName(name);
			if (!matchesname) {
				AppLogger.logDebug(TAG, "matchesname\uff1afalse");
				edtName.requestFocus();
			}
		} else {
			matchesname = false;
			edtName.requestFocus();
		}
		if (!matchesname) {
			return false;
		} else {
			return true;
		}
	}

	private void initViews() {
		actionBar = (ActionBar) view.findViewById(R.id.actionBar);
		btnPwdVisible = (ImageView) view.findViewById(R.id.btnPwdVisibleIV);
		edtName = (EditText) view.findViewById(R.id.edtName);
		edtPassword = (EditText) view.findViewById(R.id.edtPassword);
		btnModifyName = (Button) view.findViewById(R.id.btnModifyName);
		passLayout = (RelativeLayout) view.findViewById(R.id.pass_lay);
		topLine = view.findViewById(R.id.top_line);
		passwordLine = view.findViewById(R.id.hLine2);
		imageCodeLine = view.findViewById(R.id.hLine3);
		agreeLayout = (LinearLayout) view.findViewById(R.id.agree_lay);
		accountDeleteBtn = (ImageView) view.findViewById(R.id.account_delete_btn);
		passwordDeleteBtn = (ImageView) view.findViewById(R.id.password_delete_btn);
		authCodeDeleteBtn = (ImageView) view.findViewById(R.id.authcode_delete_btn);
		relVCode = (RelativeLayout) view.findViewById(R.id.relVCode);
		etImageCode = (EditText) view.findViewById(R.id.etImageCode);
		newContentLayout = (LinearLayout) view.findViewById(R.id.changepass_newcontent);
		oldContentLayout = (LinearLayout) view.findViewById(R.id.changepass_oldcontent);
		if (mode == 1) {
			actionBar.setTitle(R.string.edit_name);
			passLayout.setVisibility(View.GONE);
			agreeLayout.setVisibility(View.GONE);
			topLine.setVisibility(View.GONE);
			newContentLayout.setVisibility(View.GONE);
			oldContentLayout.setVisibility(View.VISIBLE);
		} else {
			newContentLayout.setVisibility(View.VISIBLE);
			oldContentLayout.setVisibility(View.GONE);
			// Only in this branch does the visibility button get a click listener.
			actionBar.hideBottomDivider(true);
			btnPwdVisible.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					togglePasswordVisibility();
				}
			});
		}
		edtName.addTextChangedListener(textWatcher);
		edtPassword.addTextChangedListener(textWatcher);
		etImageCode.addTextChangedListener(textWatcher);
		edtName.setOnFocusChangeListener(focusChangeListener);
		edtPassword.setOnFocusChangeListener(focusChangeListener);
		etImageCode.setOnFocusChangeListener(focusChangeListener);
		edtName.requestFocus();
		btnModifyName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Ignores a click that arrives while the button is disabled.
				if (!btnModifyName.isEnabled()) {
					return;
				}

				final String name = edtName.getText().toString();
				if (!validateName(name)) {
					return;
				}

				// The cancel button has a null listener, so it only closes the dialog. Confirm
				// passes the literal "True" as the password argument and then pops this fragment
				// off the back stack immediately.
				DialogHelper.getInstance().showTwoTextButtons(activity, null, null,
						getResources().getString(R.string.editname_change_txt_finish), "\u53d6\u6d88", null, "\u786e\u5b9a",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (nameChangeListener != null) {
									nameChangeListener.onNameChanged(edtName.getText().toString().trim(), "True");
								}
								getFragmentManager().popBackStackImmediate();
							}
						}).show();
			}
		});
		accountDeleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting null empties the field, which fires the text watcher and hides this
				// button.
				edtName.setText(null);
				edtName.requestFocus();
			}
		});
		passwordDeleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				edtPassword.setText(null);
				edtPassword.requestFocus();
			}
		});
	}

	/**
	 * Each clear button shows only while its field is non-blank and focused. The image-code button
	 * is changed only while relVCode is visible; otherwise it keeps its last state. A focus change
	 * by itself does not run this method.
	 */
	protected void updateDeleteButtons() {
		if (!CommonUtils.isBlank(edtName.getText()) && edtName.hasFocus())
			accountDeleteBtn.setVisibility(View.VISIBLE);
		else
			accountDeleteBtn.setVisibility(View.GONE);

		if (!CommonUtils.isBlank(edtPassword.getText()) && edtPassword.hasFocus())
			passwordDeleteBtn.setVisibility(View.VISIBLE);
		else
			passwordDeleteBtn.setVisibility(View.GONE);

		if (relVCode.getVisibility() == View.VISIBLE) {
			if (!CommonUtils.isBlank(etImageCode.getText()) && etImageCode.hasFocus())
				authCodeDeleteBtn.setVisibility(View.VISIBLE);
			else
				authCodeDeleteBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		// A new Timer is made on each resume and cancelled once it has run. The keyboard request
		// runs 500 ms later on the Timer's thread, not the main thread.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				UserSession.showSoftInput(edtName, activity);
				// Cancelling from inside the task ends the Timer's background thread once this run
				// finishes.
				timer.cancel();
			}
		}, 500);
		super.onResume();
	}

	View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Only a focus gain restyles a line; losing focus does nothing here.
			if (hasFocus) {
				if (normalLineHeight == 0)
					normalLineHeight = CommonUtils.dp2pxWithContext(activity, 0.5f);
				if (focusLineHeight == 0)
					focusLineHeight = CommonUtils.dp2pxWithContext(activity, 0.5f);
				if (normalLineColor == 0)
					normalLineColor = ContextCompat.getColor(activity, R.color.tran_10);
				if (focusLineColor == 0)
					focusLineColor = ContextCompat.getColor(activity, R.color.color_f5623d);
				// A field without a case here is left unchanged.
				switch (v.getId()) {
				case R.id.edtName:
					ViewStyleUtils.setViewHeightAndColor(topLine, true, normalLineHeight, focusLineHeight, normalLineColor, focusLineColor);
					break;
				case R.id.edtPassword:
					ViewStyleUtils.setViewHeightAndColor(passwordLine, true, normalLineHeight, focusLineHeight, normalLineColor, focusLineColor);
					break;
				case R.id.etImageCode:
					ViewStyleUtils.setViewHeightAndColor(imageCodeLine, true, normalLineHeight, focusLineHeight, normalLineColor, focusLineColor);
					break;
				}
			}
		}
	};
	/**
	 * True means the next toggle reveals the password; the flag flips on every call.
	 */
	private boolean passwordHidden = true;

	protected void togglePasswordVisibility() {
		if (passwordHidden) {
			edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			btnPwdVisible.setImageResource(R.drawable.icon_input_visible);
		} else {
			edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
			btnPwdVisible.setImageResource(R.drawable.icon_input_invisible);
		}
		passwordHidden = !passwordHidden;
	}
}

/*
 * An abstract base for dialog fragments that use a full-screen, no-title theme. It reports the
 * page number to analytics when the view is created and again on resume, and hides the soft
 * keyboard when paused or hidden. In onStart it gives the embedded ActionBar a reference to
 * itself, so the bar's home button dismisses this dialog. The request callbacks do nothing and
 * return false, except onFinishRequest, which closes the progress dialog held in the dialog field.
 * show is overridden to set the support DialogFragment's shown-state flags itself and commit with
 * state loss allowed.
 */
package com.gallalia.Common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.almenex.common.TalkingDataTracker;
import com.quabelio.hudata.base.BaseHUDDialogFragment;
import com.gallalia.R;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.response.BaseResponse;

import java.lang.reflect.Field;

public abstract class BaseDialogFragment extends BaseHUDDialogFragment implements RequestCallback2 {
	/**
	 * onAttach casts the host to AbstractBaseActivity, so attaching to any other activity throws
	 * ClassCastException.
	 */
	protected AbstractBaseActivity activity;
	/**
	 * A progress dialog that subclasses assign; it is separate from getDialog(). onFinishRequest
	 * dismisses it and clears it.
	 */
	protected Dialog dialog;
	protected ActionBar actionBar;
	protected View mContentView;
	protected View view;
	protected LayoutInflater mInflater;
	/**
	 * Empty by default. Subclasses set it before onCreateView for the page to be tracked.
	 */
	protected String pageNumStr = "";
	protected String prePageNumStr = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Bundle.getString returns null when the key is absent, so prePageNumStr can become
			// null here.
			prePageNumStr = bundle.getString("prePageNumStr");
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (AbstractBaseActivity) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	
	}
	
	@Override
	public void onPause() {
		super.onPause();
		hideSoftInput();
		UserSession.resetIdleTime(0L);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			hideSoftInput();
			UserSession.resetIdleTime(0L);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		setTDPageInfo();
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	protected void setTDPageInfo() {
		setTDPageInfo(pageNumStr);
	}
	
	/**
	 * The parameter shadows the field. An empty value is reported to AnalyticsTracker as "-1" and
	 * is not sent to TalkingDataTracker at all.
	 */
	protected void setTDPageInfo(String pageNumStr) {
		if (!CommonUtils.isEmpty(pageNumStr)) {
			AnalyticsTracker.getInstance().setPageNum(pageNumStr);
		}else {
			AnalyticsTracker.getInstance().setPageNum("-1");
		}
		if (!CommonUtils.isEmpty(pageNumStr)) {
			TalkingDataTracker.trackPage(activity, pageNumStr);
		}
	}
	
	@Override
	public void onResume() { 
		super.onResume();
		setTDPageInfo(pageNumStr);
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}
	
	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		if (dialog.getWindow() != null && dialog.getWindow().getAttributes() != null) {
			// Applies the MyDialogFragmentAnimation style as the window's enter and exit
			// animations.
			dialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogFragmentAnimation;
		}
		return dialog;
	}

	/**
	 * Uses the window token of the dialog's decor view. Any exception, such as one from a null
	 * dialog, is caught and printed.
	 */
	protected void hideSoftInputManager() {
		try {
			View currentView = this.getDialog().getWindow().peekDecorView();
			if (currentView != null) {
				InputMethodManager im = (InputMethodManager) MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
				im.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With a dialog present, the dialog's focused view supplies the token. Without one,
	 * UserSession.hideKeyboard is used, but only if the view field is set. Every exception,
	 * including one from a null activity before attach, is swallowed.
	 */
	protected void hideSoftInput() {
		try {
			InputMethodManager imm = (InputMethodManager) activity.getApplicationContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
			if (imm != null && imm.isActive()) {
				if (getDialog() != null) {
					View view = getDialog().getCurrentFocus();
					if (view != null) {
						imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
				} else {
					if (view != null) {
						UserSession.hideKeyboard(activity);
					}
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	public boolean onBeforeRequest(int requestCode) {
		return false;
	}

	@Override
	public boolean onResponseSuccess(BaseResponse response, int requestCode) {
		return false;
	}

	@Override
	public boolean onResponseError(Throwable throwable, String response, int requestCode) {
		return false;
	}

	@Override
	public boolean onResponseAuthChange(BaseResponse response, int requestCode) {

		return false;
	}

	@Override
	public boolean onFinishRequest(int requestCode) {
		// The field is cleared only after a successful dismiss of a showing dialog. A dialog that
		// is not showing stays referenced.
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
				dialog= null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Any back key dismisses the dialog. It always returns false, so the caller sees the key as
	 * not consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
		}
		return false;
	}

	@Override
	public void onStart() {
		// The view field must be assigned by a subclass; otherwise the ActionBar is found only if
		// a subclass set actionBar directly. setFragment runs before super.onStart.
		if (view != null) {
			// allow the drawing cache.
			view.setDrawingCacheEnabled(true);
			if (actionBar == null) {
				actionBar = (ActionBar) view.findViewById(R.id.actionBar);
			}
		}
		if (actionBar != null) {
			actionBar.setFragment(this);
		}
		super.onStart();
	}

	@Override
	public int show(FragmentTransaction transaction, String tag) {
		try {
			// Sets the private flags that the support library's own show() sets (not dismissed,
			// shown by this fragment, view not destroyed), then adds this fragment to the caller's
			// transaction.
			Class cls = Class.forName("android.support.v4.app.DialogFragment");
			Field dismissedField = cls.getDeclaredField("mDismissed");
			dismissedField.setAccessible(true);
			dismissedField.setBoolean(this,false);
			Field shownByMe = cls.getDeclaredField("mShownByMe");
			shownByMe.setAccessible(true);
			shownByMe.setBoolean(this, true);
			Field viewDestroyedField = cls.getDeclaredField("mViewDestroyed");
			viewDestroyedField.setAccessible(true);
			viewDestroyedField.setBoolean(this, false);
			transaction.add(this, tag);
			// commitAllowingStateLoss lets the transaction commit even after the activity has
			// saved its state.
			return transaction.commitAllowingStateLoss();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// Reached only when reflection fails. In that case nothing is added and nothing is
		// committed.
		return -1;
	}
}

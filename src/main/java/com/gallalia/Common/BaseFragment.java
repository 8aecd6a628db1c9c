/*
 * A base fragment that forwards its lifecycle and visibility callbacks to an ImmersionProxy,
 * reports the page number to analytics when it is created, resumed and shown again, and hides the
 * soft keyboard when paused or hidden. In onStart it makes the root view absorb stray touches and
 * hands the embedded ActionBar a reference to itself, so the bar's home button can call onKeyDown
 * to pop the back stack. Request callbacks return false, and both error and finish close the
 * progress dialog held in the dialog field.
 */
package com.gallalia.Common;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.gyf.barlibrary.ImmersionOwner;
import com.gyf.barlibrary.ImmersionProxy;
import com.almenex.common.TalkingDataTracker;
import com.gallalia.R;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.response.BaseResponse;

public class BaseFragment extends FixedOnActivityResultBugFragment implements ImmersionOwner,RequestCallback2 {
	/**
	 * Computed from the runtime class, so each subclass gets its own simple name.
	 */
	protected String TAG = getClass().getSimpleName();
	protected Activity activity;
	protected Dialog dialog;
 
	protected ActionBar actionBar;
	protected LayoutInflater mInflater;
	protected View view; 
	protected Bundle mBundle;
	protected String pageNumStr ="";
	protected String prePageNumStr="";
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		mImmersionProxy.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImmersionProxy.onCreate(savedInstanceState);
		// mBundle is null when no arguments were set, and initBundle receives it as is. Subclasses
		// must handle null.
		mBundle = getArguments();
		initBundle(mBundle);
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mImmersionProxy.onActivityCreated(savedInstanceState);
	}

	protected void initBundle(Bundle bundle) {}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		// Relies on activity set in onAttach; before then, the resulting exception is swallowed by
		// hideSoftInput.
		hideSoftInput();
		setTDPageInfo();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		mImmersionProxy.onResume();
		UserSession.resetIdleTime(0L);
		setTDPageInfo();
	}

	@Override
	public void onPause() {
		super.onPause();
		mImmersionProxy.onPause();
		hideSoftInput();
	}
	 
	/**
	 * The parameter shadows the field. An empty value is reported as "-1" and is not sent to
	 * TalkingDataTracker.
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
	
	protected void setTDPageInfo() {
		setTDPageInfo(pageNumStr);
	}
	
	protected void setTDENDPageInfo() {

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if ((view instanceof ViewGroup) && !(view instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}
	
	/**
	 * A field initializer, so the proxy exists from construction onward and is ready for every
	 * lifecycle callback above.
	 */
	private ImmersionProxy mImmersionProxy = new ImmersionProxy(this);
	@Override
	public void onDestroy() {
		super.onDestroy();
		mImmersionProxy.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		mImmersionProxy.onHiddenChanged(hidden);
		// Hiding clears the keyboard. Becoming visible again re-reports the page number, because
		// onResume does not run for show and hide changes.
		if(hidden)
		{
			hideSoftInput();
			UserSession.resetIdleTime(0L);
		}else
		{
			setTDPageInfo();
	
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mImmersionProxy.onConfigurationChanged(newConfig);
	}
	
	/**
	 * 隐藏键盘
	 */
	protected void hideSoftInput() {
		try {
			// Uses the activity's focused view for the window token. Any exception, such as one
			// from a null activity before attach, is swallowed.
			InputMethodManager imm = (InputMethodManager) activity.getApplicationContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
			if (imm != null && imm.isActive()) {
				if (activity.getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onStart() {
		if (view != null) {
			view.setDrawingCacheEnabled(false);
			// The root view only gets touches that no child handled. Consuming them stops them
			// from reaching views underneath this fragment.
			view.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true; // 防止穿透点击
				}
			});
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
	public boolean onBeforeRequest(int requestCode) {
		return false;
	}
 
	@Override
	public boolean onResponseSuccess(BaseResponse response, int requestCode) {
		return false;
	}

	@Override
	public boolean onResponseError(Throwable throwable, String response, int requestCode) {
		// Unlike the dialog base class, an error also closes the progress dialog.
		cancelDialog();
		return false;
	}

	@Override
	public boolean onResponseAuthChange(BaseResponse response, int requestCode) {

		return false;
	}
	 
	@Override
	public boolean onFinishRequest(int requestCode) {
		cancelDialog();
		return false;
	}

	/**
	 * Always clears the reference, even when the dialog was not showing or dismiss threw an
	 * exception.
	 */
	private void cancelDialog() {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		dialog = null;
	}
 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// ActionBar calls this only when the back stack is non-empty. The isAdded check avoids
		// using a fragment manager after detach.
		if (keyCode == KeyEvent.KEYCODE_BACK &&isAdded() && getFragmentManager()!=null ) {
			getFragmentManager().popBackStack();
		}
		return false;
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Adds an explicit garbage collection request after the platform's own low-memory
		// handling.
		System.gc();
	}

	@Override
	public void onLazyBeforeView() {

	}

	@Override
	public void onLazyAfterView() {

	}

	@Override
	public void onVisible() {}

	@Override
	public void onInvisible() {

	}
	 

	@Override
	public boolean immersionBarEnabled() {
		return false;
	}

	@Override
	public void initImmersionBar() {}

}

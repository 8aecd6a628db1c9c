/*
 * Shows a toast-like text view by adding it straight to the WindowManager and removing it after a
 * delay. makeText builds the view and stores it as mNextView along with the duration. show posts
 * mShow, plus mHide when the duration is positive, onto mHandler. handleShow swaps in mNextView
 * using the current gravity, offsets and margins. handleHide detaches the shown view and cancels
 * both pending runnables, so all window work runs on the thread whose Looper mHandler uses.
 */
package com.gallalia.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallalia.Common.CommonUtils;
import com.gallalia.R;

public class CustomerToast {

	/**
	 * Created with the no-argument constructor, so it binds to the Looper of the thread that
	 * builds this object, and that thread must have one.
	 */
	private final Handler mHandler = new Handler();
	/**
	 * Milliseconds before mHide runs. Zero or less means the view stays until hide is called.
	 */
	private int mDuration = 2000;

	private int mGravity;
	private int mX, mY;
	private float mHorizontalMargin;
	private float mVerticalMargin;

	private View mView;
	/**
	 * View to show next. Only makeText sets it, so an instance built with the constructor alone
	 * shows nothing.
	 */
	private View mNextView;

	private WindowManager mWM;

	public static CustomerToast makeText(Context context, CharSequence text,
			int duration) {
		CustomerToast result = new CustomerToast(context);

		LinearLayout layout = new LinearLayout(context);
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER);
		layout.setBackgroundResource(R.drawable.shape_calendar_long_toast_bg);
		// The text area is half the screen width by 44 dp, for example 540 px wide on a 1080 px
		// screen.
		layout.addView(tv, context.getResources().getDisplayMetrics().widthPixels / 2,
				CommonUtils.dp2pxWithContext(context, 44.0F));
		result.mNextView = layout;
		result.mDuration = duration;

		return result;
	}

	public CustomerToast(Context context) {
		init(context);
	}



	/**
	 * These values are only stored. They take effect the next time handleShow adds a view.
	 */
	public void setGravity(int gravity, int xOffset, int yOffset) {
		mGravity = gravity;
		mX = xOffset;
		mY = yOffset;
	}



	public void show() {

		mHandler.post(mShow);
		if (mDuration > 0) {
			mHandler.postDelayed(mHide, mDuration);
		}
	}

	/**
	 * Close the view if it's showing, or don't show it if it isn't showing
	 * yet. You do not normally have to call this. Normally view will disappear
	 * on it's own after the appropriate duration.
	 */
	public void hide() {
		mHandler.post(mHide);
	}

	/**
	 * One params object, reused and changed by every show.
	 */
	private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();

	private final Runnable mShow = new Runnable() {
		@Override
		public void run() {
			handleShow();
		}
	};

	private final Runnable mHide = new Runnable() {
		@Override
		public void run() {
			handleHide();
		}
	};

	private void init(Context context) {
		final WindowManager.LayoutParams params = mParams;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// The window never takes focus or touch input, so taps pass to whatever is below it.
		params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		params.format = PixelFormat.TRANSLUCENT;
		params.windowAnimations = android.R.style.Animation_Toast;
		params.type = WindowManager.LayoutParams.TYPE_TOAST;
		params.setTitle("Toast");
		mGravity = Gravity.BOTTOM;

		mWM = (WindowManager) context.getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
	}

	private void handleShow() {
		// Showing the view that is already current does nothing. A new view first removes the old
		// one and cancels pending show and hide runnables, then posts its own hide after the
		// duration.
		if (mView != mNextView) {

			handleHide();
			if (mDuration > 0) {
				mHandler.postDelayed(mHide, mDuration);
			}

			mView = mNextView;

			final int gravity = mGravity;
			mParams.gravity = gravity;
			// A fill gravity gives the window weight 1 on that axis, so it stretches along it.
			if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
				mParams.horizontalWeight = 1.0f;
			}
			if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
				mParams.verticalWeight = 1.0f;
			}
			mParams.x = mX;
			mParams.y = mY;
			mParams.verticalMargin = mVerticalMargin;
			mParams.horizontalMargin = mHorizontalMargin;
			// Replaces the toast window type set in init each time a view is shown.
			mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			// A view that still has a parent is detached first, so addView receives an unattached
			// view.
			if (mView.getParent() != null) {
				mWM.removeViewImmediate(mView);
			}
			if (mView.getParent() == null) {
				try {
					// Any exception from addView is caught and ignored, in which case nothing
					// appears.
					mWM.addView(mView, mParams);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * With no view shown, it only cancels the pending show and hide runnables.
	 */
	private void handleHide() {
		if (mView != null) {
			if (mView.getParent() != null) {
				mWM.removeViewImmediate(mView);
			}
			mView = null;
		}
		mHandler.removeCallbacks(mShow);
		mHandler.removeCallbacks(mHide);
	}

}

/*
 * A reusable title bar: a home button on the left, a title in the middle shown as text or as an
 * image, an action button on the right, and a divider along the bottom. Both constructors inflate
 * the layout and look up its child views, and the XML constructor then applies styled attributes
 * through the public setters. Once both side areas have been laid out, the title area is sized to
 * the screen width minus their widths. A release on a side area runs the registered listener, or
 * for the home side falls back to closing the fragment given through setFragment or the hosting
 * activity.
 */
package com.gallalia.Common;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almenex.traval.fragment.BaseQueryCityFragment;
import com.almenex.widget.iconfont.ICFontTextView;
import com.gallalia.R;

public class ActionBar extends RelativeLayout implements OnTouchListener {

	public RelativeLayout layoutActionBar;
	public TextView txtTitle;
	public ImageView imgTitle;
	public TextView txtHome, txtAction;
	private ICFontTextView btnHome;
	public ImageView btnAction;
	private RelativeLayout btnHomeLay, btnActionLay, titleLay;
	private View bottomDivider;
	private OnClickListener homeClick, actionClick;
	private Fragment fragment;
	private Context mContext;
	/**
	 * Screen width in pixels, read once in Init. widthLeft and widthRight stay 0 until each side's
	 * first global layout records its measured width.
	 */
	int width;
	int widthLeft;
	int widthRight;

	public ActionBar(Context context) {
		super(context);
		Init(context);
	}

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Init must run before the attributes are read, because every setter below uses child
		// views that Init looks up.
		Init(context);

		// attribute indices of R.styleable.ActionBar
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ActionBar);
		String title = a.getString(R.styleable.ActionBar_title);
		if (!TextUtils.isEmpty(title))
			setTitle(title);

		boolean hide_bottom_divider = a.getBoolean(36, false);
		hideBottomDivider(hide_bottom_divider);

		boolean showHomeTextAttrs = a.getBoolean(35, true);
		setShowAction(a.getBoolean(30, false));
		
		// -1 is the default when the attribute is absent. Opaque white is also -1 as an int, so a
		// white value is treated as unset and the current color is kept.
		int action_title_color = a.getColor(37, -1);
		if (action_title_color != -1) {
			setActionTitleColor(a.getColor(37, -1));
		}

		// When this flag is false, neither the action drawable nor the action title attribute is
		// applied.
		if (showHomeTextAttrs) {
			int drawId = a.getResourceId(32, 0);
			if (drawId != 0) {
				setActionDrawable(drawId);
			}

			String actionTitle = a.getString(31);
			if (!TextUtils.isEmpty(actionTitle)) {
				setActionTitle(actionTitle);
			}
		}
		
		// The back icon is set first. If a non-empty home title follows, setShowHome calls
		// setHomeTitle, which hides the icon, so the text wins.
		if (btnHomeLay.getVisibility() == View.VISIBLE) {
			setHomeBtnIcon(getResources().getString(R.string.icft_navbar_fanhui));
		}

		String homeTitle = a.getString(34);
		setShowHome(a.getBoolean(29, true), homeTitle);
		 
		int home_title_color = a.getColor(38, -1);
		if (home_title_color != -1) {
			setHomeTitleColor(a.getColor(38, -1));
		}

		// This runs after super has applied the XML attributes, so it replaces any background
		// given in the layout.
		setBackgroundColor(context.getResources().getColor(R.color.white));
		// The TypedArray must not be used after it is recycled, so every attribute has to be read
		// above this line.
		a.recycle();
	}

	private void Init(Context context) {
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.actionbar, this);
		btnHomeLay = (RelativeLayout) findViewById(R.id.btnHome_lay);
		btnActionLay = (RelativeLayout) findViewById(R.id.btnAction_lay);
		titleLay = (RelativeLayout) findViewById(R.id.title_lay);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		imgTitle = (ImageView) findViewById(R.id.imgTitle);
		txtHome = (TextView) findViewById(R.id.txtHome);
		btnHome = (ICFontTextView) findViewById(R.id.btnHome);

		txtAction = (TextView) findViewById(R.id.txtAction);
		btnAction = (ImageView) findViewById(R.id.btnAction);

		bottomDivider = findViewById(R.id.action_bar_bottom_divider_id);
		layoutActionBar = (RelativeLayout) findViewById(R.id.layoutActionBar);

		btnHomeLay.setOnTouchListener(this);
		btnActionLay.setOnTouchListener(this);
		
		
		Display display = null;
		DisplayMetrics outMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		if (display != null)
			display.getMetrics(outMetrics);
		// If no display is available, outMetrics keeps its default widthPixels of 0.
		width = outMetrics.widthPixels;
		// Each listener records its own side's width once and then removes itself. Whichever fires
		// second sees the other width as non-zero and sizes the title. A side that measures 0 wide
		// therefore means the title is never resized.
		btnHomeLay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				widthLeft = btnHomeLay.getWidth();
				if (widthRight != 0) {
					changeTitleWidth();
				}
				// removeOnGlobalLayoutListener exists only from API 16; older versions offer only
				// the differently named removal method.
				if (Build.VERSION.SDK_INT < 16) {
					btnHomeLay.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} else {
					btnHomeLay.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
			}
		});
		
		btnActionLay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				widthRight = btnActionLay.getWidth();
				if (widthLeft != 0) {
					changeTitleWidth();
				}
				if (Build.VERSION.SDK_INT < 16) {
					btnActionLay.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} else {
					btnActionLay.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
			}
		});
	}

	/**
	 * Assumes titleLay sits in a RelativeLayout, so its params cast to
	 * RelativeLayout.LayoutParams. For example, width 1080, widthLeft 150 and widthRight 150 give
	 * a title 780 pixels wide.
	 */
	private void changeTitleWidth() {
		LayoutParams lp = (LayoutParams) titleLay.getLayoutParams();
		lp.width = width - widthLeft - widthRight;
		titleLay.setLayoutParams(lp);
	}
	public void hideBottomDivider(boolean isHide) {
		bottomDivider.setVisibility(isHide ? GONE : VISIBLE);
	}

	public void setOnClickHomeListener(OnClickListener title) {
		homeClick = title;
	}

	public void setOnClickActionListener(OnClickListener action) {
		actionClick = action;
	}

	// action锁定或解锁
	public void EnabledAction(boolean enabled) {
		// A disabled view does not deliver touches to its OnTouchListener, so this also stops
		// actionClick from firing.
		btnActionLay.setEnabled(enabled);
	}

	public void setShowHome(boolean isShow) {
		// INVISIBLE rather than GONE keeps the area's width in the layout, so it still counts
		// toward the title width.
		btnHomeLay.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * An empty or null title leaves the current home content, icon or text, unchanged.
	 */
	public void setShowHome(boolean isShow, String title) {
		btnHomeLay.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
		if (!CommonUtils.isEmpty(title))
			setHomeTitle(title);
	}

	public void setShowAction(boolean isShow) {
		btnActionLay.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
	}

	public void setTitle(String title) {
		// Title text and title image are exclusive: setting either one hides the other. The home
		// and action setters below follow the same rule.
		imgTitle.setVisibility(GONE);
		txtTitle.setVisibility(VISIBLE);
		txtTitle.setText(title);
	}

	public void setTitle(int resId) {
		imgTitle.setVisibility(GONE);
		txtTitle.setVisibility(VISIBLE);
		txtTitle.setText(resId);
	}

	public void setTitleDrawAble(int resId) {
		imgTitle.setVisibility(VISIBLE);
		txtTitle.setVisibility(GONE);
		imgTitle.setImageResource(resId);
	}

	public void setHomeTitle(String htitle) {
		btnHome.setVisibility(GONE);
		txtHome.setVisibility(VISIBLE);
		txtHome.setText(htitle);
	}

	public TextView getTxtHome() {
		return txtHome;
	}

	public void setHomeBtnIcon(String textIcon) {
		txtHome.setVisibility(GONE);
		btnHome.setText(textIcon);
		btnHome.setVisibility(VISIBLE);
	}

	public void setHomeBtnIconColor(int textColor) {
		btnHome.setTextColor(textColor);
	}

	public void setHomeBtnIconSize(int unit, float textSize) {
		btnHome.setTextSize(unit, textSize);
	}

	public void setHomeTitleColor(int textColor) {
		txtHome.setTextColor(textColor);
	}

	public void setActionTitle(String atitle) {
		btnAction.setVisibility(GONE);
		txtAction.setVisibility(VISIBLE);
		txtAction.setText(atitle);
	}

	public void setActionTitleColor(int color) {
		txtAction.setTextColor(color);
	}
	
	public void setActionTitle(int resId) {
		btnAction.setVisibility(GONE);
		txtAction.setVisibility(VISIBLE);
		txtAction.setText(resId);
	}

	public void setActionDrawable(int resId) {
		btnAction.setVisibility(VISIBLE);
		txtAction.setVisibility(GONE);
		btnAction.setImageResource(resId);
	}

	/**
	 * 设置标题字号
	 */
	public void setTitleFontSize(int unit, float fontSize) {
		if (txtTitle != null) {
			txtTitle.setTextSize(unit, fontSize);
		}
	}

	/**
	 * Only ACTION_UP triggers handling. Returning false leaves the touch unconsumed, so the view's
	 * own touch processing still runs.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (v == btnHomeLay) {

				if (mContext != null) {
					// The keyboard is hidden before any home handling, including when a custom
					// listener is set.
					UserSession.hideKeyboard(mContext);
				}
				// The fallbacks are tried in order: listener, then BaseFragment with a back stack,
				// then BaseDialogFragment, then Activity, then BaseQueryCityFragment. The last
				// branch is reached only when the context is not an Activity.
				if (homeClick != null) {
					homeClick.onClick(v);
				} else if (fragment != null && fragment instanceof BaseFragment 
						&& fragment.getFragmentManager()!= null && fragment.getFragmentManager().getBackStackEntryCount()>0  ) {
					   // The event's own key code is -1. BaseFragment.onKeyDown checks only the
					   // keyCode argument, which is KEYCODE_BACK, and pops the back stack.
					   KeyEvent event1 = new KeyEvent(KeyEvent.ACTION_DOWN, -1);
					  ((BaseFragment)fragment).onKeyDown(KeyEvent.KEYCODE_BACK, event1);
				}else if(fragment != null && fragment instanceof BaseDialogFragment ){
					((BaseDialogFragment)fragment).dismiss();
				}else if (getContext() instanceof Activity) {
					Activity activity = (Activity) getContext();
					activity.finish();
					activity.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
				}else if(fragment != null && fragment instanceof BaseQueryCityFragment ){
					((BaseQueryCityFragment)fragment).dismiss();
				}
			} else if (v == btnActionLay) {
				// Action releases are ignored when no listener is registered.
				if (actionClick != null)
					actionClick.onClick(v);
			}
		}
		return false;
	}

	/**
	 * BaseFragment and BaseDialogFragment call this from onStart, so the home fallbacks can reach
	 * the owning fragment.
	 */
	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}
}

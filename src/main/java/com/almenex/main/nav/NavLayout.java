/*
 * Hosts a bar of five tab buttons and swaps the fragment shown in a container when a tab is
 * chosen. A click goes through onClickListener to a per-tab method, which may ask for login or
 * hand off to the host, and then to doSelectTab and doTabChanged. Those two detach the previous
 * fragment and attach the new one, creating it the first time. setup must run before any tab is
 * selected, because it supplies the activity, FragmentManager, container id and listeners those
 * methods use. setData restyles the bar background and buttons from a BottomObj.
 */
package com.almenex.main.nav;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.almenex.common.AppStateManager;
import com.almenex.common.dialog.DialogHelper;
import com.almenex.hello.FMHello;
import com.almenex.home.FMHomeV2;
import com.almenex.home.entity.BottomObj;
import com.almenex.htrip.htripv2.FMHtripBaseV2;
import com.almenex.hwallet.FMHWallet;
import com.almenex.main.model.BottomList;
import com.almenex.profile_yisu.FMProfileYisuFragment;
import com.almenex.utils.AlmenexUtils;
import com.gallalia.Common.ActivityUtils;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

import java.util.List;

public class NavLayout extends LinearLayout implements FMHtripBaseV2.FragmentCallback, FMProfileYisuFragment.LoginCallbackListener {

	/**
	 * Hands the host the cases this bar does not finish itself: login gates, redirects, and events
	 * forwarded from the trip and profile fragments.
	 */
	public interface NavigationListener {
		void onRedirectToPage(int page);

		void onLoginRequired(int index);

		void onGotoBookingHotel();

		void onLogout2();
	}

	/**
	 * onNavigationTabSelected fires after every button click, changed tab or not;
	 * onNavigationReselected fires only when the current tab is clicked again.
	 */
	public interface NavigationReselectListener {
		void onNavigationReselected(NavigationButton navigationButton);

		void onNavigationTabSelected(NavigationButton navigationButton);
	}

	NavigationButton homeBtn;
	NavigationButton htripBtn;
	NavigationButton helloBtn;
	NavigationButton walletBtn;
	NavigationButton profileBtn;
	private NavigationListener navFragmentListener;

	Activity activity;
	private FragmentManager mFragmentManager;
	private NavigationReselectListener mOnNavigationReselectListener;
	/**
	 * Id of the view that receives tab fragments; set in setup.
	 */
	private int mContainerId;

	/**
	 * tabBgLL takes a solid background color and tabBgIV shows a downloaded image.
	 */
	View tabBgLL;
	ImageView tabBgIV;

	public void onClickGotoBookingHotel() {
		if (navFragmentListener != null) {
			navFragmentListener.onGotoBookingHotel();
		}
	}

	/**
	 * Part of FMProfileYisuFragment.LoginCallbackListener; this layout registers itself on the
	 * profile fragment in doTabChanged.
	 */
	@Override
	public void onLogout() {
		if (navFragmentListener != null) {
			navFragmentListener.onLogout2();
		}
	}

	public NavLayout(@NonNull Context context) {
		super(context);
		init(context);
	}

	public NavLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NavLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public NavLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context) {
		// The inflated layout is attached to this view, so the lookups below search its children.
		View v = LayoutInflater.from(context).inflate(R.layout.nav_tab_layout, this, true);

		tabBgLL = (View) v.findViewById(R.id.tabBgLL);
		tabBgIV = (ImageView) v.findViewById(R.id.tabBgIV);

		homeBtn = (NavigationButton) v.findViewById(R.id.fragment_navi_home_id);
		htripBtn = (NavigationButton) v.findViewById(R.id.fragment_navi_tirp_id);
		helloBtn = (NavigationButton) v.findViewById(R.id.fragment_navi_hello_id);
		walletBtn = (NavigationButton) v.findViewById(R.id.fragment_navi_wallet_id);
		profileBtn = (NavigationButton) v.findViewById(R.id.fragment_navi_profile_id);

		// Each button gets the fragment class to instantiate when it is first selected; all five
		// share the same two color strings.
		homeBtn.init(R.drawable.tab_icon_home_pressed, R.drawable.tab_icon_home, R.string.tab_home_title, "#763E82", "#808080", false, FMHomeV2.class);
		htripBtn.init(R.drawable.tab_icon_htrip_pressed, R.drawable.tab_icon_htrip, R.string.tab_htrip_title, "#763E82", "#808080", false, FMHtripBaseV2.class);
		helloBtn.init(R.drawable.tab_icon_hello_pressed, R.drawable.tab_icon_hello_pressed, R.string.tab_hello_title, "#763E82", "#808080", true, FMHello.class);
		walletBtn.init(R.drawable.tab_icon_wallet_pressed, R.drawable.tab_icon_wallet, R.string.tab_hwallet_title, "#763E82", "#808080", false, FMHWallet.class);
		profileBtn.init(R.drawable.tab_icon_profile_pressed, R.drawable.tab_icon_profile, R.string.tab_profile_title, "#763E82", "#808080", false, FMProfileYisuFragment.class);
		// One shared listener for all buttons; it dispatches on the view id.
		homeBtn.setOnClickListener(onClickListener);
		htripBtn.setOnClickListener(onClickListener);
		helloBtn.setOnClickListener(onClickListener);
		walletBtn.setOnClickListener(onClickListener);
		profileBtn.setOnClickListener(onClickListener);
	}

	public void setData(BottomObj data) {
		// A null object leaves the bar unchanged.
		if (data == null) {
			return;
		}
		if (data.BottomBackground != null) {
			// Type 1 with a valid color paints tabBgLL and hides the image. Type 2 with a
			// non-blank URL loads the image. Any other type or value leaves the background as it
			// is.
			if (data.BottomBackground.BottomBackgroundType == 1
					&& DisplayUtils.isColorValid(data.BottomBackground.Color)) {// 颜色
				tabBgLL.setBackgroundColor(Color.parseColor(DisplayUtils.formatColor(data.BottomBackground.Color)));
				tabBgIV.setVisibility(View.GONE);
			} else if (data.BottomBackground.BottomBackgroundType == 2 && !CommonUtils.isBlank(data.BottomBackground.BottomBackgroundImgUrl)) {// 图片
				// activity comes from setup, so before setup the image load is skipped.
				if (activity != null && ActivityUtils.isActivityUsable(activity)) {
					Glide.with((Context) activity).load(data.BottomBackground.BottomBackgroundImgUrl).centerCrop().crossFade()
							.into(new SimpleTarget<GlideDrawable>() {

								@Override
								public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> animation) {
									// The image view becomes visible only once a drawable arrives.
									if (drawable != null) {
										tabBgIV.setImageDrawable(drawable);
										tabBgIV.setVisibility(View.VISIBLE);
									}
								}
							});
				}
			}
		}
		if (!CommonUtils.isEmpty(data.BottomList)) {
			for (BottomList item : data.BottomList) {
				// DataId 1–5 map to home, trip, hello, wallet and profile. Other ids are ignored.
				// Items reach their buttons in list order.
				switch (item.DataId) {
					case 1:
						homeBtn.setData(item);
						break;
					case 2:
						htripBtn.setData(item);
						break;
					case 3:
						helloBtn.setData(item);
						break;
					case 4:
						walletBtn.setData(item);
						break;
					case 5:
						profileBtn.setData(item);
						break;
				}
			}
		}
	}

	/**
	 * Home, profile and hello select their tab with no checks.
	 */
	public void clickHelloTab(NavigationButton newNavigationBtn) {
		doSelectTab(newNavigationBtn);
	}

	public void clickHomeTab(NavigationButton newNavigationBtn) {
		doSelectTab(newNavigationBtn);
	}

	public void clickProfileTab(NavigationButton newNavigationBtn) {
		doSelectTab(newNavigationBtn);
	}

	public void clickHwalletTab(NavigationButton newNavigationBtn) {

		// When logged out, the host gets onLoginRequired(2) and no tab changes. A company card
		// booker gets a dialog and stays on the current tab.
		if (DisplayUtils.isLoggedIn()) {
			if (DisplayUtils.isCompanyCardBooker()) {
				//公司卡预定员无法使用
				DialogHelper.showConfirm(activity, null, "公司卡预订员不支持使用栖云钱包"
						, "知道了", null).show();
			} else {
				doSelectTab(newNavigationBtn);
			}
		} else {
			if (navFragmentListener != null) {
				navFragmentListener.onLoginRequired(2);
			}
		}
	}

	public void clickHtripTab(NavigationButton newNavigationBtn) {

		if (DisplayUtils.isLoggedIn()) {
			// When popups are allowed, the host is asked to redirect to page 4 and the tab is not
			// selected. Only the other branch clears the stored red-dot flag and hides the
			// button's dot.
			if (AppStateManager.canShowPopup() && navFragmentListener != null) {
				navFragmentListener.onRedirectToPage(4);
			} else {
				AppPreferences.putBoolean2("isShowHtripRedCircle", false);
				newNavigationBtn.setDotVisiable(false);
				doSelectTab(newNavigationBtn);
			}
		} else {
			if (navFragmentListener != null) {
				navFragmentListener.onLoginRequired(1);
			}
		}
	}

	/**
	 * Example: with home current, clicking wallet deselects home, selects wallet, swaps fragments
	 * and stores wallet. Clicking wallet again only calls onReselect, with no transaction.
	 */
	private void doSelectTab(NavigationButton newNavigationBtn) {
		NavigationButton oldNavigationButton = null;
		if (currentNavBtn != null) {
			oldNavigationButton = currentNavBtn;
			if (oldNavigationButton == newNavigationBtn) {
				onReselect(oldNavigationButton);
				return;
			}
			oldNavigationButton.setSelected(false);
		}
		newNavigationBtn.setSelected(true);
		doTabChanged(oldNavigationButton, newNavigationBtn);
		// Stored after the transaction, so doTabChanged still receives the previous button.
		currentNavBtn = newNavigationBtn;
	}

	private void doTabChanged(NavigationButton oldNavigationButton,
							  NavigationButton newNavigationBtn) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if (oldNavigationButton != null) {
			if (oldNavigationButton.getFragment() != null) {
				// Detach keeps the fragment in the manager and on the button, so a later selection
				// attaches it again rather than creating a new one.
				ft.detach(oldNavigationButton.getFragment());
			}
		}
		if (newNavigationBtn != null) {
			if (newNavigationBtn.getFragment() == null) {
				// The new fragment is tagged with the button's tag and kept on the button for
				// later attaches.
				Fragment fragment = Fragment.instantiate(activity, newNavigationBtn.getClx().getName(), null);
				ft.add(mContainerId, fragment, newNavigationBtn.getTag());
				newNavigationBtn.setFragment(fragment);
			} else {
				ft.attach(newNavigationBtn.getFragment());
			}
		}
		// Lets a switch go ahead after the activity has saved its state; such a change can be lost
		// if that state is restored.
		ft.commitAllowingStateLoss();
		if (newNavigationBtn != null) {
			// tab positions: home 0, trip 1, hello 2, wallet 3, profile 4
			switch (newNavigationBtn.getId()) {
				case R.id.fragment_navi_home_id:
					AlmenexUtils.setLevel(0);
					break;
				case R.id.fragment_navi_tirp_id:
					AlmenexUtils.setLevel(1);
					((FMHtripBaseV2) newNavigationBtn.getFragment()).setCallback(this);
					break;
				case R.id.fragment_navi_wallet_id:
					AlmenexUtils.setLevel(3);
					break;
				case R.id.fragment_navi_profile_id:
					AlmenexUtils.setLevel(4);
					((FMProfileYisuFragment) newNavigationBtn.getFragment()).setLoginCallbackListener(this);
					break;
				case R.id.fragment_navi_hello_id:
					AlmenexUtils.setLevel(2);
					break;
			}
		}
	}

	/**
	 * Null until the first selection, so the first selection has nothing to detach.
	 */
	private NavigationButton currentNavBtn;

	public void setup(Context context, FragmentManager fragmentManager,
					  int contentId, NavigationListener navigationListener,
					  NavigationReselectListener navigationReselectListener) {
		// Throws ClassCastException when the context is not a FragmentActivity.
		this.activity = (FragmentActivity) context;
		this.mFragmentManager = fragmentManager;
		this.mContainerId = contentId;
		this.mOnNavigationReselectListener = navigationReselectListener;
		this.navFragmentListener = navigationListener;
		// Removes any fragments the manager already holds, so tabs start from an empty container.
		clearOldFragment();
	}

	private void clearOldFragment() {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		boolean doUpdate = false;
		List<Fragment> fes = mFragmentManager.getFragments();
		// Nothing is committed when the list is null or empty or holds only nulls.
		if (ft != null && fes != null && fes.size() != 0) {
			for (Fragment fragment : fes) {
				if (fragment != null) {
					ft.remove(fragment);
					doUpdate = true;
				}
			}
			if (doUpdate) {
				// A plain commit throws IllegalStateException once the activity has saved its
				// state, so setup has to run before that.
				ft.commit();
			}
		}
	}

	private void onReselect(NavigationButton navigationButton) {
		if (mOnNavigationReselectListener != null) {
			mOnNavigationReselectListener.onNavigationReselected(navigationButton);
		}
	}

	public NavigationButton getHomeBtn() {
		return homeBtn;
	}

	public NavigationButton getHtripBtn() {
		return htripBtn;
	}

	public NavigationButton getHelloBtn() {
		return helloBtn;
	}

	public NavigationButton getWalletBtn() {
		return walletBtn;
	}

	public NavigationButton getProfileBtn() {
		return profileBtn;
	}

	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v instanceof NavigationButton) {
				NavigationButton nb = (NavigationButton) v;

				switch (nb.getId()) {
					case R.id.fragment_navi_home_id:
						clickHomeTab(nb);
						break;
					case R.id.fragment_navi_tirp_id:
						if (activity != null) {
							// Trip and profile first hide the keyboard and set pan mode on the
							// activity window; the mode stays set for later tabs.
							activity.getWindow().setSoftInputMode(
									WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
						}
						clickHtripTab(nb);
						break;
					case R.id.fragment_navi_wallet_id:
						clickHwalletTab(nb);
						break;
					case R.id.fragment_navi_profile_id:
						if (activity != null) {
							activity.getWindow().setSoftInputMode(
									WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
						}
						clickProfileTab(nb);
						break;
					case R.id.fragment_navi_hello_id:
						clickHelloTab(nb);
						break;

				}

				// Runs after every branch above, including login-required and blocked cases where
				// the tab did not change.
				if (mOnNavigationReselectListener != null) {
					mOnNavigationReselectListener.onNavigationTabSelected(nb);
				}
			}
		}
	};
}

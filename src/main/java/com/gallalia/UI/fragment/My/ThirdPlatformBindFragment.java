/*
 * Hosts two child pages in R.id.contentView for linking a third-party account, a
 * ThirdRegisterFragment and a ThirdLoginFragment, and switches between them with the bottom
 * button. currentIndex records which page is showing and is saved in the instance state, so
 * onCreateView rebuilds the same page after recreation. Each child page gets this fragment as its
 * PositionListener. When a child reports an event, this fragment dismisses its dialog and passes
 * its own callbackCode up to the listener given to newInstance. The action bar's home button asks
 * for confirmation before leaving the page.
 */
package com.gallalia.UI.fragment.My;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.almenex.common.dialog.ConfirmDialogHelper;
import com.gallalia.Common.BaseFragment;
import com.gallalia.R;
import com.gallalia.auth.OAuthApiFactory.ThirdPartyType;

public class ThirdPlatformBindFragment extends BaseFragment implements PositionListener {
	/**
	 * Reported to the outer listener in place of the position the child pages send; stays -1
	 * unless newInstance sets it.
	 */
	private int callbackCode = -1;
	/**
	 * 0 means the register page is showing and 1 means the login page; the bottom button flips it
	 * and onSaveInstanceState keeps it.
	 */
	private int currentIndex;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stored under "INDEX", which onCreateView reads back before it picks the first page; this
		// is the only field this class saves.
		outState.putInt("INDEX", currentIndex);
		super.onSaveInstanceState(outState);
	}

	private PositionListener listener;
	private ThirdPartyType thirdPartyType;
	private String uid;
	private String authCode;

	/**
	 * The listener, type, uid and authCode go straight into fields, not into an arguments bundle,
	 * so only the instance that was built here holds them.
	 */
	public static ThirdPlatformBindFragment newInstance(int callbackCode,
			PositionListener listener, ThirdPartyType thirdPartyType,
			String uid, String authCode) {
		ThirdPlatformBindFragment thirdPlatformBindFragment = new ThirdPlatformBindFragment();
		thirdPlatformBindFragment.listener = listener;
		thirdPlatformBindFragment.thirdPartyType = thirdPartyType;
		thirdPlatformBindFragment.uid = uid;
		thirdPlatformBindFragment.authCode = authCode;
		thirdPlatformBindFragment.callbackCode = callbackCode;
		return thirdPlatformBindFragment;
	}

	private ThirdRegisterFragment registerFragment;
	private ThirdLoginFragment loginFragment;
	private Button bottomButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.thirdplatform_bind, container, false);

		actionBar = (com.gallalia.Common.ActionBar) view
				.findViewById(R.id.actionBar);
		actionBar.setOnClickHomeListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showExitDialog();
			}
		});
		bottomButton = (Button) view.findViewById(R.id.bottomBtn);
		bottomButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentTransaction transaction = getChildFragmentManager()
						.beginTransaction();
				// Index 0 means the register page is visible, so the button moves to the login
				// page. The login page is created and added only on the first switch; after that
				// it is just hidden and shown, which keeps what was typed into it.
				if (currentIndex == 0) {

					if (null == loginFragment) {
						loginFragment = ThirdLoginFragment.newInstance(
								ThirdPlatformBindFragment.this, thirdPartyType,
								uid, authCode);
						transaction.add(R.id.contentView, loginFragment);
					}
					// Custom animations apply only to operations added after this call, so the
					// hide and show below slide while the add above does not. The login page
					// enters from the right, and the else branch uses the mirror-image animations.
					transaction.setCustomAnimations(R.anim.slide_in_right,
							R.anim.slide_out_left, R.anim.slide_in_left,
							R.anim.slide_out_right);
					transaction.hide(registerFragment);
					transaction.show(loginFragment);

					// The label always names the page that is not showing.
					bottomButton.setText("注册新账号");
					currentIndex = 1;
				} else {
					if (null == registerFragment) {
						registerFragment = ThirdRegisterFragment.newInstance(
								ThirdPlatformBindFragment.this, thirdPartyType,
								uid, authCode);
						transaction.add(R.id.contentView, registerFragment);
					}

					transaction.setCustomAnimations(R.anim.slide_in_left,
							R.anim.slide_out_right, R.anim.slide_in_right,
							R.anim.slide_out_left);
					transaction.hide(loginFragment);
					transaction.show(registerFragment);
					bottomButton.setText("绑定已有账号");
					currentIndex = 0;
				}
				transaction
						.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				// Allows the switch to commit even after the state has been saved, at the cost of
				// possibly losing that switch.
				transaction.commitAllowingStateLoss();
			}
		});
		FragmentTransaction transaction = getChildFragmentManager()
				.beginTransaction();
		transaction
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

		// The saved index must be restored before the branch below. On first creation it stays 0,
		// so the register page opens first.
		if (null != savedInstanceState) {
			currentIndex = savedInstanceState.getInt("INDEX");
		}
		if (currentIndex == 0) {
			registerFragment = ThirdRegisterFragment.newInstance(
					ThirdPlatformBindFragment.this, thirdPartyType, uid,
					authCode);
			transaction.add(R.id.contentView, registerFragment);
		} else {
			loginFragment = ThirdLoginFragment.newInstance(
					ThirdPlatformBindFragment.this, thirdPartyType, uid,
					authCode);
			transaction.add(R.id.contentView, loginFragment);
			// Only the login case changes the label; with the register page showing, the layout's
			// own text is kept.
			bottomButton.setText("注册新账号");
		}
		transaction.commitAllowingStateLoss();
		return view;
	}

	private void showExitDialog() {
		ConfirmDialogHelper
				.getInstance()
				.showTwoTextButtons(
						activity,
						null,
						null,
						"确定放弃账号绑定吗？",
						"取消",
						null,
						"确定",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// If the bind page was pushed onto the back stack, popping it
								// returns to the previous screen; otherwise leaving means
								// finishing the activity.
								if (getFragmentManager()
										.getBackStackEntryCount() > 0) {
									getFragmentManager().popBackStack();
								} else {
									activity.finish();
								}
							}
						}).show();
	}

	/**
	 * Called by a child page: ThirdRegisterFragment calls it with -1 after a successful
	 * registration. The loading dialog is dismissed, this page is popped off the back stack, and
	 * then the outer listener gets callbackCode rather than the child's position.
	 */
	@Override
	public void onItemOpened(int position) {
		if (dialog != null) {
			dialog.dismiss();
		}
		getFragmentManager().popBackStack();
		if (listener != null) {
			listener.onItemOpened(callbackCode);
		}
	}

	/**
	 * Same as onItemOpened, but this page stays on the back stack.
	 */
	@Override
	public void onItemClosed(int position) {
		if (dialog != null) {
			dialog.dismiss();
		}
		if (listener != null) {
			listener.onItemClosed(callbackCode);
		}
	}

}

/*
 * Builds the settings screen: it inflates the layout, shows or hides entries from the AppEntity
 * config and login state, and routes each row's click to a web page, another activity or a local
 * action. It also clears caches, logs out and runs a manual version check. The version check goes
 * through ApiClient with this fragment as callback: onBeforeRequest shows a loading dialog,
 * onResponseSuccess hands the result to a lazily built ApkDownloadManager, and the permission and
 * activity-result callbacks resume that download or install. A hidden debug entry appears after a
 * fixed sequence of long presses on the logo and the about row.
 */
package com.gallalia.UI.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.almenex.common.AppStateManager;
import com.almenex.common.dialog.HzDialogHelper;
import com.almenex.hotel.order.createorder.model.HotelCollectionResult;
import com.almenex.hzdebug.ActHzDebug;
import com.almenex.huazhudownload.ApkDownloadManager;
import com.almenex.permission.PermissionHelper;
import com.almenex.utils.FileUtils;
import com.vellavan.NimUtils;
import com.netease.nim.uikit.permission.MPermission;
import com.gallalia.Common.ActionBar;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.MyApplication;
import com.gallalia.Common.ToastUtils;
import com.gallalia.Common.VideoCacheUtils;
import com.gallalia.R;
import com.gallalia.UI.MsgSwitchActivity;
import com.gallalia.UI.fragment.My.LoginFragment;
import com.gallalia.UI.fragment.My.PositionListener;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.AppUpdateResponse;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.entity.AppEntity;
import com.gallalia.entity.AppUpdate;
import com.gallalia.entity.GuestInfo;
import com.gallalia.memberCenter.HotelMemberCommentActivity;
import com.gallalia.memberCenter.LogOutCallback;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;
import com.gallalia.widget.SwitchButton;

import java.io.File;
import java.io.Serializable;
import java.util.concurrent.locks.ReentrantLock;

/***
 * 设置界面碎片类
 * 
 */
public class SetFragment_New extends BaseFragment implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, LogOutCallback {
	/**
	 * The home button sets RESULT_OK on the host activity and finishes it with a back animation.
	 */
	protected ActionBar actionBar;// 上方工作条
	private RelativeLayout btnAboutAlmenex, btnHuazhuwifi;// 品牌介绍
	private RelativeLayout btnAskGood, btnBackUp;// 评价 意见反馈
	private RelativeLayout btnUpdate, btnClearCache, btnPush;
	private RelativeLayout compensate_text_btn;
	private RelativeLayout btnBindThirdPart, btnsaveData;// 省流量 解除绑定
	private Button btnLoginOut;
	private LogOutCallback Onlogoutlistener;// 退出接口
	private SwitchButton sw_SaveData;
	private TextView almenex_versiondisplaytxt;
	private TextView compensate_text;
	private ImageView hzLogoIv;

	//手动检查新版本
	public static final int REQUEST_ID_CheckVersiontart = 1;
	private final int REFRESH = 23;
	public static final int REQUEST_CODE_PERMISSION_UPDATE_APK_STORAGE = 1;
	private static final int REQUEST_CODE_MANAGE_UNKNOWN_APP_SOURCES = 100;
	/**
	 * Created on the first successful version check that reports an update, then reused by later
	 * checks and by the permission and settings callbacks.
	 */
	ApkDownloadManager hzAlmenexDownLoadManager;
	/**
	 * Last update info from the server; the storage-permission callback reads its url to start the
	 * download.
	 */
	AppUpdate update;
	/**
	 * Passed to LoginFragment as its type when a guest taps the third-party binding row.
	 */
	private int type = 1;
	private ReentrantLock lock = new ReentrantLock();

	/**
	 * Factory that stores the logout listener. initView later replaces it with the host activity,
	 * so the host must implement LogOutCallback or that cast throws ClassCastException.
	 */
	public static SetFragment_New GetInstance(LogOutCallback listener) {
		SetFragment_New fragment = new SetFragment_New();
		fragment.Onlogoutlistener = listener;
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View contentView = inflater.inflate(R.layout.almenex_settings, container, false);
		// Writes a static field on DisplayUtils; initView reads it back just below to build the
		// version label.
		DisplayUtils.versionText = DisplayUtils.formatVersion("1.1");
		initView(contentView);

		return contentView;
	}

	public void setValue(LogOutCallback listener) {

	}

	private View debugView;

	private void initView(View view) {
		actionBar = view.findViewById(R.id.actionBar);
		actionBar.setOnClickHomeListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
				activity.overridePendingTransition(R.anim.activity_back_in,
						R.anim.activity_back_out);
			}
		});
		Onlogoutlistener = (LogOutCallback) activity;
		btnAboutAlmenex = view.findViewById(R.id.btnAboutAlmenex);
		btnHuazhuwifi = view.findViewById(R.id.btnHuazhuwifi);
		btnAskGood = view.findViewById(R.id.btnAskGood);
		btnBackUp = view.findViewById(R.id.btnBackUp);
		btnUpdate =  view.findViewById(R.id.btnUpdate);
		btnClearCache =  view.findViewById(R.id.btnClearCache);
		btnPush =  view.findViewById(R.id.btnPush);
		compensate_text =  view.findViewById(R.id.compensate_text);
		compensate_text_btn = view.findViewById(R.id.compensate_text_btn);
		btnBindThirdPart =  view.findViewById(R.id.btnBindThirdPart);
		btnsaveData =  view.findViewById(R.id.btnsaveData);
		btnLoginOut =  view.findViewById(R.id.btnLoginOut);
		sw_SaveData = view.findViewById(R.id.sw_SaveData);
		almenex_versiondisplaytxt =view.findViewById(R.id.almenex_version);
		almenex_versiondisplaytxt.setText(getResources().getString(R.string.app_name) + DisplayUtils.versionText);
		hzLogoIv = view.findViewById(R.id.hzSettingIconIv);
		debugView = view.findViewById(R.id.cvHZSettingDebugView);

		// The listener is attached before the initial setChecked, so if that call changes the
		// state, onCheckedChanged runs and writes the same inverted value back to SHOW_IMAGE.
		sw_SaveData.setOnCheckedChangeListener(this);
		lock.lock();
		sw_SaveData
				.setChecked(!AppPreferences.getBoolean2("SHOW_IMAGE",true));
		lock.unlock();
		// 显示WIFI
		if (AppEntity.GetInstance(activity) != null && !TextUtils.isEmpty(AppEntity.GetInstance(activity).WIFITipsURL)) {
		} else {
			// With no WIFI tips URL, the WIFI row and its divider are hidden, so onClick can only
			// reach this row when the URL exists.
			view.findViewById(R.id.up_onlinewifi).setVisibility(View.GONE);
			btnHuazhuwifi.setVisibility(View.GONE);

		}
		// 显示道歉入口.
		AppEntity appEntity = AppEntity.GetInstance(activity);
		// The apology row stays visible only when CompensateUrl is set; its text is replaced only
		// when CompensateText is also non-empty, otherwise the layout's text stays.
		if (appEntity != null && !TextUtils.isEmpty(appEntity.CompensateUrl)) {
			if (appEntity != null && !TextUtils.isEmpty(appEntity.CompensateText))
				compensate_text.setText(AppEntity.GetInstance(activity).CompensateText);
		} else {
			view.findViewById(R.id.up_onlinecompensate_line).setVisibility(View.GONE);
			compensate_text_btn.setVisibility(View.GONE);

		}
		btnAboutAlmenex.setOnClickListener(this);
		btnHuazhuwifi.setOnClickListener(this);
		btnAskGood.setOnClickListener(this);
		btnBackUp.setOnClickListener(this);
		btnUpdate.setOnClickListener(this);
		btnClearCache.setOnClickListener(this);
		btnPush.setOnClickListener(this);
		btnBindThirdPart.setOnClickListener(this);
		btnsaveData.setOnClickListener(this);
		btnLoginOut.setOnClickListener(this);
		compensate_text_btn.setOnClickListener(this);
		// Guests (no GuestInfo instance) get no logout button at all.
		if (GuestInfo.GetInstance() != null) {
			btnLoginOut.setOnClickListener(this);
		} else {
			btnLoginOut.setVisibility(View.GONE);
		}
		// The logo and the about row share one long-press listener that drives the hidden debug
		// unlock sequence.
		hzLogoIv.setOnLongClickListener(getOnLongClickListener());
		btnAboutAlmenex.setOnLongClickListener(getOnLongClickListener());

		//设置界面增加开关触发.
		if (AppStateManager.isTriggered()) {
			//显示开关
			debugView.setVisibility(View.VISIBLE);
		}else{
			debugView.setVisibility(View.GONE);
		}

		debugView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(activity, ActHzDebug.class));
			}
		});

// Long-pressing the version label shows a fixed version toast and returns false, leaving the long
// press unconsumed.
almenex_versiondisplaytxt.setOnLongClickListener(new View.OnLongClickListener() {
	@Override
	public boolean onLongClick(View v) {
		//打印版本信息.
		ToastUtils.show(activity, "1.1   7");
		return false;
	}
});
	}

	@NonNull
	private View.OnLongClickListener getOnLongClickListener() {
		// Unlock sequence traced through the steps: logo x3 (logo=3), about x2 (about=2), logo x2
		// (logo=5), about x1 (about=3), logo x1 (logo=6), which shows debugView. Any about press
		// that does not fit this order resets both counters to 0. Logo presses out of order do
		// nothing.
		return new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				boolean isConsume = false;

				switch (v.getId()) {
					case R.id.hzSettingIconIv:

						// A logo press advances only in these windows: below 3; at 3 or 4 once
						// about has reached 2; at 5 once about has reached 3.
						if (debugLogoStep < 3 ||
								(debugLogoStep >= 3 && debugLogoStep < 5 && debugAboutStep == 2) ||
								(debugLogoStep >= 5 && debugLogoStep < 6 && debugAboutStep == 3)) {

							debugLogoStep++;
						}
						if (debugLogoStep == 6
								&& debugAboutStep == 3
) {
							debugView.setVisibility(View.VISIBLE);
							isConsume = false;
						}
						break;
					case R.id.btnAboutAlmenex:


						// An about press advances only at logo step 3 (up to about=2) or at logo
						// step 5 (from 2 to 3); anything else restarts the whole sequence.
						if (debugLogoStep == 3 && debugAboutStep < 2) {

							debugAboutStep++;

						} else if (debugLogoStep == 5 && debugAboutStep >= 2 && debugAboutStep < 3) {

							debugAboutStep++;

						} else {
							debugLogoStep = 0;
							debugAboutStep = 0;
						}

						break;
				}

				// Both rows always report the long press as consumed, whatever the step counters
				// did, so no click follows it.
				switch (v.getId()) {
					case R.id.hzSettingIconIv:
					case R.id.btnAboutAlmenex:
						isConsume = true;
						break;
				}
				return isConsume;
			}
		};
	}

	/**
	 * Counters for the unlock sequence; they live only as long as this fragment instance.
	 */
	private int debugLogoStep = 0;
	private int debugAboutStep = 0;

	/**
	 * 监听
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btnAboutAlmenex:// 品牌介绍
			aboutAlmeNex();
			break;
		case R.id.btnHuazhuwifi:// 在线WiFi
			// 打webview
			if (AppEntity.GetInstance(activity) != null && !TextUtils.isEmpty(AppEntity.GetInstance(activity).WIFITipsURL)) {
				gotoWebView(AppEntity.GetInstance(activity).WIFITipsURL,
						getString(R.string.almenex_online_wifi));
			}
			break;
		case R.id.compensate_text_btn:// 道歉vip补偿
			gotoWebView(AppEntity.GetInstance(activity).CompensateUrl,
					AppEntity.GetInstance(activity).CompensateText);
			break;
		case R.id.btnAskGood:// 应用商店评论
			String url = "market://details?id=" + activity.getPackageName();
			Intent intent1 = new Intent(Intent.ACTION_VIEW);
			intent1.setData(Uri.parse(url));
			PackageManager pm = activity.getPackageManager();
			// The market intent is started only if some app can resolve it; otherwise a toast says
			// no app store is installed, which avoids ActivityNotFoundException.
			if (intent1.resolveActivity(pm) != null) {
				startActivity(intent1);
				activity.overridePendingTransition(R.anim.activity_in,
						R.anim.activity_out);
			} else {
				DialogHelper.toast(activity, "当前手机没有安装应用市场");
			}

			break;
		case R.id.btnsaveData:// 省流量
			break;
		case R.id.btnPush:// 消息推送
			// Guests tapping the push row get no feedback; the method simply returns.
			if (GuestInfo.GetInstance() == null) {
				return;
			}
			intent = new Intent(activity, MsgSwitchActivity.class);
			startActivity(intent);
			activity.overridePendingTransition(R.anim.activity_in,
					R.anim.activity_out);
			break;
		case R.id.btnBackUp:// 意见反馈
			gotoFeedBack();
			break;
		case R.id.btnUpdate: {
			// 检查更新
			CheckVersion();
		}
			break;
		case R.id.btnClearCache:// 清除缓存
			
			//清除图片缓存
			Glide.get(activity).clearMemory();
			new Thread(new Runnable() {
				@Override
				public void run() {
					Glide.get(MyApplication.getInstance()).clearDiskCache();
				}
			}).start();
			// Video cache, stored invoice title and external pictures are removed only with
			// storage permission. Failures in the recursive delete are ignored, and the success
			// toast is shown either way.
			if (new PermissionHelper(activity).hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				VideoCacheUtils.clearCache(new File(VideoCacheUtils.getCacheDir()),
						(DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));

				AppPreferences.putString2("invoiceTitleOrdinary", null);

				try {
					new FileUtils().deleteRecursively(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
				} catch (Exception e) {
				}
			}
			Toast.makeText(activity, "清除成功！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.btnBindThirdPart:// 绑定第三方账号
			// Logged-in users go straight to the binding screen; guests get the login dialog,
			// whose onItemOpened opens the same screen.
			if (GuestInfo.GetInstance() != null) {
				intent = new Intent(activity, HotelMemberCommentActivity.class);
				intent.putExtra("FragmentKind", HotelMemberCommentActivity.KIND_BIND_THIRD_PART);
				intent.putExtra("prePageNumStr", pageNumStr);
				startActivity(intent);
				activity.overridePendingTransition(R.anim.activity_in,
						R.anim.activity_out);

			} else {
				login();
			}

			break;
		case R.id.btnLoginOut:// 退出
			/** 退出登录 */
			String desc = getResources().getString(R.string.almenex_loginOut);
			// Nothing is cleared until the user confirms. Confirming resets
			// MyApplication.sVersionCode to 1, notifies the listener with code 1, then clears
			// stored hotels, invoice title, room preferences and the city list (set to an empty
			// string, not null), and logs out of IM.
			HzDialogHelper.getInstance().showTwoTextButtons(activity, null, "温馨提示", desc, "取消", null, "退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					MyApplication.sVersionCode = 1;
					if (Onlogoutlistener != null) {
						Onlogoutlistener.OnLogOutSuccess(1);
					}

					HotelCollectionResult.clearOftenCheckHotels();
					AppPreferences.putString2("invoiceTitleOrdinary", null);


					AppPreferences.putString2("roomHobbys", null);
					AppPreferences.putString2(AppPreferences.myCityListKey, "");

					//注销IM
					NimUtils.logoutNim();
				}
			}).show();

			break;
		default:
			break;
		}

	}

	/**
	 * Opens the brand page only when HomeBrandImgMore is non-empty. IsShowTitle_HomeBrandImgMore
	 * equal to "1" turns on both the title and the header flags; any other value turns both off.
	 */
	private void aboutAlmeNex() {
		if (AppEntity.GetInstance(activity) != null && AppEntity.GetInstance(activity).HomeBrandImgMore != null && !TextUtils.isEmpty(AppEntity.GetInstance(activity).HomeBrandImgMore)) {
			boolean isShowTitle = "1".equals(AppEntity.GetInstance(activity).IsShowTitle_HomeBrandImgMore);
			Intent intent_mall = new Intent(activity, MemberCenterWebViewActivity.class);
			Bundle bundleMall = new Bundle();
			bundleMall.putInt("FragmentKind", MemberCenterWebViewActivity.FRAGMENT_KIND_WEB);
			bundleMall.putString("URL", AppEntity.GetInstance(activity).HomeBrandImgMore);
			bundleMall.putString("title", "品牌介绍");
			bundleMall.putBoolean(MemberCenterWebViewActivity.EXTRA_SHOW_TITLE, isShowTitle);
			bundleMall.putBoolean(MemberCenterWebViewActivity.EXTRA_SHOW_HEADER, isShowTitle);
			bundleMall.putString("prePageNumStr", pageNumStr);
			intent_mall.putExtras(bundleMall);
			activity.startActivity(intent_mall);
		}
	}

	
	/**
	 * Opens the feedback URL with the feedback params map; nothing happens when AppEntity is
	 * unavailable.
	 */
	private void gotoFeedBack() {
		if (AppEntity.GetInstance(activity) != null) {
			Intent intentBackup = new Intent(activity, MemberCenterWebViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("FragmentKind", MemberCenterWebViewActivity.FRAGMENT_KIND_WEB);
			bundle.putString("URL", AppEntity.GetInstance(activity).feedbackOnline);
			bundle.putString("title", "在线反馈");
			bundle.putSerializable("map", (Serializable)DisplayUtils.getFeedbackParams(activity));
			bundle.putString("prePageNumStr", pageNumStr);
			intentBackup.putExtras(bundle);
			activity.startActivity(intentBackup);
		}
	}

	/**
	 * Dismisses the inherited dialog if any, then forwards code 1 to the listener whatever
	 * resonCode was received.
	 */
	@Override
	public void OnLogOutSuccess(int resonCode) {
		if (dialog != null) {
			dialog.dismiss();
		}
		if (Onlogoutlistener != null) {
			Onlogoutlistener.OnLogOutSuccess(1);
		}

	}
	
	private void login(){
		// The binding screen opened from onItemOpened gets no prePageNumStr extra, unlike the
		// direct path in onClick; onItemClosed does nothing.
		LoginFragment.newInstanceWithPrePage(type, new PositionListener() {

					@Override
					public void onItemClosed(int position) {

					}

					@Override
					public void onItemOpened(int position) {
						Intent intent = new Intent(activity,
								HotelMemberCommentActivity.class);
						intent.putExtra("FragmentKind",
								HotelMemberCommentActivity.KIND_BIND_THIRD_PART);
						startActivity(intent);

					}
				}, null,pageNumStr).show(getFragmentManager(), null);

	}

	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The switch means data saving, so the stored flag is its inverse: checked true stores
		// SHOW_IMAGE=false.
		AppPreferences.putBoolean2("SHOW_IMAGE", !isChecked);

	}

	/** 打开webviewActivity */
	private void gotoWebView(String url, String title) {
		Intent intent = new Intent(activity, MemberCenterWebViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("FragmentKind", MemberCenterWebViewActivity.FRAGMENT_KIND_WEB);
		bundle.putString("URL", url);
		bundle.putString("title", title);
		// The params map from DisplayUtils is cast to Serializable because Bundle.putSerializable
		// accepts only that type.
		bundle.putSerializable("map",(Serializable)DisplayUtils.getWebViewParams(activity));
		bundle.putString ("prePageNumStr",pageNumStr);
		intent.putExtras(bundle);
		activity.startActivity(intent);

	}

	@Override
	public boolean onBeforeRequest(int requestId) {
		switch (requestId) {
			case REQUEST_ID_CheckVersiontart:

                // Only the version check shows a loading dialog, kept in the inherited dialog
                // field; onFinishRequest and onResponseSuccess dismiss it.
                dialog = DialogHelper.showLoading(activity);
				if (dialog != null) {
					dialog.show();
				}
				break;

		}
		return super.onBeforeRequest(requestId);
	}


	private void CheckVersion(){
		try {
			// Request id 1 ties the server reply to the CheckVersion case in the callbacks. The
			// permission request code is also 1, but it belongs to a separate channel, so the two
			// do not collide.
			RequestInfo r = new RequestInfo(REQUEST_ID_CheckVersiontart,"/local/app/CheckVersion/",null, new AppUpdateResponse(),this);
			ApiClient.sendRequest(activity, r);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public boolean onFinishRequest(int requestId) {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

		}

		return super.onFinishRequest(requestId);
	}


	@Override
	public boolean onResponseSuccess(BaseResponse result, int requestId) {

		// The dialog is dismissed here as well as in onFinishRequest; the isShowing check makes
		// the second dismiss harmless.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

		}

		if (result.isSuccess()) {
			switch (requestId) {
				case REQUEST_ID_CheckVersiontart:
					// Within a successful response, result code 1 means an update is available;
					// any other code shows the no-update toast.
					if (result.getResultCode() == 1) {
										// 检查更新
										update = ((AppUpdateResponse) result).getAppUpdate();
										if (hzAlmenexDownLoadManager == null) {
											hzAlmenexDownLoadManager = new ApkDownloadManager(activity, new ApkDownloadManager.UpdateListener() {
												@Override
												public void onCancel() {

												}

												@Override
												public void onPermissionDenied() {
													// On storage denial from the download manager, this
													// asks for WRITE_EXTERNAL_STORAGE with code 1. The
													// answer arrives in onRequestPermissionsResult,
													// which resumes the download.
													MPermission.with(SetFragment_New.this).setRequestCode(REQUEST_CODE_PERMISSION_UPDATE_APK_STORAGE)
															.permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).request();
												}

												@Override
												public void onOpenUnknownSourcesSettings() {
													// 跳转未知来源安装权限设置
													startInstallPermissionSettingActivity();
												}
											});
										}
										// The update dialog gets version, description, URL and the
										// APK SHA-256 from the response; a null AppUpdate shows
										// nothing.
										if (update != null) {
											hzAlmenexDownLoadManager.showUpdateDialog(update.ver, update.desc, update.url, false, update.apkSha256);
										}
					} else {
						DialogHelper.toast(activity, getString(R.string.no_need_update));
					}
					break;

			}

		} else {
			// A response that is not marked successful shows its message in a dialog instead.
			DialogHelper.showMessage(activity, result.getMessage());

		}
		return super.onResponseSuccess(result, requestId);
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);


		switch (requestCode) {
			case REQUEST_CODE_PERMISSION_UPDATE_APK_STORAGE:

				// Once granted, the download restarts from the stored update URL, but only if a
				// manager and an update from an earlier check exist.
				if (PermissionHelper.isAllGranted(grantResults)) {
					// 检查更新
					if (hzAlmenexDownLoadManager != null && update != null) {
						hzAlmenexDownLoadManager.startDownload(update.url);
					}
				} else { //拒绝权限后的操作.
					// After a denial, shouldShowRequestPermissionRationale returning false means
					// the user chose not to be asked again, so only then a dialog explains how to
					// enable the permission.
					if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						HzDialogHelper.showConfirm(activity, null, getResources().getString(R.string.msg_202), "知道了", null).show();

					}
				}
				break;
			default:
				break;
		}
	}


	/**
	 * 适配8.0的权限
	 */
	@RequiresApi(api = Build.VERSION_CODES.O)
	private void startInstallPermissionSettingActivity() {
		// Opens the system unknown-sources settings scoped to this package with a package: URI;
		// the result returns with code 100.
		Uri packageURI = Uri.parse("package:" + activity.getPackageName());
		Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
		startActivityForResult(intent, REQUEST_CODE_MANAGE_UNKNOWN_APP_SOURCES);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// RESULT_OK from that settings screen triggers the install of the APK the download
			// manager already holds.
			case REQUEST_CODE_MANAGE_UNKNOWN_APP_SOURCES:
				if (resultCode == Activity.RESULT_OK) {
					hzAlmenexDownLoadManager.installApk(hzAlmenexDownLoadManager.getApkUri());
				}
				break;
		}
	}
}

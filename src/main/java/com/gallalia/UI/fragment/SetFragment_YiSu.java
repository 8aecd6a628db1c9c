/*
 * A settings screen with entries for about, rating in an app market, cache clearing, version check
 * and logout, all routed through one onClick switch. The version check is sent through ApiClient
 * with this fragment as the callback target, so onBeforeRequest, onResponseSuccess and
 * onFinishRequest show and dismiss the inherited loading dialog and pass a found update to
 * ApkDownloadManager. The manager's listener can lead to a storage permission request or to the
 * unknown-sources settings screen. Their results come back through onRequestPermissionsResult and
 * onActivityResult, which continue the download or the install. Logout clears several stored
 * preferences and notifies the LogOutCallback given to GetInstance.
 */
package com.gallalia.UI.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;

import com.bumptech.glide.Glide;
import com.almenex.common.TalkingDataTracker;
import com.almenex.common.dialog.DialogHelper;
import com.almenex.hotel.order.createorder.model.HotelCollectionResult;
import com.almenex.huazhudownload.ApkDownloadManager;
import com.almenex.permission.PermissionHelper;
import com.almenex.profile_yisu.view.CVSingleLandView;
import com.almenex.utils.CacheSizeCalculator;
import com.vellavan.NimUtils;
import com.netease.nim.uikit.permission.MPermission;
import com.gallalia.Common.ActionBar;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.MyApplication;
import com.gallalia.Common.ToastUtils;
import com.gallalia.Common.VideoCacheUtils;
import com.gallalia.R;
import com.gallalia.UI.AboutYiSuActivity;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.AppUpdateResponse;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.entity.AppUpdate;
import com.gallalia.entity.GuestInfo;
import com.gallalia.memberCenter.LogOutCallback;

import java.io.File;

public class SetFragment_YiSu extends BaseFragment implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener,LogOutCallback {
	
	CVSingleLandView mFmYisusettingAbout;
	CVSingleLandView mFmYisusettingStar;
	CVSingleLandView mFmYisusettingClearcache;
	CVSingleLandView mFmYisusettingUpgradle;
	Button mBtnLoginOut;

	/**
	 * Request id for the version check, matched in onBeforeRequest and onResponseSuccess.
	 */
	public static final int REQUEST_ID_CheckVersiontart=1;
	/**
	 * Created on the first successful version check and reused afterwards. The permission and
	 * settings results below depend on it already existing.
	 */
	ApkDownloadManager hzAlmenexDownLoadManager;
	/**
	 * Update info from the last successful check, read again after storage permission is granted
	 * so the download can start.
	 */
	AppUpdate update;
	//清除glide 缓存使用
	private CacheSizeCalculator glideCacheUtil;
	
	/**
	 * The callback is kept only on this instance, not in the fragment's arguments, and each use
	 * below checks it for null.
	 */
	public static SetFragment_YiSu GetInstance(LogOutCallback listener)
	{
		SetFragment_YiSu fragment=new SetFragment_YiSu();
		fragment.Onlogoutlistener=listener;
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// Assigned before super.onCreate runs. The logout handler also passes it to
		// TalkingDataTracker as the page number.
		pageNumStr = "135";
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_yisusetting, container,
				false);
		// Refreshes the shared DisplayUtils.appVersion, which initView then shows on the upgrade
		// entry.
		DisplayUtils.appVersion = DisplayUtils.toVersionName(DisplayUtils.getAppVersion(activity));
		initView(view);
		return view;
	}
	private void initView(View view) {
		actionBar = (ActionBar) view.findViewById(R.id.actionbar);
		mFmYisusettingAbout=(CVSingleLandView)view.findViewById(R.id.fm_yisusetting_about);
		mFmYisusettingStar=(CVSingleLandView)view.findViewById(R.id.fm_yisusetting_star);
		mFmYisusettingClearcache=(CVSingleLandView)view.findViewById(R.id.fm_yisusetting_clearcache);
		mFmYisusettingUpgradle=(CVSingleLandView)view.findViewById(R.id.fm_yisusetting_upgradle);
		mBtnLoginOut=(Button)view.findViewById(R.id.btnLoginOut);

		mFmYisusettingAbout.setOnClickListener(this);
		mFmYisusettingStar.setOnClickListener(this);
		mFmYisusettingClearcache.setOnClickListener(this);
		mFmYisusettingUpgradle.setOnClickListener(this);
		mBtnLoginOut.setOnClickListener(this);

		glideCacheUtil=new CacheSizeCalculator();
		// The cache size is measured once, when the view is built. Clearing the cache sets the
		// notice to "0B" instead of measuring again.
		String cacheSize =glideCacheUtil.getCacheSize(activity);
		mFmYisusettingClearcache.setNotice(cacheSize);
		
		// With no logged-in guest, the logout button is hidden.
		if(GuestInfo.GetInstance()!=null){
			mBtnLoginOut.setOnClickListener(this);
		}else{
			mBtnLoginOut.setVisibility(View.GONE);
		}
		
		actionBar.hideBottomDivider(true);
		actionBar.setOnClickHomeListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Reports RESULT_OK to the calling activity, then finishes with the back
				// animation.
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
				activity.overridePendingTransition(R.anim.activity_back_in,
						R.anim.activity_back_out);
			}
		});

		mFmYisusettingUpgradle.setNotice(DisplayUtils.appVersion);
	}

	@Override
	public void onClick(View v) {


		switch (v.getId()) {
		case R.id.fm_yisusetting_about:
			startActivity(new Intent(activity, AboutYiSuActivity.class));
			break;
		case R.id.fm_yisusetting_star: {
			//跳转应用市场评分
			String marketUri = "market://details?id=" + activity.getPackageName();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(marketUri));
			// The market intent is started only if some activity can resolve it. Otherwise the
			// code falls through to the "no app market" toast.
			if (intent.resolveActivity(activity.getPackageManager()) != null) {
				startActivity(intent);
				activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
				break;
			}
			com.gallalia.Common.DialogHelper.toast(activity, "当前手机没有安装应用市场");
			break;
		}
		case R.id.fm_yisusetting_clearcache:
			//清除 Glide 内存缓存
			Glide.get((Context) activity).clearMemory();

			new Thread(new Runnable() {
				@Override
				public void run() {
					//清除 Glide 磁盘缓存
					Glide glide = Glide.get(MyApplication.getInstance());
					glide.clearDiskCache();
				}
			}).start();

			// Cached videos and the stored ordinary invoice title are cleared only when
			// write-storage permission is held. The toast and the "0B" notice appear either way.
			if (new PermissionHelper(activity).hasPermission(
					"android.permission.WRITE_EXTERNAL_STORAGE")) {
				//清除本地缓存视频
				VideoCacheUtils.clearCache(new File(VideoCacheUtils
						.getCacheDir()), (DownloadManager) activity.getSystemService("download"));
				AppPreferences.putString2("invoiceTitleOrdinary",null);
			}


			ToastUtils.showCustomToast(activity, "已清除");
			mFmYisusettingClearcache.setNotice("0B");
			break;
		case R.id.fm_yisusetting_upgradle:
			CheckVersion();
			break;
		case R.id.btnLoginOut:
			
			// Records the logout tap under this page's number before the confirmation dialog is
			// shown.
			TalkingDataTracker.trackEvent(
	                activity, pageNumStr,
	                "005");

			String sUserName = getResources().getString(
					R.string.almenex_loginOut);

			DialogHelper.getInstance().showTwoTextButtons(activity, null, "温馨提示",
					sUserName, "取消", null, "退出",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							/**
							 * 用户登出
							 */
							MyApplication.sVersionCode=1;
							if (Onlogoutlistener != null) {
								Onlogoutlistener.OnLogOutSuccess(1);
							}

							/**
							 * 处理用户Guid缓存的酒店收藏
							 */
							HotelCollectionResult.clearOftenCheckHotels();

							//清除发票抬头
							AppPreferences.putString2("invoiceTitleOrdinary",null);

							//清除保存选过的爱好
							AppPreferences.putString2("roomHobbys",null);

							//用户登出消除所有城市缓存
							AppPreferences.putString2(AppPreferences.myCityListKey,"");

							NimUtils.logoutNim();


						}
					}).show();
			break;
		default:
			break;
		}

	}
	
	 /**
	  * Sends the version request. An exception while sending is only logged, and all results come
	  * back through the request callbacks below.
	  */
	 private void CheckVersion() {
	        try {
	            ApiClient.sendRequest(activity, new RequestInfo(REQUEST_ID_CheckVersiontart, "/local/app/CheckVersion/", null
	                    , new AppUpdateResponse(), this));
	        } catch (Exception e) {
	            /**
	             * 获取版本失败
	             */
	            e.printStackTrace();
	        }

	    }

	    @Override
	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    }

	@Override
	public void OnLogOutSuccess(int state) {
		// Dismisses any loading dialog, then passes success on as state 1, whatever state was
		// received.
		if (dialog != null)
			dialog.dismiss();
		if (Onlogoutlistener != null) {
			Onlogoutlistener.OnLogOutSuccess(1);
		}
	}

	@Override
	public boolean onBeforeRequest(int id) {

	    switch (id) {

	        case REQUEST_ID_CheckVersiontart:
	        // The dialog is stored in the inherited dialog field, so onResponseSuccess and
	        // onFinishRequest can both dismiss it.
	        dialog = com.gallalia.Common.DialogHelper.showLoading(activity);
	            if (dialog != null)
	                dialog.show();
	            break;
	    }
		return super.onBeforeRequest(id);
	}

	@Override
	public boolean onResponseSuccess(BaseResponse response, int id) {

	    if (dialog != null && dialog.isShowing())
	        dialog.dismiss();
	    // A failed response shows its message. Within a successful response, result code 1 offers
	    // an update, and any other code shows the no-update toast.
	    if (response.isSuccess()) {
	        switch (id) {
	            case REQUEST_ID_CheckVersiontart:
	                if (response.getResultCode() == 1) {
	                    AppUpdateResponse r = (AppUpdateResponse) response;
	                    update = r.getAppUpdate();

	                    if(hzAlmenexDownLoadManager==null){
							hzAlmenexDownLoadManager = new ApkDownloadManager(activity
									,new ApkDownloadManager.UpdateListener() {

								@Override
								public void onCancel() {
								}

								@Override
								public void onPermissionDenied() {
									MPermission.with(SetFragment_YiSu.this).setRequestCode(REQUEST_CODE_PERMISSION_UPDATE_APK_STORAGE).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).request();
								}

								@Override
								public void onOpenUnknownSourcesSettings() {
								    startInstallPermissionSettingActivity();
								}
							});

	                    }
	                    // The dialog takes the version, description, download url and the apk's
	                    // SHA-256. A null update shows nothing.
	                    if(update!=null) {
							hzAlmenexDownLoadManager.showUpdateDialog(update.ver, update.desc, update.url,false, update.apkSha256);
						}
	                } else {
						com.gallalia.Common.DialogHelper.toast(activity,
                                getString(R.string.no_need_update));
	                }
	                break;
	        }
	    } else {
		    com.gallalia.Common.DialogHelper.showMessage(activity,
                    response.getMessage());

	    }
		return super.onResponseSuccess(response, id);
	}

	@Override
	public boolean onFinishRequest(int id) {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		return super.onFinishRequest(id);
	}


	/**
	 * Android 6.0运行时权限检查回调
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case REQUEST_CODE_PERMISSION_UPDATE_APK_STORAGE:
				// If granted, the download starts from the stored url. If denied, and Android will
				// no longer show a rationale for the permission, a dialog explains the denial.
				if (PermissionHelper.isGranted(grantResults)) {
					if (hzAlmenexDownLoadManager!=null && update!=null){
						hzAlmenexDownLoadManager.startDownload(update.url);
					}
				} else if(!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					DialogHelper.showConfirm(activity, null, getResources().getString(R.string.msg_202), "知道了", null)
							.show();
				}
				break;
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.O)
	private void startInstallPermissionSettingActivity() {
		// Opens the per-app unknown-sources setting, which exists only from Android 8.0, as the
		// annotation above requires.
		Uri packageUri = Uri.parse("package:" + activity.getPackageName());
		Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
		startActivityForResult(intent, REQUEST_CODE_MANAGE_UNKNOWN_APP_SOURCES);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_CODE_MANAGE_UNKNOWN_APP_SOURCES:
				// On RESULT_OK, installs the apk that the download manager already holds.
				if (resultCode == Activity.RESULT_OK)
				{
					hzAlmenexDownLoadManager.installApk(hzAlmenexDownLoadManager
							.getApkUri());
				}
				break;
		}

	}

	/**
	 * Request code for the unknown-sources settings screen, checked in onActivityResult.
	 */
	private static final int REQUEST_CODE_MANAGE_UNKNOWN_APP_SOURCES = 100;


	/**
	 * Request code for the storage permission request, matched in onRequestPermissionsResult.
	 */
	public static final int REQUEST_CODE_PERMISSION_UPDATE_APK_STORAGE = 1;
	private LogOutCallback Onlogoutlistener;
}

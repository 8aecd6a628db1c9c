/*
 * Shows the member profile screen, switching between a logged-out view and a logged-in view
 * depending on whether GuestInfo.GetInstance() returns a guest. refreshView asks
 * MemberCenterPresenter for guest, wallet, coupon, rights, progress, upgrade-layer and share data,
 * and the presenter answers through the MemberCenterCallback methods, which fill profileView, sync
 * the cached guest, store share entities or show the upgrade dialog. A new avatar runs from the
 * photo popup through permission requests, ImagePicker and onActivityResult into saveCropImage,
 * then an upload, and onUserHeadUploaded reloads the guest. onCreateView sets up the views,
 * presenter and share map, which most other methods use without null checks.
 */
package com.almenex.profile_yisu;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.gyf.barlibrary.e;
import com.almenex.common.TalkingDataTracker;
import com.almenex.common.dialog.DialogHelper;
import com.almenex.hotel.CollectionListActivity;
import com.almenex.hotel.HotelListLastScanActV2;
import com.almenex.hotel.RecentCheckInListActivity;
import com.almenex.hwallet.coupon.AlmeNexCouponActivity;
import com.almenex.hwallet.walletActivity.MyBanlanceOrPointActivity;
import com.almenex.hwallet.walletActivity.MyRedBagActivity;
import com.almenex.model.ShareWXMiniProgramInfo;
import com.almenex.profile.MemberCenterPresenter;
import com.almenex.profile.edit.ACTEditPersonInfo;
import com.almenex.profile.model.MGMAdvertInfo;
import com.almenex.profile.model.MemberProgressCenterInfo;
import com.almenex.profile.model.MemberRightInfo;
import com.almenex.profile.model.MemberUpgradeLayerRightInfo;
import com.almenex.profile.model.ShareMIniProgramEntity;
import com.almenex.profile_yisu.dialog.MemberUpgradeDialogFragment;
import com.almenex.profile_yisu.listener.ProfileActionListener;
import com.almenex.profile_yisu.view.CVProfileNoLoginYisuView;
import com.almenex.profile_yisu.view.CVProfileYisuView;
import com.almenex.utils.AppLogger;
import com.almenex.utils.ImagePicker;
import com.almenex.utils.WebPageLauncher;
import com.longshihan.permissionlibrary.Permission;
import com.longshihan.permissionlibrary.PermissionCallback;
import com.longshihan.permissionlibrary.PermissionRequester;
import com.longshihan.permissionlibrary.PermissionUtils;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.UI.SetInfoActivity;
import com.gallalia.UI.fragment.My.LoginFragment;
import com.gallalia.UI.fragment.My.PositionListener;
import com.gallalia.auth.ShareApiUtils;
import com.gallalia.biz.response.GuestDetailResponse;
import com.gallalia.entity.AppEntity;
import com.gallalia.entity.GuestDetailInfo;
import com.gallalia.entity.GuestInfo;
import com.gallalia.entity.WalletNewInfo;
import com.gallalia.memberCenter.HotelMemberCommentActivity;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;
import com.gallalia.memberCenter.UsualActivity;
import com.gallalia.widget.MyPopupWindow;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class FMProfileYisuFragment extends BaseFragment implements MemberCenterPresenter.MemberCenterCallback {

    /**
     * Sent as the "prePageNumStr" extra to each activity this fragment starts, while pageNumStr
     * (set in onAttach) is the code passed to tracking, login and web pages.
     */
    private final String prePageNum = "500";
    /**
     * Latest guest detail from onGuestInfoLoaded; until it arrives, openEditPerson and the avatar
     * upload in saveCropImage do nothing.
     */
    private GuestDetailInfo guestDetail;
    private MemberCenterPresenter presenter;
    private ImagePicker cropHelper;
    /**
     * Set by openAlbum or openCamera before the picker is launched and passed back to cropHelper
     * in onActivityResult, so it must hold the choice across the round trip to the other activity.
     */
    private boolean useCamera;
    /**
     * Holds the decoded crop between saveCropImage and onRequestFinished, which recycles it.
     */
    private Bitmap cropBitmap = null;
    private CVProfileNoLoginYisuView noLoginView;
    private CVProfileYisuView profileView;
    private PermissionRequester permissionHelper;
    private StateListener listener;
    private LoginCallbackListener loginCallbackListener;
    private MyPopupWindow photoPopup;
    /**
     * Non-null while an upgrade dialog exists; onUpgradeLayerLoaded uses it to avoid stacking a
     * second dialog.
     */
    private MemberUpgradeDialogFragment upgradeDialog;
    /**
     * Share entities keyed by MemberID, or by "NOLOGIN" when no guest exists; refreshView replaces
     * it with an empty map once it holds more than 10 entries.
     */
    Map<String, ShareMIniProgramEntity> shareMiniProgramMap;

    public FMProfileYisuFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Page code used by trackEvent, setTDPageInfo, LoginFragment and the web pages opened from
        // the menu.
        pageNumStr = "131";
    }


    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            e.a(this).a(true).a(R.color.black).a(true, 0.2f).a();
        } catch (Exception ex) {
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        // The inflated view is kept across calls, so a re-created view hierarchy reuses it; the
        // listeners, permission helper and share map are still set up again on each call.
        super.onCreateView(inflater, root, savedInstanceState);
        if (view == null) {
            view = inflater.inflate(R.layout.fm_yisuprofileview, null);
        }
        noLoginView = (CVProfileNoLoginYisuView) view.findViewById(R.id.fm_yisuprofile_cvnologinprofileview);
        profileView = (CVProfileYisuView) view.findViewById(R.id.fm_yisuprofile_cvprofileview);
        // Each view gets its own listener instance from createMenuListener, so both routes lead to
        // the same handlers.
        noLoginView.setListener(createMenuListener());
        profileView.setListener(createMenuListener());
        profileView.setOnCVProfilerMemberListener(createMemberListener());
        initPermission();
        if (cropHelper == null) {
            // Request codes 2, 3 and 7 are the ones onActivityResult hands back to cropHelper;
            // changing them here means changing the cases there too.
            cropHelper = new ImagePicker(this, 2, 3, 7);
        }
        if (presenter == null) {
            presenter = new MemberCenterPresenter(activity, this, dialog);

        }
        initShareMap();
        // Runs last because it needs the presenter, the share map and both views that were just
        // set up.
        refreshView();
        return view;
    }

    private void initShareMap() {
        shareMiniProgramMap = new HashMap<String, ShareMIniProgramEntity>();
    }


    public void initPermission() {
        permissionHelper = new PermissionRequester(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // pauseTime and paused let onResume skip a refresh when the fragment comes back within 200
        // ms.
        pauseTime = System.currentTimeMillis();
        paused = true;
        if (profileView != null) {
            profileView.replyAnim();
        }
    }

    boolean paused = false;
    long pauseTime = 0;

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.logDebug(TAG, "onResume：" + !isHidden() + ":" + paused);
        // Refreshes only after a real pause while visible and more than 200 ms later. For example,
        // a pause at 1000 ms and a resume at 1150 ms gives 150, so nothing happens and paused
        // stays true; a later onResume past 1200 ms will refresh.
        if (paused && !isHidden() && (System.currentTimeMillis() - pauseTime > 200)) {
            profileView.refreshPause();
            pauseTime = System.currentTimeMillis();
            paused = false;
            refreshView();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Clearing paused here means a hide and show cycle refreshes only through the branch
        // below, not again in the next onResume.
        paused = false;
        if (!hidden) {
            try {
                e.a(this).a(true).a(R.color.black).a(true, 0.2f).a();
            } catch (Exception ex) {
            }
            profileView.refreshPause();
            // Reports the page visit each time the fragment becomes visible, using the code set in
            // onAttach.
            setTDPageInfo(pageNumStr);
            refreshView();
        } else {
            if (profileView != null) {
                profileView.replyAnim();
            }
        }
        if (listener != null) {
            // The host is told in both directions, with true when the fragment was hidden.
            listener.onVisibilityChanged(hidden);
        }
    }

    private void openSetInfo() {
        Intent intent = new Intent(activity, SetInfoActivity.class);
        intent.putExtra("prePageNumStr", prePageNum);
        // Request code 5 lets onActivityResult see whether the settings screen reported a logout.
        startActivityForResult(intent, 5);
        activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    private void openMemberComment() {
        // Both the guest and the guest detail must exist; otherwise the login sheet opens instead.
        if (GuestInfo.GetInstance() != null && GuestDetailInfo.GetInstance() != null) {
            Intent intent = new Intent(activity, HotelMemberCommentActivity.class);
            intent.putExtra("prePageNumStr", prePageNum);
            intent.putExtra("FragmentKind", HotelMemberCommentActivity.FRAGMENT_KIND_MEMBER_COMMENT);
            startActivity(intent);
        } else {
            openLogin();
        }
    }

    private void syncGuestInfo() {
        // The callback can arrive after the fragment is detached, when profileView and resources
        // can no longer be used.
        if (!isAdded()) {
            return;
        }


        GuestInfo guest = GuestInfo.GetInstance();
        if (guestDetail != null && guest != null) {
            // The identity fields are rewritten when the "updateUserInfo" preference is set, or
            // when a name or id code is non-empty on both sides and differs. For example, a cached
            // name "A" against a loaded name "B" triggers a save, while an empty cached name skips
            // that comparison.
            if (AppPreferences.getBoolean2("updateUserInfo", false)
                    || (!TextUtils.isEmpty(guest.Name)
                    && !TextUtils.isEmpty(guestDetail.Name)
                    && !guestDetail.Name.equals(guest.Name))
                    || (!TextUtils.isEmpty(guest.idCode)
                    && !TextUtils.isEmpty(guestDetail.idCode)
                    && !guestDetail.idCode.equals(guest.idCode))) {
                saveGuestInfo();
                // The flag is cleared only after saving, so a pending update is applied once.
                AppPreferences.putBoolean2("updateUserInfo", false);
            }
            // Points and credit value are copied on every load, whether or not the identity fields
            // changed.
            guest.exPoint = guestDetail.exPoint;
            guest.exCardCreditValue = guestDetail.exCardCreditValue;

            // Written after saveGuestInfo so the cached JSON also holds any name and id just
            // copied.
            GuestInfo.SaveCache(JsonUtils.toJackson(guest));
            profileView.showData();
        }
    }

    public void refreshView() {
        // Keeps the share cache small; the 11th entry triggers a reset, and entries are then
        // fetched again on demand.
        if (shareMiniProgramMap.size() > 10) {
            shareMiniProgramMap = new HashMap<>();
        }
        if (GuestInfo.GetInstance() != null) {
            if (noLoginView.getVisibility() == View.VISIBLE) {
                noLoginView.setVisibility(View.GONE);
            }
            if (profileView.getVisibility() == View.GONE) {
                profileView.setVisibility(View.VISIBLE);
            }
            // These five requests are sent on every refresh while logged in; their results come
            // back through the callbacks below in whatever order the presenter delivers them.
            presenter.loadGuestInfo(true);
            presenter.loadWalletAccount();
            presenter.loadCouponAmount();
            presenter.loadMemberRights();
            presenter.loadMemberProgressCenter();
            // The upgrade layer is requested only while no upgrade dialog exists. onUpgradeDismissed
            // clears the field, so a later refresh can ask again.
            if (upgradeDialog == null) {
                presenter.loadUpgradeLayer();
            }
            // A share entity is fetched only when none is cached for this member and no
            // recommendFriendUrl exists, since onShareAppClick uses that URL first when it is
            // present.
            if (shareMiniProgramMap.get(GuestInfo.GetInstance().MemberID) == null && (AppEntity.GetInstance() == null || TextUtils.isEmpty(AppEntity.GetInstance().recommendFriendUrl))) {
                presenter.loadShareMiniProgram();
            }
            profileView.showData();
        } else {
            if (noLoginView.getVisibility() == View.GONE) {
                noLoginView.setVisibility(View.VISIBLE);
            }
            if (profileView.getVisibility() == View.VISIBLE) {
                profileView.setVisibility(View.GONE);
            }
            // Logged-out users share through the "NOLOGIN" entry, fetched under the same
            // conditions as for a member.
            if (shareMiniProgramMap.get("NOLOGIN") == null && (AppEntity.GetInstance() == null || TextUtils.isEmpty(AppEntity.GetInstance().recommendFriendUrl))) {
                presenter.loadShareMiniProgram();
            }
            noLoginView.setData();
        }
    }

    private void saveGuestInfo() {
        // Needs both the loaded detail and a cached guest, because it copies from one into the
        // other.
        if (guestDetail == null || GuestInfo.GetInstance() == null) {
            return;
        }

        GuestInfo.GetInstance().Name = guestDetail.Name;
        GuestInfo.GetInstance().idType = guestDetail.idType;
        GuestInfo.GetInstance().idCode = guestDetail.idCode;
        GuestInfo.GetInstance().idTypeDesc = guestDetail.idTypeDesc;
        // Copies name and the three id fields into the shared guest instance and persists them
        // through updateCache.
        GuestInfo.updateCache(GuestInfo.GetInstance());
    }

    //-----MemberCenterCallback------------------
    @Override
    public void onGuestInfoLoaded(GuestDetailResponse guest) {
        // The response is used without a null check, so the presenter must pass a non-null
        // response.
        guestDetail = guest.getGuestDetail();
        syncGuestInfo();
    }

    @Override
    public void onAuthChanged() {
        // Login or logout changes which view refreshView shows and which requests it sends.
        refreshView();
    }

    private void openCoupons() {
        Intent intent = new Intent(activity, AlmeNexCouponActivity.class);
        intent.putExtra("prePageNumStr", prePageNum);
        // Coupons, red bags and balance or points share request code 1, and onActivityResult
        // reloads the guest for all of them.
        startActivityForResult(intent, 1);
    }

    private void openRedBag() {
        Intent intent = new Intent(activity, MyRedBagActivity.class);
        intent.putExtra("prePageNumStr", prePageNum);
        startActivityForResult(intent, 1);
    }

    private void openBalanceOrPoint(int page) {
        Intent intent = new Intent(activity, MyBanlanceOrPointActivity.class);
        intent.putExtra("prePageNumStr", prePageNum);
        // Page 1 is passed from the points click and page 2 from the balance click.
        intent.putExtra("thisActivityType", page);
        startActivityForResult(intent, 1);
    }

    private void openUsual(int type) {
        // Without a guest the login sheet opens instead of the list.
        if (GuestInfo.GetInstance() == null) {
            openLogin();
        } else {
            Intent intent = new Intent(activity, UsualActivity.class);
            intent.putExtra("prePageNumStr", prePageNum);
            intent.putExtra("usual_switchtype", type);
            intent.putExtra("FragmentKind", UsualActivity.FRAGMENT_KIND_USUAL);
            startActivity(intent);
        }
    }

    public void openLogin() {
        // The tracking event is sent before the sheet is added, including when no fragment manager
        // exists and nothing opens.
        TalkingDataTracker.trackEvent(activity, pageNumStr, "001");
        // onItemOpened refreshes the screen so it switches to the logged-in view; onItemClosed
        // does nothing.
        LoginFragment fragment = LoginFragment.newInstanceWithPrePage(1, new PositionListener() {
            @Override
            public void onItemOpened(int position) {
                refreshView();
            }

            @Override
            public void onItemClosed(int position) {

            }
        }, null, pageNumStr);
        if (getFragmentManager() != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(fragment, "login");
            // commitAllowingStateLoss lets the sheet be added even after the activity has saved
            // its state, at the cost of that transaction being lost if the state is restored.
            transaction.commitAllowingStateLoss();
        }
    }

    private void showPhotoPicker() {
        // When features are restricted no popup is built and the avatar cannot be changed.
        if (DisplayUtils.isFeatureRestricted()) {
            return;
        }

        photoPopup = new MyPopupWindow(activity, R.layout.select_head_source);
        Button btnCamera = (Button) photoPopup.findViewById(R.id.btnCamera);
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The camera path needs both camera and storage permission; when either is missing
                // it asks for storage and, only once that is granted, for the camera, and each
                // denial shows its own alert.
                if (PermissionUtils.hasPermission(activity, Manifest.permission.CAMERA)
                        && PermissionUtils.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    openCamera();
                } else {
                    // storage first, then camera
                    permissionHelper.setCallback(new PermissionCallback() {

                        @Override
                        public void onResult(Permission permission) {
                            if (permission != null && permission.granted) {
                                permissionHelper.setCallback(new PermissionCallback() {

                                    @Override
                                    public void onResult(Permission permission) {
                                        if (permission != null && permission.granted) {
                                            openCamera();
                                        } else {
                                            showAlert(R.string.msg_196);
                                        }
                                    }
                                }).request(new String[]{Manifest.permission.CAMERA});
                            } else {
                                showAlert(R.string.msg_198);
                            }
                        }
                    }).request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                }

                // The popup closes right after the request starts, while the permission callbacks
                // run later.
                photoPopup.dismiss();

            }
        });
        Button btnAlbum = (Button) photoPopup.findViewById(R.id.btnSelectPhoto);
        btnAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The album path needs only storage permission.
                if (!PermissionUtils.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    permissionHelper.setCallback(new PermissionCallback() {

                        @Override
                        public void onResult(Permission permission) {
                            if (permission != null && permission.granted) {
                                openAlbum();
                            } else {
                                showAlert(R.string.msg_197);
                            }
                        }
                    }).request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                } else {
                    openAlbum();
                }
                photoPopup.dismiss();

            }
        });
        Button btnCancel = (Button) photoPopup.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                photoPopup.dismiss();

            }
        });
        // view is the root inflated in onCreateView, so the popup appears at the bottom of the
        // fragment.
        photoPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onUserHeadUploaded() {
        // Sets a shared preference flag that other screens can read to reload user info.
        AppPreferences.putBoolean2("updateHomeUserInfo", true);
        // The reload of the guest, with its new avatar, runs 2000 ms later on the thread that
        // created the Handler.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                presenter.loadGuestInfo(true);

            }
        }, 2000);
    }

    @Override
    public void onAdvertLoaded(MGMAdvertInfo advertInfo) {
    }

    @Override
    public void onCompanyInfoLoaded() {

    }

    @Override
    public void onShareInfoLoaded(ShareMIniProgramEntity shareMIniProgramEntity) {
        // Only an entity with a non-empty original id is cached, so a failed load leaves the key
        // empty and the next refreshView asks again.
        if (shareMIniProgramEntity != null && !TextUtils.isEmpty(shareMIniProgramEntity.getOriginalId())) {
            if (GuestInfo.GetInstance() != null) {
                // Cached under the guest's MemberID, the same key onShareAppClick reads.
                shareMiniProgramMap.put(GuestInfo.GetInstance().MemberID, shareMIniProgramEntity);
            } else {
                shareMiniProgramMap.put("NOLOGIN", shareMIniProgramEntity);
            }

        }
    }

    @Override
    public void onWalletLoaded(WalletNewInfo wallet, boolean hzRechargeable) {
        profileView.setHTWallet(wallet, hzRechargeable);
    }

    @Override
    public void onCouponAmountLoaded(String amount) {
        profileView.setCouponCount(amount);
    }

    @Override
    public void onMemberRightsLoaded(MemberRightInfo rightInfo) {
        profileView.setMemberRightInfo(rightInfo);
    }

    @Override
    public void onUpgradeLayerLoaded(MemberUpgradeLayerRightInfo whetherLighting) {
        // The dialog is shown only when the layer has rights, the fragment is visible, no dialog
        // exists yet and the server asks for the layer.
        if (whetherLighting != null && whetherLighting.getRights() != null
                && !isHidden() && upgradeDialog == null && whetherLighting.isNeedLayer()) {
            upgradeDialog = MemberUpgradeDialogFragment.newInstance(whetherLighting, new MemberUpgradeDialogFragment.UpgradeListener() {
                @Override
                public void onUpgradeShown() {
                    // Reports to the presenter that the layer was displayed once it is on screen.
                    presenter.updateAlertStatus();
                }

                @Override
                public void onUpgradeDismissed() {
                    upgradeDialog = null;
                }
            });
            // Uses the child fragment manager, so the dialog belongs to this fragment and not to
            // the host activity.
            upgradeDialog.show(getChildFragmentManager().beginTransaction(), MemberUpgradeDialogFragment.class.getSimpleName());
        }
    }

    @Override
    public void onProgressCenterLoaded(MemberProgressCenterInfo centerInfo) {
        // replyAnim runs even when the result is null; new member info is set only when present.
        profileView.replyAnim();
        if (centerInfo != null) {
            profileView.setMemberInfo(centerInfo);
        }
    }

    @Override
    public void onRequestFinished() {
        // Releases the bitmap decoded in saveCropImage once the presenter reports the request
        // finished; the isRecycled check avoids recycling it twice.
        if (cropBitmap != null && !cropBitmap.isRecycled()) {
            cropBitmap.recycle();
            cropBitmap = null;
        }
        System.gc();
    }

    void openAlbum() {
        useCamera = false;
        cropHelper.pickImage();
    }

    void openCamera() {
        useCamera = true;
        cropHelper.takePhoto();
    }

    public void saveCropImage() {
        // A failed open or decode below leaves this null, so no upload happens and an error is
        // logged.
        cropBitmap = null;
        InputStream cropStream = null;
        try {
            if (cropHelper != null) {
                // Reads the cropped image from the URI that ImagePicker wrote, after
                // onActivityResult saw request code 2.
                cropStream = activity.getContentResolver().openInputStream(cropHelper.getCropUri());
                cropBitmap = BitmapFactory.decodeStream(cropStream);
            }
        } catch (Exception ex) {

        } finally {
            // The stream is closed in every case, including after a decode failure.
            if (cropStream != null) {
                try {
                    cropStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (cropBitmap != null) {
            // The upload also needs the loaded detail, which supplies the upload host; without it
            // the bitmap is kept but not sent.
            if (guestDetail != null) {
                presenter.uploadUserHead(cropBitmap, guestDetail.MemberHeadUpdateHost);
            }
        } else {
            AppLogger.logError(TAG, "saveCropImg>>>>>>>>>> bitmap is null!!! ");
        }
    }

    private void openEditPerson() {
        // Nothing opens until the guest detail has loaded.
        if (guestDetail != null) {
            // A non-blank ModifyInfoJmpUrl sends the user to a web page; otherwise the native edit
            // screen opens with request code 6.
            if (GuestDetailInfo.GetInstance() != null && !CommonUtils.isBlank(GuestDetailInfo.GetInstance().ModifyInfoJmpUrl)) {
                WebPageLauncher.startWebActivity(getActivity(), MemberCenterWebViewActivity.FRAGMENT_KIND_WEB, GuestDetailInfo.GetInstance().ModifyInfoJmpUrl, "个人信息", pageNumStr);
            } else {
                Intent intent = new Intent(activity, ACTEditPersonInfo.class);
                intent.putExtra("prePageNumStr", prePageNum);
                startActivityForResult(intent, 6);
                activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The image steps continue only on RESULT_OK, so cancelling the camera, album or crop ends
        // the flow.
        if (resultCode == activity.RESULT_OK) {
            switch (requestCode) {
                case 3: {
                    // The camera returned a photo, which is handed back to cropHelper for cropping
                    // together with the source choice.
                    cropHelper.cropPhoto(useCamera);
                    break;
                }
                case 7: {
                    //相册获取图片
                    cropHelper.handleSelectedImage(data, useCamera);
                    break;
                }
                case 2: {
                    //获得裁剪后图片
                    saveCropImage();
                    break;
                }
            }
        }
        // This second switch runs for any result code, so code 1 reloads the guest even when the
        // opened screen was cancelled.
        switch (requestCode) {
            case 1:
                // Passes false, unlike the other loadGuestInfo calls in this class, which pass
                // true.
                presenter.loadGuestInfo(false);
                break;
            case 5:
                if (resultCode == activity.RESULT_OK && data != null) {
                    //注销
                    if (data.getBooleanExtra("LogOutSuccess", false)) {
                        // On logout the views are switched directly instead of through
                        // refreshView, and the host is notified if it registered a listener.
                        profileView.setVisibility(View.GONE);
                        noLoginView.setVisibility(View.VISIBLE);
                        if (loginCallbackListener != null) {
                            loginCallbackListener.onLogout();
                        }
                    }
                }
                break;
            case 6:
                if (guestDetail != null) {
                }
                break;
        }
    }

    private void showAlert(int resId) {
        // Shows a confirm dialog with one button whose text is the literal given here.
        DialogHelper.showConfirm(activity, null, getResources().getString(resId), "知道了", null).show();
    }

    /**
     * Each call builds a new listener; the handlers check login, fast clicks and restriction flags
     * before opening screens.
     */
    public ProfileActionListener createMenuListener() {
        return new ProfileActionListener() {


            @Override
            public void onLoginClick() {
                if (!DisplayUtils.isFastClick()) {
                    openLogin();
                }
            }

            @Override
            public void onPersonInfoClick() {
                //个人信息
                if (!DisplayUtils.isFastClick() && !DisplayUtils.isInfoEditDisabled()) {
                    openEditPerson();
                }
            }

            @Override
            public void onAvatarClick() {
                // The photo picker opens only for a logged-in guest.
                if (!DisplayUtils.isFastClick() && GuestInfo.GetInstance() != null) {
                    showPhotoPicker();
                }
            }

            @Override
            public void onCouponClick() {
                TalkingDataTracker.trackEvent(activity, pageNumStr, "004");
                // The tracking event fires even when no guest exists and nothing opens.
                if (GuestInfo.GetInstance() != null) {
                    openCoupons();
                }
            }

            @Override
            public void onPointsClick() {
                //积分
                TalkingDataTracker.trackEvent(activity, pageNumStr, "006");
                if (GuestInfo.GetInstance() != null) {
                    openBalanceOrPoint(1);
                }
            }

            @Override
            public void onBalanceClick() {
                //余额
                if (GuestInfo.GetInstance() != null) {
                    openBalanceOrPoint(2);
                }
            }

            @Override
            public void onRedBagClick() {
                if (GuestInfo.GetInstance() != null) {
                    openRedBag();
                }
            }

            @Override
            public void onSettingsClick() {
                // Settings opens without a login check.
                openSetInfo();
            }

            @Override
            public void onCollectionClick() {
                if (!DisplayUtils.isFastClick()) {
                    // Restriction is checked first and shows a toast; login here is decided by
                    // DisplayUtils.isLoggedIn rather than by GuestInfo.
                    if (DisplayUtils.isFeatureRestricted()) {
                        ToastUtils.show(activity, getString(R.string.str_389));
                    } else if (DisplayUtils.isLoggedIn()) {
                        Intent intent = new Intent(activity, CollectionListActivity.class);
                        intent.putExtra("prePageNumStr", prePageNum);
                        startActivity(intent);
                    } else {
                        openLogin();
                    }
                }
            }

            @Override
            public void onShareAppClick() {
                //分享app
                TalkingDataTracker.trackEvent(activity, pageNumStr, "011");
                // A recommendFriendUrl, when set, takes priority over the mini program share.
                if (AppEntity.GetInstance() != null && !TextUtils.isEmpty(AppEntity.GetInstance().recommendFriendUrl)) {
                    WebPageLauncher.openPage(activity, AppEntity.GetInstance().recommendFriendUrl);
                } else {
                    ShareMIniProgramEntity shareMIniProgramEntity = null;
                    if (GuestInfo.GetInstance() != null) {
                        shareMIniProgramEntity = shareMiniProgramMap.get(GuestInfo.GetInstance().MemberID);

                    } else {
                        shareMIniProgramEntity = shareMiniProgramMap.get("NOLOGIN");
                    }

                    // With no cached entity nothing is shared and the map is emptied; the next
                    // refreshView asks for the entity again because none is cached for this key.
                    if (shareMIniProgramEntity == null) {
                        shareMiniProgramMap = new HashMap<String, ShareMIniProgramEntity>();
                    } else {
                        // Copies the cached entity's original id, image, path, title and web page
                        // link into the share payload.
                        ShareWXMiniProgramInfo mDataInfo = new ShareWXMiniProgramInfo();
                        mDataInfo.setOpenID(shareMIniProgramEntity.getOriginalId());
                        mDataInfo.setPicUrl(shareMIniProgramEntity.getShareImage());
                        mDataInfo.setPath(shareMIniProgramEntity.getUrl());
                        mDataInfo.setTitle(shareMIniProgramEntity.getTitle());
                        mDataInfo.setWebpageUrl(shareMIniProgramEntity.getH5Url());//兼容低版本的网页链接
                        ShareApiUtils shapeApi = new ShareApiUtils().setShareData(activity, new ShareApiUtils.ShareContent("", "", "", null, mDataInfo), "个人中心", pageNumStr);
                        shapeApi.showSharePopup(view);
                        // The platform codes are set after showSharePopup has been called.
                        shapeApi.setPlatformCodes(new String[]{"3"});
                    }
                }
            }

            @Override
            public void onUsualListClick() {
                if (!DisplayUtils.isFastClick()) {
                    // Type 2 is passed from the list click and type 1 from the person click;
                    // openUsual forwards it as "usual_switchtype".
                    openUsual(2);
                }
            }

            @Override
            public void onUsualPersonClick() {
                if (!DisplayUtils.isFastClick()) {
                    openUsual(1);
                }
            }

            @Override
            public void onFeedbackClick() {
                if (!DisplayUtils.isFastClick()) {
                    TalkingDataTracker.trackEvent(activity, pageNumStr, "015");
                    // Nothing happens when no feedbackOnline URL is configured.
                    if (AppEntity.GetInstance(activity) != null && !TextUtils.isEmpty(AppEntity.GetInstance(activity).feedbackOnline)) {
                        String url = AppEntity.GetInstance(activity).feedbackOnline;
                        WebPageLauncher.startWebActivity(getActivity(), MemberCenterWebViewActivity.FRAGMENT_KIND_WEB, url, "在线反馈", pageNumStr);
                    }
                }
            }

            @Override
            public void onMemberCommentClick() {
                if (!DisplayUtils.isFastClick()) {
                    openMemberComment();
                }
            }

            @Override
            public void onMemberPlanClick() {
                // Opens only when a memberPlanLink is configured; otherwise the click does
                // nothing.
                if (!DisplayUtils.isFastClick() && AppEntity.GetInstance(activity) != null && !TextUtils.isEmpty(AppEntity.GetInstance(activity).memberPlanLink)) {
                    WebPageLauncher.openPage(getActivity(), AppEntity.GetInstance(activity).memberPlanLink, pageNumStr);
                }
            }

            @Override
            public void onRecentCheckInClick() {
                // Recent check-ins need a guest, while recently viewed hotels below open without
                // one.
                if (GuestInfo.GetInstance() != null) {
                    Intent intent = new Intent(activity, RecentCheckInListActivity.class);
                    startActivity(intent);
                } else {
                    openLogin();
                }
            }

            @Override
            public void onRecentlyViewedClick() {
                Intent intent = new Intent(activity, HotelListLastScanActV2.class);
                startActivity(intent);
            }

        };
    }

    /**
     * The host registers here to receive onHiddenChanged results.
     */
    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is called only when the settings screen returns a successful logout.
     */
    public void setLoginCallbackListener(LoginCallbackListener loginCallbackListener) {
        this.loginCallbackListener = loginCallbackListener;
    }

    public void refreshNoLoginData() {
        // Safe to call before onCreateView, when the view does not exist yet.
        if (noLoginView != null) {
            noLoginView.setData();
        }

    }

    public CVProfileYisuView.OnMemberRefreshListener createMemberListener() {
        return new CVProfileYisuView.OnMemberRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh from the member area reloads only the guest and the progress center,
                // not the wallet, coupons or rights.
                presenter.loadGuestInfo(true);
                presenter.loadMemberProgressCenter();
            }
        };

    }

    public interface StateListener {
        /**
         * Receives true when the fragment became hidden and false when it became visible.
         */
        void onVisibilityChanged(boolean hidden);
    }

    public interface LoginCallbackListener {
        void onLogout();
    }

}

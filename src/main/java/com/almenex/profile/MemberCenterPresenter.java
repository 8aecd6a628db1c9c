/*
 * Loads member-center data and uploads a new avatar, reporting every result to one
 * MemberCenterCallback. The data covers guest details, wallet, coupon count, rights, upgrade
 * layer, share info, company, adverts and progress. Each load method sends a single request tagged
 * with an integer type code. The RequestCallback2 methods switch on that code to pick the callback
 * to fire, and codes they don't list are ignored. One shared progress dialog is shown in
 * onBeforeRequest, only for types 16 and 17, and onFinishRequest dismisses it when any request
 * finishes. Company data is also written to AppPreferences.
 */
package com.almenex.profile;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.almenex.profile.model.MGMAdvertInfo;
import com.almenex.profile.model.MemberProgressCenterInfo;
import com.almenex.profile.model.MemberRightInfo;
import com.almenex.profile.model.MemberUpgradeLayerRightInfo;
import com.almenex.profile.model.ShareMIniProgramEntity;
import com.almenex.profile.mycompany.model.CheckCompanyInfo;
import com.almenex.profile.mycompany.model.CompanyEntity;
import com.almenex.profile.mycompany.model.UserCompanyInfo;
import com.almenex.profile.mycompany.model.UserCompanyRightModel;
import com.almenex.utils.AppLogger;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.GuestDetailResponse;
import com.gallalia.entity.CouponEntity;
import com.gallalia.entity.GuestInfo;
import com.gallalia.entity.WalletNewInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * 会员中心数据加载管理类
 */
public class MemberCenterPresenter implements RequestCallback2{

    private Context context;
    /**
     * May arrive as null from the constructor; it is then created on first use in onBeforeRequest
     * for type 16 or 17.
     */
    private Dialog progressDialog;
    private MemberCenterCallback listener;
    /**
     * While true, onBeforeRequest does not show the dialog. In effect only loadGuestInfo changes
     * it, so its last value also applies to later avatar uploads.
     */
    private boolean forceRefresh = false;


    public interface MemberCenterCallback {
        //请求结束
        void onRequestFinished();

        //广告数据加载成功
        void onAdvertLoaded(MGMAdvertInfo advertInfo);


        void onMemberRightsLoaded(MemberRightInfo memberRightInfo);

        void onUpgradeLayerLoaded(MemberUpgradeLayerRightInfo upgradeInfo);

        //分享小程序
        void onShareInfoLoaded(ShareMIniProgramEntity shareMIniProgramEntity);

        //会员基本信息加载成功
        void onGuestInfoLoaded(GuestDetailResponse response);

        //钱包信息加载成功
        void onWalletLoaded(WalletNewInfo info, boolean bool);

        //会员券加载成功
        void onCouponAmountLoaded(String amount);

        //登录失效
        void onAuthChanged();

        //头像修改
        void onUserHeadUploaded();

        void onCompanyInfoLoaded();

        void onProgressCenterLoaded(MemberProgressCenterInfo progressInfo);
    }


    public MemberCenterPresenter(Context c, MemberCenterCallback l, Dialog dialog) {
        context = c;
        listener = l;
        this.progressDialog = dialog;
    }


    /**
     * 加载用户信息
     */
    public void loadGuestInfo(boolean forceRefresh) {
        try {
            this.forceRefresh = forceRefresh;
            // The same flag goes into RequestInfo as well. The reply arrives as the
            // GuestDetailResponse object passed here, and case 16 forwards it whole to the
            // listener.
            ApiClient.sendRequest(context, new RequestInfo(16,
                    "/client/guest/GetGuestInfo/", null, forceRefresh, new GuestDetailResponse(), this, true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载钱包信息
     */
    public void loadWalletAccount() {
        try {
            // Data is requested as WalletNewInfo. On success, case 261 passes it on with the flag
            // true; on a network error it is only logged.
            ApiClient.sendRequest(context, new RequestInfo(261,
                    "/client/guest/getWalletAccount/", null, true, new BaseResponse(), this, true),WalletNewInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取券信息
     */
    public void loadCouponAmount() {
        // Like loadMemberRights, loadUpgradeLayer and updateAlertStatus, this returns with no
        // callback at all when there is no GuestInfo instance.
        if (GuestInfo.GetInstance()==null){
            return;
        }
        ApiClient.sendRequest(context, new RequestInfo(262,
                "/client/guest/getMemberCouponAmount/", new JSONObject(), true, new BaseResponse(), this, true),CouponEntity.class);
    }

    /**
     * 会员权益
     */
    public void loadMemberRights() {
        if (GuestInfo.GetInstance()==null){
            return;
        }
        ApiClient.sendRequest(context, new RequestInfo(263,
                "/client/guest/getMemberRights/", new JSONObject(), true, new BaseResponse(), this, true),MemberRightInfo.class);
    }

    /**
     * 会员升级条状栏
     */
    public void loadUpgradeLayer() {
        try {
            if (GuestInfo.GetInstance()==null){
                return;
            }
            JSONObject jsonObject=new JSONObject();
            // registerTAG is a one-shot flag. isStarLevel goes only into the first upgrade-layer
            // request after the flag is set. The flag is cleared before sending, so it is not sent
            // again even if that request fails.
            if(AppPreferences.getBoolean2("registerTAG", false)){
                jsonObject.put("isStarLevel",true);
                AppPreferences.putBoolean2("registerTAG",false); //设置为false,
            }
            ApiClient.sendRequest(context, new RequestInfo(264,
                    "/client/guest/getUpgradeLayer/", jsonObject, true, new BaseResponse(), this, true),MemberUpgradeLayerRightInfo.class);
        } catch (Exception e) {
        }
    }


    public void updateAlertStatus() {
        if (GuestInfo.GetInstance()==null){
            return;
        }
        // No callback method has a case for type 265, so only the generic dialog dismissal in
        // onFinishRequest applies to this request.
        ApiClient.sendRequest(context, new RequestInfo(265,
                "/client/guest/updateAlertStatus/", new JSONObject(), true, new BaseResponse(), this, true));
    }





    /**
     * 加载分享小程序
     */
    public void loadShareMiniProgram() {
        try {
            ApiClient.sendRequest(context, new RequestInfo(260,
                    "/client/home/shareMiniProgram/", null, true, new BaseResponse(), this, false),ShareMIniProgramEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取公司信息
     */
    public void loadCompanyInfo() {
        // Handled by case 257, which persists the result through saveCompanyInfo and the
        // companySHOW flag before notifying the listener.
        ApiClient.sendRequest(context, new RequestInfo(257,
                "/local/guest/GetGuestCompanyInfo/", null, new BaseResponse(), this, true),CheckCompanyInfo.class);
    }



    /**
     * 上传用户头像
     */
    public void uploadUserHead(Bitmap bitmap,String path) {
        String imgPath;
        String temp;
        // The current millisecond time becomes the file name, so each upload writes a new file.
        temp = String.valueOf(System.currentTimeMillis());

        // The bitmap is written under the external storage root. A null path means the save
        // failed, and the error message at the else branch is shown instead of sending anything.
        imgPath = com.gallalia.zxing.utils.BitmapSaver.saveBitmap(bitmap, Environment.getExternalStorageDirectory().getAbsolutePath(), temp);

        if (imgPath != null) {
            try {
                RequestInfo info= new RequestInfo(17,
                        "/local/Guest/PushUserHead/", new JSONObject().put("img", imgPath)
                        .put("imgType", "JPEG"), new BaseResponse(), this, true);
                // The request skips the cache, and its tag carries the caller's path argument,
                // which is also logged.
                info.ignoreCache=true;
                info.tag=path;
                AppLogger.logError("h5","头像上传主机："+info.tag);
                ApiClient.sendRequest(context,info);
            } catch (Exception e) {
                e.printStackTrace();
                // The bitmap is recycled only when building or sending the request throws; on the
                // normal path the caller keeps the bitmap.
                if(bitmap!=null && !bitmap.isRecycled()){
                    bitmap.recycle();
                }
                System.gc();
            }
        } else {
            DialogHelper.showMessage(context, context
                    .getString(R.string.MSG_ERRORMESSAGE_003));
        }
    }



    /**
     * 加载MGM广告
     */
    public void loadMemberAdvertising() {
        ApiClient.sendRequest(context, new RequestInfo(256,
                "/local/Guest/MemberCenterAdvertising/", null, new BaseResponse(), this, false),MGMAdvertInfo.class);
    }

    /**
     * 加载会员进度
     */
    public void loadMemberProgressCenter() {
        ApiClient.sendRequest(context, new RequestInfo(272,
                "/client/guest/memberCenter/", null, new BaseResponse(), this, true),MemberProgressCenterInfo.class);
    }

    @Override
    public boolean onBeforeRequest(int type) {
        switch (type) {
            case 16:
            case 17:
                if (progressDialog == null) {
                    // Lazily creates the loading dialog when the constructor was given none.
                    progressDialog = DialogHelper.showLoadingRes(context, R.string.MSG_003);
                }
                // The dialog appears only for requests 16 and 17. It is skipped when the activity
                // is finishing, when it is already showing, or while the forceRefresh field is
                // true. loadGuestInfo assigns that field before sendRequest is called.
                if (progressDialog != null && !DialogHelper.isActivityFinishing(context) && !progressDialog.isShowing() && !forceRefresh) {
                    progressDialog.setCanceledOnTouchOutside(false);
                    forceRefresh = false;
                    progressDialog.show();
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int type) {
        if (response.isSuccess()) {
            switch (type) {
                case 16:
                    if (listener != null) {
                        // Cast without an instanceof check; this relies on loadGuestInfo passing a
                        // GuestDetailResponse as the response object.
                        listener.onGuestInfoLoaded((GuestDetailResponse) response);
                    }
                    break;
                case 256:
                    if (listener != null && response.getData() != null && response.getData() instanceof MGMAdvertInfo) {
                        listener.onAdvertLoaded((MGMAdvertInfo) response.getData());
                    }
                    break;
                case 261:
                    // instanceof alone also rejects null data, which makes the explicit null
                    // checks in the other cases redundant.
                    if (response.getData() instanceof WalletNewInfo){
                        if (listener!=null){
                            listener.onWalletLoaded((WalletNewInfo) response.getData(),true);
                        }
                    }
                    break;
                case 17:
                    // Shows the server message and then onUserHeadUploaded; onRequestFinished for
                    // type 17 comes separately from onFinishRequest.
                    DialogHelper.toast(context, response.getMessage());
                    if (listener != null) {
                        listener.onUserHeadUploaded();
                    }
                    break;
                case 262:
                    if (response.isSuccess() && response.getData()!=null
                            && response.getData() instanceof CouponEntity) {//券
                        try {
                            CouponEntity couponAmount = (CouponEntity) response.getData();
                            if (couponAmount != null && listener != null) {
                                // The count becomes a string by concatenation, so a count of 3 is
                                // passed as "3".
                                listener.onCouponAmountLoaded(couponAmount.getCount() + "");
                            }
                        } catch (Exception e) {
                        }
                    }
                    break;
                case 257:
                    // Unexpected or null data ends the case early, so nothing is saved and the
                    // listener is not told.
                    if (!(response.getData() instanceof CheckCompanyInfo)) break;
                    CheckCompanyInfo checkCompanyInfo = (CheckCompanyInfo) response.getData();
                    saveCompanyInfo(checkCompanyInfo.getCompanyState(), checkCompanyInfo.getCompanyInfo(),
                            checkCompanyInfo.getCurrRights(), checkCompanyInfo.getEmpoyeeCompanyEmail());
                    AppPreferences.putBoolean2("companySHOW",checkCompanyInfo.isShowCompany());
                    if (listener != null) {
                        listener.onCompanyInfoLoaded();
                    }
                    break;
                case 263:
                    if(response.getData()!=null && response.getData() instanceof MemberRightInfo){
                        if (listener!=null){
                            listener.onMemberRightsLoaded((MemberRightInfo) response.getData());
                        }
                    }
                    break;
                case 264:
                    if(response.getData()!=null && response.getData() instanceof MemberUpgradeLayerRightInfo){
                        if (listener!=null){
                            listener.onUpgradeLayerLoaded((MemberUpgradeLayerRightInfo) response.getData());
                        }
                    }
                    break;
                case 260:
                    if (response.getData() instanceof ShareMIniProgramEntity){
                        if (listener!=null){
                            listener.onShareInfoLoaded((ShareMIniProgramEntity)response.getData());
                        }
                    }
                    break;
                case 272:
                    if(response.getData()!=null && response.getData() instanceof MemberProgressCenterInfo){
                        if (listener!=null){
                            listener.onProgressCenterLoaded((MemberProgressCenterInfo)response.getData());
                        }
                    }
                    break;
            }
        } else {//如果错误时
            // On a failed reply, types 16 and 17 show the server message and types 260 and 272
            // deliver null to the listener. Every other type is silent.
            switch (type) {
                case 16:
                    ToastUtils.show(context, response.getMessage());
                    break;
                case 17:
                    ToastUtils.show(context, response.getMessage());
                    break;
                case 260:
                    if (listener!=null){
                        listener.onShareInfoLoaded(null);
                    }
                    break;
                case 272:
                    if (listener!=null){
                        listener.onProgressCenterLoaded(null);
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable error, String message, int type) {
        // On a network error, type 17 reports onRequestFinished and types 260 and 272 deliver
        // null, the same as their failed-reply branch. Type 261 is only logged.
        switch (type){
            case 17:
                if (listener!=null){
                    listener.onRequestFinished();
                }
                break;
            case 260:
                if (listener!=null){
                    listener.onShareInfoLoaded(null);
                }
                break;
            case 261:
                AppLogger.logDebug("超时","红包超时");
                break;
            case 272:
                if (listener!=null){
                    listener.onProgressCenterLoaded(null);
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onFinishRequest(int type) {
        // Runs for every type, so whichever request finishes first closes the shared dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        switch (type) {
            case 17:
                if (listener != null) {
                    listener.onRequestFinished();
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int type) {
        // Only the guest-info request reacts to a login change: it shows the message and then
        // calls onAuthChanged.
        switch (type) {
            case 16:
                ToastUtils.show(context, response.getMessage());
                if (listener != null) {
                    listener.onAuthChanged();
                }
                break;
        }
        return false;
    }

    /**
     * 保存公司信息
     */
    private void saveCompanyInfo(int type, UserCompanyInfo info, List<UserCompanyRightModel> rights, String eamil) {
        // The state is always stored. Info, rights and email are set on the entity only when
        // present, and an empty rights list stays unset. The entity is then written as JSON under
        // companyInfo, replacing any earlier value.
        AppPreferences.putInt2("companyState", type);
        CompanyEntity entity = new CompanyEntity();
        if (info != null) {
            entity.setCompanyInfo(info);
        }
        if (rights != null && rights.size() > 0) {
            entity.setCurrRights(rights);
        }
        if (!TextUtils.isEmpty(eamil)) {
            entity.setEmpoyeeCompanyEmail(eamil);
        }
        AppPreferences.putString2("companyInfo", JsonUtils.toGson(entity));
    }
}

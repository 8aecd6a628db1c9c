/*
 * Sends company membership requests through ApiClient: lookup by email suffix, activation and
 * abandonment. Their callbacks become CompanyBindListener calls. Each request carries its own
 * code, and the RequestCallback2 methods switch on that code to pick the listener method and the
 * expected data class. Only activation shows a loading dialog, which is created on first need if
 * none was given, and onFinishRequest dismisses it after any request. setListener must be called
 * before responses arrive, because results that find no listener are dropped.
 */
package com.almenex.profile.mycompany.presenter;

import android.app.Dialog;
import android.content.Context;

import com.almenex.profile.mycompany.model.CompanyBindEntity;
import com.almenex.profile.mycompany.model.UserCompanyInfo;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONObject;

public class CompanyBindPresenter implements RequestCallback2 {

    // 查找商旅信息
    private final int REQUEST_QUERY                = 0x00;
    // 商旅关系绑定
    private final int REQUEST_ACTIVATE             = 0x01;
    // 放弃商旅关系绑定
    private final int REQUEST_ABANDON              = 0x11;

    private Context                           context;
    /**
     * Either passed in or null. onBeforeRequest creates one on the first activation and then keeps
     * reusing it.
     */
    private Dialog progressDialog;
    private CompanyBindPresenter.CompanyBindListener listener;

    public CompanyBindPresenter(Context context, Dialog progressDialog) {
        this.context = context;
        this.progressDialog = progressDialog;
    }

    // 查找商旅信息
    public void queryCompanyByEmail(String email) {
        // Any exception while building or sending is caught silently, so no callback follows.
        try {
            JSONObject json = new JSONObject();
            // The whole string passed as email is sent under the mailSuffix key.
            json.put("mailSuffix", email);

            RequestInfo req = new RequestInfo(REQUEST_QUERY, "/local/CompanyMember/GetCompanyInfoByEmail/", json, new BaseResponse(), this, false);
            ApiClient.sendRequest(context, req, UserCompanyInfo.class);
        } catch (Exception e) {

        }
    }

    // 商旅关系绑定
    public void activatePossibleCustomer(String companyName, String companyEmail, String companyMemberId, String certificate, String basicLevel) {
        try {
            JSONObject json = new JSONObject();
            json.put("companyName", companyName);
            json.put("companyMemberId", companyMemberId);
            json.put("companyMail", companyEmail);
            // certificate goes out as iDNo and basicLevel as memberlevel. hasRefresh is 0 here,
            // while CompanyMemberPresenter sends 1 to the same endpoint.
            json.put("iDNo", certificate);
            json.put("memberlevel", basicLevel);
            json.put("hasRefresh", "0");

            RequestInfo req = new RequestInfo(REQUEST_ACTIVATE, "/local/CompanyMember/ActivatePossibleCustomer/", json, new BaseResponse(), this, true);
            ApiClient.sendRequest(context, req, CompanyBindEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 放弃商旅关系绑定
    public void abandonPossibleCustomer(String companyMemberId) {
        try {
            JSONObject json = new JSONObject();
            json.put("companyMemberId", companyMemberId);

            RequestInfo req = new RequestInfo(REQUEST_ABANDON, "/local/CompanyMember/AbandonPossibleCustomer/", json, new BaseResponse(), this, true);
            ApiClient.sendRequest(context, req, CompanyBindEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBeforeRequest(int requestCode) {
        int requestId = requestCode;

        switch (requestId) {
            case REQUEST_ACTIVATE:
                if (progressDialog == null) {
                    // Created lazily and made not cancelable by touching outside. It is shown only
                    // when the host is not finishing and it is not already showing, so it is never
                    // shown twice.
                    progressDialog = DialogHelper.showLoadingRes(context, R.string.MSG_003);
                    progressDialog.setCanceledOnTouchOutside(false);
                }
                if (!DialogHelper.isActivityFinishing(context) && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int requestCode) {
        int requestId = requestCode;

        // A response with isSuccess false reports only for activation, using the
        // MSG_ERRORMESSAGE_003 text. Failed lookups and abandonments produce no callback.
        if (response.isSuccess()) {
            switch (requestId) {
                case REQUEST_QUERY:
                    // Data is forwarded only when a listener is set and the payload is non-null
                    // and of the class named in the request. Otherwise the result is dropped.
                    if (null != listener && null != response.getData() && response.getData() instanceof UserCompanyInfo) {
                        listener.onCompanyFound((UserCompanyInfo) response.getData());
                    }
                    break;

                case REQUEST_ACTIVATE:
                    if (null != listener && null != response.getData() && response.getData() instanceof CompanyBindEntity) {
                        listener.onActivated((CompanyBindEntity) response.getData());
                    }
                    break;

                case REQUEST_ABANDON:
                    if (null != listener && null != response.getData() && response.getData() instanceof CompanyBindEntity) {
                        listener.onAbandoned((CompanyBindEntity) response.getData());
                    }
                    break;

                default:
                    break;
            }
        } else {
            switch (requestId) {
                case REQUEST_ACTIVATE:
                    if (null != listener) {
                        listener.onError(context.getString(R.string.MSG_ERRORMESSAGE_003));
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable error, String content, int requestCode) {
        // Transport errors produce no listener call for any request.
        return false;
    }

    @Override
    public boolean onFinishRequest(int requestCode) {
        // This runs after every request, so the dialog shown for activation closes whether the
        // call succeeded or not. For the other requests it only closes a dialog that is already
        // showing.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int requestCode) {
        return false;
    }

    public void setListener(CompanyBindPresenter.CompanyBindListener listener) {
        this.listener = listener;
    }

    public interface CompanyBindListener {
        void onCompanyFound(UserCompanyInfo info);

        void onActivated(CompanyBindEntity info);

        void onAbandoned(CompanyBindEntity info);

        void onError(String message);
    }
}

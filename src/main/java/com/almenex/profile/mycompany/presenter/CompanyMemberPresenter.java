/*
 * Sends company member requests through ApiClient: detail load, activation and deactivation.
 * Successful results go to a CompanyMemberListener. Request codes tie each response to its
 * listener method and the data class expected for it. No progress UI is managed here, and failed
 * or errored responses reach no listener. Set the listener before sending, because results that
 * arrive without one are dropped.
 */
package com.almenex.profile.mycompany.presenter;

import android.content.Context;

import com.almenex.profile.mycompany.model.CompanyBindEntity;
import com.almenex.profile.mycompany.model.UserCompanyDetailInfo;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONObject;

public class CompanyMemberPresenter implements RequestCallback2 {

    // 获取商旅详情
    private final int REQUEST_DETAIL             = 0x00;
    // 商旅关系绑定
    private final int REQUEST_ACTIVATE           = 0x01;
    // 解除商旅关系绑定
    private final int REQUEST_DEACTIVATE         = 0x10;

    private Context                           context;
    private CompanyMemberPresenter.CompanyMemberListener listener;

    public CompanyMemberPresenter(Context context) {
        this.context = context;
    }

    // 商旅关系绑定
    public void activateCompanyMember(String companyName, String companyEmail, String companyMemberId, String certificate, String memberLevel) {
        try {
            JSONObject json = new JSONObject();
            json.put("companyName", companyName);
            json.put("companyMemberId", companyMemberId);
            json.put("companyMail", companyEmail);
            json.put("iDNo", certificate);
            json.put("memberlevel", memberLevel);
            // hasRefresh is 1 here, while CompanyBindPresenter sends 0 to the same endpoint; the
            // other keys match.
            json.put("hasRefresh", "1");

            RequestInfo req = new RequestInfo(REQUEST_ACTIVATE, "/local/CompanyMember/ActivatePossibleCustomer/", json, new BaseResponse(), this, true);
            ApiClient.sendRequest(context, req, CompanyBindEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取商旅详情
    public void loadCompanyDetail() {
        // Sent with a null body, unlike the other two requests.
        RequestInfo req = new RequestInfo(REQUEST_DETAIL, "/local/CompanyMember/GetCompanyMemberDetail/", null, new BaseResponse(), this, true);
        ApiClient.sendRequest(context, req, UserCompanyDetailInfo.class);
    }

    // 解除商旅关系
    public void deactivateCompanyRelation(String companyId) {
        // Exceptions while building or sending are swallowed, so no callback follows.
        try {
            JSONObject json = new JSONObject();
            json.put("companyMemberId", companyId);

            RequestInfo req = new RequestInfo(REQUEST_DEACTIVATE, "/local/CompanyMember/DeactivateCompanyRelation/", json, new BaseResponse(), this, true);
            ApiClient.sendRequest(context, req, CompanyBindEntity.class);
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onBeforeRequest(int requestCode) {
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int requestCode) {
        int requestId = requestCode;

        // Non-success responses fall through with no callback.
        if (response.isSuccess()) {
            switch (requestId) {
                case REQUEST_DETAIL:
                    // Each branch forwards only when a listener exists and the data is non-null
                    // and of the expected class.
                    if (null != listener && null != response.getData() && response.getData() instanceof UserCompanyDetailInfo) {
                        listener.onDetailLoaded((UserCompanyDetailInfo) response.getData());
                    }
                    break;

                case REQUEST_ACTIVATE:
                    if (null != listener && null != response.getData() && response.getData() instanceof CompanyBindEntity) {
                        listener.onActivated((CompanyBindEntity) response.getData());
                    }
                    break;

                case REQUEST_DEACTIVATE:
                    if (null != listener && null != response.getData() && response.getData() instanceof CompanyBindEntity) {
                        listener.onDeactivated((CompanyBindEntity) response.getData());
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
        return false;
    }

    @Override
    public boolean onFinishRequest(int requestCode) {
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int requestCode) {
        return false;
    }


    public void setListener(CompanyMemberPresenter.CompanyMemberListener listener) {
        this.listener = listener;
    }

    public interface CompanyMemberListener {
        void onActivated(CompanyBindEntity info);

        void onDetailLoaded(UserCompanyDetailInfo info);

        void onDeactivated(CompanyBindEntity info);
    }
}

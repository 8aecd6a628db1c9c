/*
 * Runs the main screen's server requests and turns their results into MainView calls. Each request
 * method sends a RequestInfo with a numeric action code and this object as the callback; the accid
 * request uses the static scenarioCallback instead. onResponseSuccess, onResponseError and
 * onFinishRequest then switch on that code. Several requests chain: after the privacy popup
 * passes, proceedAfterPrivacy may request the index alert (action 7). When that alert was already
 * seen, fails or errors, requestCommentForm (action 4) follows, gated by the busy flag, login
 * state and isHomePopDue.
 */
package com.almenex.main;

import android.content.Context;
import android.content.Intent;

import com.almenex.customview.PrivacyPopup;
import com.almenex.home.entity.HomeDataObj;
import com.almenex.home.model.NewUserGuideObj;
import com.almenex.main.model.MemberNotLoginEntity;
import com.almenex.main.model.RegisterAwakenInfo;
import com.almenex.profile.comment.model.CommentFormRes;
import com.almenex.profile.model.CheckIdentityComfirmed;
import com.almenex.utils.AppLogger;
import com.almenex.utils.AlmenexUtils;
import com.almenex.utils.PrefKeys;
import com.vellavan.account.AccountHelper;
import com.vellavan.model.Chat163ScenarioAccIdResp;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.MyApplication;
import com.gallalia.auth.OAuthApiFactory;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.GuestInfoResponse;
import com.gallalia.entity.GuestInfo;
import com.gallalia.jpush.PushTokenRegistrar;
import com.norsabex.business.MessageManager;
import com.gallalia.R;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MainPresenter implements RequestCallback2 {
    /**
     * Action code of the third-party login; its success is delivered to the view as
     * onAutoLoginResult.
     */
    private final int loginCode = 1;
    /**
     * Action code of tryAutoLogin. The success handler does not dispatch it to the view; only the
     * log step at its end matches it.
     */
    private final int autoLoginCode = 2;
    /**
     * Shared by all instances and holds no state. For action 3 it returns true only when the
     * response data is null, and false otherwise.
     */
    public static RequestCallback2 scenarioCallback = new RequestCallback2() {
        @Override
        public boolean onBeforeRequest(int action) {
            return false;
        }

        @Override
        public boolean onResponseSuccess(BaseResponse response, int action) {
            switch (action){
                case 3:
                    Chat163ScenarioAccIdResp resp = (Chat163ScenarioAccIdResp) response.getData();
                    if(resp == null){
                        return true;
                    }
                    break;
            }
            return false;
        }

        @Override
        public boolean onResponseError(Throwable error, String strMsg, int action) {
            return false;
        }

        @Override
        public boolean onFinishRequest(int action) {
            return false;
        }

        @Override
        public boolean onResponseAuthChange(BaseResponse response, int action) {
            return false;
        }
    };
    private Context context;
    /**
     * Public flag this class only reads: while it is true, requestCommentForm sends nothing.
     */
    public boolean busy;
    /**
     * May be null; each view call below is guarded.
     */
    private MainView view;

    public MainPresenter(Context context, MainView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 未登录时请求唤醒弹窗信息
     */
    public void requestRegisterAwaken(){
        // Only users who are not logged in get the awaken request, and its result arrives as
        // action 9.
        if(!DisplayUtils.isLoggedIn()){
            ApiClient.sendRequest(context,new RequestInfo(9,"/client/app/registerAwaken/",null,true,new BaseResponse(),this,false), RegisterAwakenInfo.class);
        }
    }

    /**
     * 身份核实
     */
    public void requestIdentityCheck() {
        try {
            RequestInfo info = new RequestInfo(5, "/local/guest/CheckIdentityComfirmed/", null, true,
                    new BaseResponse(), this, true);
            ApiClient.sendRequest(context, info, CheckIdentityComfirmed.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 自动登陆
     */
    public void tryAutoLogin() {
        // Auto-login needs both the AUTO_LOGIN preference and a stored guest instance; without
        // either, nothing is sent.
        boolean bAutoLogin = AppPreferences.getBoolean2("AUTO_LOGIN", false);
        if (bAutoLogin) {
            try {
                GuestInfo customer = GuestInfo.GetInstance();
                if (customer != null) {
                    ApiClient.sendRequest(context, new RequestInfo(autoLoginCode,
                            "/client/guest/AutoLogin/", null, true, new GuestInfoResponse(),
                            this, false, false));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 请求云信场景账号(accid)
     */
    public static void requestScenarioAccid(Context context) {
        // Static so it can run without a presenter; a null context or a logged-out user sends
        // nothing.
        if (context != null && DisplayUtils.isLoggedIn()) {
            JSONObject jsonObject = null;
            try {
                // relogin is read from preferences and defaults to the string "0" when it was
                // never stored.
                jsonObject = new JSONObject().put("relogin", AppPreferences.getString2("imhz_relogin", "0"));
                ApiClient.sendRequest(context, new RequestInfo(3, "/local/Scenario/GetAccid/",
                        jsonObject, true, new BaseResponse(), scenarioCallback, true),
                        Chat163ScenarioAccIdResp.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 启动推送
     */
    public void startPushService() {
        // The push client is initialised with the application context, plus the id and key from
        // string resources, before the token registrar runs.
        new MessageManager(context.getApplicationContext()).init(context.getString(R.string.push_app_id),
                context.getString(R.string.push_key), false);
        PushTokenRegistrar pushTokenRegistrar = new PushTokenRegistrar(context);
        pushTokenRegistrar.handleResponse((Intent) null);
    }
    /**
     * 第三方登陆
     */
    public void loginByThirdParty(String uid, String authCode, OAuthApiFactory.ThirdPartyType type) {
        try {
            // registerTAG is cleared before every third-party login attempt, whether or not the
            // request later succeeds.
            AppPreferences.putBoolean2("registerTAG", false);
            // type is sent in its toString() form; a null type throws here, and the exception is
            // only printed.
            JSONObject json = new JSONObject().put("uid", uid).put("type", type.toString()).put("auth_Code", authCode);
            RequestInfo info = new RequestInfo(loginCode, "/client/guest/LoginByThirdParty/", json, new GuestInfoResponse(), this);
            ApiClient.sendRequest(context, info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出隐私声明
     */
    public void showPrivacyPopup(){
        // The static flag blocks a second popup while one is open. Only onPrivacyPassed resets it
        // in this class, so after onPrivacyClosed, later calls show nothing.
        if(!MainActivity.privacyPopupShowing){
            MainActivity.privacyPopupShowing = true;
            PrivacyPopup privacyPopup = new PrivacyPopup(MyApplication.getInstance().getTopActivity(),
                    0,
                    new PrivacyPopup.PrivacyCallback() {
                @Override
                public void onPrivacyPassed() {
                    MainActivity.privacyPopupShowing = false;
                    proceedAfterPrivacy();
                }

                @Override
                public void onPrivacyClosed() {

                }
            });
            privacyPopup.checkPrivacy();
        }
    }

    /**
     * 唤醒未登录福享限定
     */
    public void requestMemberCenter(){
        try {
            JSONObject json = new JSONObject();
            // Sent with an empty JSON body; success arrives as action 8.
            ApiClient.sendRequest(context, new RequestInfo(8,
                    "/client/guest/notLoginMemberCenter/", json,true, new BaseResponse(), this), MemberNotLoginEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐私说明后进行相关操作
     */
    public void proceedAfterPrivacy(){
        // A logged-in user at level 0 is asked to log in instead. Everyone else goes on to the
        // index alert, which itself sends only for logged-in users, so a guest gets neither.
        if (DisplayUtils.isLoggedIn() && AlmenexUtils.getLevel()==0) {
            if (view != null) {
                view.onLoginRequired();
            }
        } else {
            requestAppIndexAlert();
        }
    }

    /**
     * 请求首页弹窗
     */
    public void requestAppIndexAlert(){
        if(DisplayUtils.isLoggedIn()){
            // Action 7; its result decides between the new-user guide and the comment form.
            ApiClient.sendRequest(context, new RequestInfo(7, "/local/app/GetAppIndexAlertV2/", null, true, new BaseResponse(),
                    this, true), NewUserGuideObj.class);
        }
    }

    /**
     * 请求客户评价
     */
    private void requestCommentForm(){
        // All three gates must pass: not busy, logged in, and no home popup yet today. Otherwise
        // no comment form is requested and the view hears nothing.
        if (!busy && DisplayUtils.isLoggedIn() && isHomePopDue()) {
            try {
                JSONObject js = new JSONObject();
                js.put("source", "1");
                RequestInfo info = new RequestInfo(4, "/local/Comment/GetCommentForm/", js, true,
                        new BaseResponse(), this, true);
                ApiClient.sendRequest(context, info, CommentFormRes.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static interface MainView {
        void onLoginRequired();

        void onAutoLoginResult(GuestInfoResponse response);

        void onIdentityChecked(CheckIdentityComfirmed info);

        void onRequestFinished();

        void onCommentFormError();

        void onCommentForm(CommentFormRes form);

        void onHomeData(HomeDataObj obj);

        void onHomeDataFinished(boolean comment);

        void onMemberNotLogin();

        void onNewUserGuide(NewUserGuideObj obj);

        void onRegisterAwaken(RegisterAwakenInfo info);
    }

    /**
     * 上次首页弹窗不是今天(或从未弹过)时返回 true
     */
    public boolean isHomePopDue() {

        long time_legth = System.currentTimeMillis();
        long last_time_length = AppPreferences.getLong2("HomePopLastTime", 0);

        // Whole days elapsed, truncated: a 30-hour gap gives 1 and a 20-hour gap gives 0.
        long cur_time_length = (time_legth - last_time_length) / (1000 * 60 * 60* 24);

        // A popup never shown, or a gap of at least one full day in either direction, is due at
        // once; only a gap under a day needs the calendar check.
        if (last_time_length <= 0
                || cur_time_length != 0) {
            return true;
        }

        Calendar calenda_last = Calendar.getInstance();
        calenda_last.setTimeInMillis(last_time_length);
        Calendar calenda_now = Calendar.getInstance();

        // A gap under a day can still cross midnight. With the last popup at 23:00 and now at
        // 08:00 the next day, the quotient above is 0 but the dates differ, so the popup is due.
        if (!(calenda_last.get(calenda_last.YEAR) == calenda_now
                .get(calenda_now.YEAR)
                && calenda_last.get(calenda_last.MONTH) == calenda_now
                .get(calenda_now.MONTH) && calenda_last.get(calenda_last.DATE) == calenda_now
                .get(calenda_now.DATE))) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onBeforeRequest(int action) {
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int action) {
        // Success and failure are dispatched separately, and a failed response acts only for
        // actions 4 and 7.
        if (response.isSuccess()) {
            switch (action) {
                case loginCode :
                    if (view != null) {
                        view.onAutoLoginResult((GuestInfoResponse) response);
                    }
                    break;
                case 4 :
                    // The instanceof check also filters out null data, so an empty form body
                    // produces no view call.
                    if (view != null && response.getData() instanceof CommentFormRes) {
                        view.onCommentForm((CommentFormRes) response.getData());
                    }
                    break;
                case 5:
                    if (view != null) {
                        // Cast without a type check, so null data reaches the view as null.
                        view.onIdentityChecked((CheckIdentityComfirmed) response.getData());
                    }
                    break;
                case 6 :
                    if (view != null && response.getData() instanceof HomeDataObj) {
                        view.onHomeData((HomeDataObj) response.getData());
                    }
                    break;
                case 7:
                    //最新首页弹窗
                    if(view != null && response.getData() instanceof NewUserGuideObj){
                        NewUserGuideObj obj = (NewUserGuideObj) response.getData();
                        // The seen tag is kept per user id, and the guide shows only when the
                        // server's GuestTag differs from the stored one.
                        int newPopTag = AppPreferences.getInt2("newUserGuidePopTag"+DisplayUtils.getUserId(),0);
                        if(obj != null && newPopTag != obj.GuestTag){
                            view.onNewUserGuide(obj);
                        }else{
                            // When the guide is not shown, the comment form is tried instead, so
                            // at most one of these two popups starts from this response.
                            requestCommentForm();
                        }
                    }else{
                        requestCommentForm();
                    }
                    break;
                case 8:
                    //notLoginMemberCenter新用户福享限定
                    if(response.getData() instanceof MemberNotLoginEntity){
                        // The raw object string, not the parsed entity, is stored under the
                        // not-logged-in member key before the view is told.
                        AppPreferences.putString2(PrefKeys.notLoginMemberKey,response.getObjString());
                        if(view != null){
                            view.onMemberNotLogin();
                        }
                    }
                    break;
                case 9:
                    // 唤醒弹窗
                    if(response.getData() instanceof RegisterAwakenInfo && view != null){
                        view.onRegisterAwaken((RegisterAwakenInfo) response.getData());
                    }
                    break;
            }
        } else {
            switch (action) {
                case 4:
                    if (view != null) {
                        view.onCommentFormError();
                    }
                    break;
                case 7:
                    requestCommentForm();
                    break;
            }
        }

        // Runs for action 2 whether or not the response succeeded, logging the current account.
        if (action == 2) {
            AppLogger.logError("mainActivityPresenter","account="+ AccountHelper.getAccount());
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable error, String strMsg, int action) {
        // An error on the index alert falls back to the comment form, just as a failed response
        // does.
        if(action == 7){
            requestCommentForm();
        }
        // These cases repeat onFinishRequest's dispatch, so the view also hears of completion for
        // actions 4 and 6 on an error.
        switch (action) {
            case 4:
                if (view != null) {
                    view.onRequestFinished();
                }
                break;
            case 6 :
                if (view != null) {
                    view.onHomeDataFinished(true);
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int action) {
        return false;
    }

    @Override
    public boolean onFinishRequest(int action) {
        switch (action) {
            case 4:
                if (view != null) {
                    view.onRequestFinished();
                }
                break;
            case 6 :
                if (view != null) {
                    view.onHomeDataFinished(true);
                }
                break;
        }
        return false;
    }

    public void requestHomeData(Context context, String lastTime) {
        try {
            JSONObject js = new JSONObject();
            js.put("width", DisplayUtils.getScreenWidth(context));
            js.put("height", DisplayUtils.getScreenHeight(context));

            // A null lastTime is sent as an empty version string.
            js.put("version", lastTime == null ? "" : lastTime);

            // Action 6: its data reaches onHomeData, and completion reaches
            // onHomeDataFinished(true).
            RequestInfo info = new RequestInfo(6, "/local/app/GetApp74IndexData/", js,
                    true, new BaseResponse(), this, false);
            ApiClient.sendRequest(context, info, HomeDataObj.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}

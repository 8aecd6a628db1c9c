/*
 * Shows QQ and WeChat login buttons and turns a successful authorization from either app into a
 * third-party login request on ThirdPartyLoginPresenter. For QQ, a click builds a new Tencent
 * client and listener; an auth success sends the uid from OAuthStore to the presenter. For WeChat,
 * a click opens WXEntryActivity, and the result comes back as a broadcast that the receiver
 * registered in attachActivity forwards to the presenter. The presenter reports back through
 * onSuccess, which tells the ThirdPlatformListener either that login succeeded or that binding is
 * needed. attachActivity must run before any click, because both flows use the stored activity;
 * onDestory undoes its registration.
 */
package com.gallalia.login.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.almenex.common.TalkingDataTracker;
import com.almenex.utils.AppLogger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.UI.fragment.My.OnWxResponsereceiver;
import com.gallalia.auth.OAuthApiFactory;
import com.gallalia.auth.OAuthListeners;
import com.gallalia.auth.OAuthStore;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.entity.WeixinUserInfo;
import com.gallalia.login.presenter.ThirdPartyLoginPresenter;
import com.gallalia.wxapi.WXEntryActivity;

public class ThridPlatformView extends LinearLayout implements View.OnClickListener, ThirdPartyLoginPresenter.ThirdPartyCallback {

    /**
     * Built and registered in attachActivity and kept so that onDestory can unregister the same
     * instance.
     */
    private OnWxResponsereceiver wxReceiver;
    /**
     * Sent as the event id of every analytics event here and passed to WXEntryActivity as
     * "pageNum"; "101" unless setPageNumStr changes it.
     */
    private String pageNumStr = "101";
    /**
     * Created once in init; onSuccess reads its thirdPartyType, uid and authCode fields back when
     * binding is required.
     */
    private ThirdPartyLoginPresenter platformPersenter;
    private LinearLayout layoutThridParty;
    private IUiListener tencentListener;
    private ThirdPlatformListener listener;
    /**
     * Replaced with a new client on every QQ click.
     */
    private Tencent mTencent;
    private Context context;
    private View view;
    /**
     * Stays null until attachActivity is called.
     */
    private FragmentActivity activity;

    //创建微信帐号需要密码
    private boolean isPwd = false;

    public ThridPlatformView(Context context) {
        super(context);
        init(context);

    }

    public ThridPlatformView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ThridPlatformView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflation has to come first, because initView and initListener look up children of the
     * inflated layout.
     */
    private void init(Context context) {
        this.context = context;
        view = inflate(context, R.layout.layout_thridplatformview, this);
        initView();
        initData();
        initListener();
    }


    /**
     * 绑定Activity，并注册接收微信登录结果的广播
     */
    public void attachActivity(FragmentActivity activity) {
        this.activity = activity;
        wxReceiver = new OnWxResponsereceiver(new OnWxResponsereceiver.WxLoginCallback() {
            @Override
            public void onResult(int errCode, WeixinUserInfo weixinUserInfo) {
                AppLogger.logDebug("微信登陆", "登陆");
                // Only errCode 0 with a non-empty openid counts as success; any other result is
                // only recorded as "no" for analytics and the listener is not told.
                if (errCode == 0 && weixinUserInfo != null && !TextUtils.isEmpty(weixinUserInfo.openid)) {
                    //微信登录成功的统计
                    TalkingDataTracker.trackEventWithLabel(context, pageNumStr, "662", "yes");
                    platformPersenter.loginThirdParty(OAuthApiFactory.ThirdPartyType.Weixin, weixinUserInfo.openid, weixinUserInfo.unionid);
                } else {
                    //微信登录失败的统计
                    TalkingDataTracker.trackEventWithLabel(context, pageNumStr, "662", "no");
                }
            }
        });
        IntentFilter intent = new IntentFilter();
        intent.addAction(OnWxResponsereceiver.ACTION_WX_RESPONSE);
        // Calling attachActivity again registers a second receiver and overwrites the field, so
        // onDestory can only unregister the latest one.
        this.activity.registerReceiver(wxReceiver, intent);
    }

    private void initView() {
        layoutThridParty = (LinearLayout) view.findViewById(R.id.layoutThridParty_bottom);
    }

    private void initData() {
        platformPersenter = new ThirdPartyLoginPresenter(context, this);
    }

    private void initListener() {
        view.findViewById(R.id.btnQQ).setOnClickListener(this);
        view.findViewById(R.id.btnWeixin).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnQQ:
                if (DisplayUtils.isFastDoubleClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onQqLoginStart();
                }
                mTencent = OAuthApiFactory.createTencent(activity);
                tencentListener = new OAuthListeners.QqAuthListener(new OAuthListeners.AuthCallback() {
                    @Override
                    public void onAuthSuccess() {
                        //QQ登录成功的统计
                        TalkingDataTracker.trackEventWithLabel(context, pageNumStr, "661", "yes");
                        // Passes the uid that OAuthStore returns for index 2 and no union id.
                        platformPersenter.loginThirdParty(OAuthApiFactory.ThirdPartyType.QQ,OAuthStore.getUid(activity,2), null);

                    }

                    @Override
                    public void onAuthFailed() {
                        //QQ登录失败的统计
                        TalkingDataTracker.trackEventWithLabel(context, pageNumStr, "661", "no");
                    }
                }, activity);
                mTencent.login(activity, "all", tencentListener);
                break;

            case R.id.btnWeixin:
                if (DisplayUtils.isFastDoubleClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onWeixinLoginStart();
                }
                // When WeChat is missing only a toast appears, although onWeixinLoginStart has
                // already been sent.
                if (OAuthApiFactory.isWeixinInstalled((Context) activity)) {
                    Intent intent1 = new Intent(activity, WXEntryActivity.class);
                    // The isPWD extra carries the latest value set through refreshPWD.
                    intent1.putExtra("isRequest", true);
                    intent1.putExtra("pageNum", pageNumStr);
                    intent1.putExtra("isPWD", isPwd);
                    activity.startActivity(intent1);
                } else {
                    ToastUtils.showRes(activity, R.string.str_446);
                }
                break;
        }
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // Null or unsuccessful responses are ignored; every successful one clears the preference
        // before the result code is checked.
        if (response != null && response.isSuccess()) {
            //不再显示红包说明
            AppPreferences.putBoolean2("should_show_redbag_desc", false);
            if (response.getResultCode() == 0) {
                if (listener != null) {
                    listener.onLoginSuccess();
                }
            } else if (response.getResultCode() == 40001 || response.getResultCode() == 40002 || response.getResultCode() == 40003) {
                if (listener != null) {
                    // Fills the openId and unionId parameters with the presenter's stored uid and
                    // authCode.
                    listener.onBindRequired(-1, platformPersenter.thirdPartyType, platformPersenter.uid, platformPersenter.authCode);
                }
            }
        }
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public ThridPlatformView setListener(ThirdPlatformListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Takes effect on the next WeChat click, which reads the field into the isPWD extra.
     */
    public void refreshPWD(boolean isPwd) {
        this.isPwd = isPwd;
    }

    public interface ThirdPlatformListener {
        void onQqLoginStart();

        void onWeixinLoginStart();

        void onBindRequired(int id, OAuthApiFactory.ThirdPartyType type, String openId, String unionId);

        void onLoginSuccess();
    }

    public void onDestory() {
        try {
            // Exceptions from unregisterReceiver, such as a second call after the receiver is
            // already gone, are printed and swallowed.
            if (wxReceiver != null && activity != null) {
                activity.unregisterReceiver(wxReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPageNumStr(String pageNumStr) {
        this.pageNumStr = pageNumStr;
    }
}

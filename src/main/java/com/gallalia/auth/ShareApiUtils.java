/*
 * Shares one piece of content (title, text, link, picture, and optional hotel or mini-program
 * details) to Sina Weibo, QQ Zone, WeChat chat or timeline, SMS or email. A share starts from a
 * bottom popup of platform buttons or from a numeric platform code. Callers first hand over the
 * activity and content with setShareData, then call showSharePopup, showWalletPopup or
 * sharePlatform, which route through onPlatformSelected or dispatchShare to one per-platform
 * method. WeChat shares are asynchronous: ShareImageThread loads and compresses a thumbnail with
 * Glide and posts it to ShareHandler, which calls one of the two onAuthResult methods to build and
 * send the request. WeChat (onResp) and QQ Zone results go to a static ShareListener that every
 * instance shares.
 */
package com.gallalia.auth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.almenex.hzshare.WBShareActivity;
import com.almenex.model.ShareWXMiniProgramInfo;
import com.almenex.utils.AppLogger;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.ImageCache;
import com.gallalia.Common.MyApplication;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.auth.callback.AuthCallback;
import com.gallalia.entity.HotelInfo;
import com.gallalia.widget.MyPopupWindow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements IWXAPIEventHandler so WeChat's replies arrive in onReq/onResp. Implements
 * AuthCallback so ShareHandler can hand back the compressed thumbnail through either onAuthResult
 * overload.
 */
public class ShareApiUtils implements IWXAPIEventHandler, AuthCallback {

    /**
     * Created lazily by the WeChat share methods before they start the thumbnail thread, so it is
     * already set when an onAuthResult method later calls sendReq.
     */
    private IWXAPI wxApi;
    private ShareContent shareContent;
    /**
     * Static, so setting it through any instance replaces it for all of them; onResp clears it
     * again after every WeChat reply.
     */
    private static ShareListener shareCallback;
    private Tencent tencentApi;
    private MyPopupWindow walletPopup;
    private int popupMode;
    private SsoHandler ssoHandler;
    private Activity activity;
    private MyPopupWindow platformPopup;
    private View emailButton;
    public ShareHandler shareHandler;
    /**
     * Holds the id of the last clicked popup button, so Glide callbacks that finish later can
     * still route to the platform the user picked.
     */
    int clickedId;
    private String sourceName;
    private String sourceTag;
    private SimpleCallback closeListener;

    public void setCloseListener(SimpleCallback closeListener) {
        this.closeListener = closeListener;
    }

    public static ShareListener getShareCallback() {
        return shareCallback;
    }

    public void resetShareCallback(ShareListener shareCallback) {
        ShareApiUtils.shareCallback = shareCallback;
        if (emailButton != null)
            emailButton.setVisibility(View.INVISIBLE);
    }

    public void setShareCallback(ShareListener shareCallback) {
        ShareApiUtils.shareCallback = shareCallback;
    }

    /**
     * Must be called before any popup or share method, because all of them read activity and
     * shareContent. Returns this so it can be chained with a show call.
     */
    public ShareApiUtils setShareData(Activity act, ShareContent s, String srcName, String srcTag) {
        activity = act;
        shareContent = s;
        sourceName = srcName;
        sourceTag = srcTag;
        return this;
    }

    boolean wxPending = false;

    /**
     * A null anchor view does nothing. The popup and its listener are built on the first call
     * only; later calls just show it again, and each click reads whatever shareContent holds at
     * that moment.
     */
    public void showSharePopup(View v) {
        if (v != null) {
            // 加载分享弹出菜单
            if (platformPopup == null) {
                View.OnClickListener pcl = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicks are ignored on disabled buttons or before any content has been
                        // set.
                        if (shareContent == null || !view.isEnabled()) {
                            return;
                        }
                        clickedId = view.getId();
                        // Weibo and WeChat chat skip the picture preload: openSinaShare clears
                        // sharePic anyway, and the WeChat paths load their own thumbnail from a
                        // URL. QQ Zone, timeline, SMS and email go through loadPictureThenShare,
                        // which lets email attach the bitmap.
                        if(clickedId==R.id.sina_btn){
                            onPlatformSelected(view.getId());
                        }else if(clickedId==R.id.weixin_btn){
                            onPlatformSelected(view.getId());
                        }else{
                            loadPictureThenShare();//直接分享
                        }
                        // The popup closes right after dispatch; a picture load already started
                        // still finishes and shares afterwards.
                        platformPopup.dismiss();
                    }
                };

                platformPopup = new MyPopupWindow(activity, R.layout.select_share_platform_pop, true, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The email button is made visible when the popup is built; resetShareCallback
                // hides it again.
                emailButton = platformPopup.findViewById(R.id.email_btn);
                emailButton.setVisibility(View.VISIBLE);
                platformPopup.setClickListener(R.id.sina_btn, pcl);// 新浪
                platformPopup.setClickListener(R.id.qzone_btn, pcl);// qq
                platformPopup.setClickListener(R.id.weixin_btn, pcl);// weixin
                platformPopup.setClickListener(R.id.pyq_btn, pcl);// weixin
                platformPopup.setClickListener(R.id.sns_btn, pcl);// sms
                platformPopup.setClickListener(R.id.email_btn, pcl);// email
            }
            platformPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Loads the picture only when there is a URL and no bitmap yet. On success the bitmap is kept
     * on shareContent, so later shares reuse it. On failure the share still goes ahead without it,
     * because both callbacks end in onPlatformSelected(clickedId).
     */
    private void loadPictureThenShare() {
        if (shareContent != null && shareContent.sharePic == null && shareContent.picUrl != null) {
            Glide.with(activity)
                    .load(shareContent.picUrl)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            shareContent.sharePic = resource;
                            onPlatformSelected(clickedId);
                        }
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            onPlatformSelected(clickedId);
                        }
                    });
        } else {
            onPlatformSelected(clickedId);
        }
    }

    /**
     * 显示微信钱包支付分享
     */
    public void showWalletPopup(View v) {
        // Offers only the two WeChat buttons and is built once. Unlike the main popup, it preloads
        // whenever sharePic is null and reads shareContent without a null check, so setShareData
        // must already have supplied content.
        if (walletPopup == null) {
            // 加载分享弹出菜单
            View.OnClickListener pcl = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!view.isEnabled()) {
                        return;
                    }

                    if (shareContent.sharePic == null) {
                        // clickedId is saved only on the load path, because the Glide callbacks
                        // run later; the direct path uses the view id at once.
                        clickedId = view.getId();
                        Glide.with(activity)
                                .load(shareContent.picUrl)
                                .asBitmap()
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        shareContent.sharePic = resource;
                                        onPlatformSelected(clickedId);
                                    }

                                    @Override
                                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                        super.onLoadFailed(e, errorDrawable);
                                        onPlatformSelected(clickedId);
                                    }
                                });
                    } else {
                        onPlatformSelected(view.getId());
                    }
                    walletPopup.dismiss();
                }
            };

            popupMode = 2; // 微信钱包模式
            walletPopup = new MyPopupWindow(activity, R.layout.select_share_wallet_platform_pop);
            walletPopup.setClickListener(R.id.weixin_btn, pcl);// weixin
            walletPopup.setClickListener(R.id.pyq_btn, pcl);// weixin
        }
        walletPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 设置展示的分享平台
     */
    public void setPlatformCodes(String... codes) {
        // Copies the varargs into a list. For example, setPlatformCodes("3", "4") leaves only the
        // WeChat chat and timeline buttons visible.
        List<String> pcodes = new ArrayList<String>();
        for (int i = 0; i < codes.length; i++) {
            pcodes.add(codes[i]);
        }
        applyPlatformVisibility(pcodes);
    }

    /**
     * 设置展示的分享平台
     */
    public void applyPlatformVisibility(List<String> platformCodes) {
        // A null or empty list returns early and leaves the buttons as they were, rather than
        // hiding them all. This method needs platformPopup, which only showSharePopup creates, so
        // showSharePopup must run first.
        if (platformCodes == null || platformCodes.size() == 0) {
            return;
        }

        // 按钮显示/隐藏
        for (int i = 0; i < 6; i++) {
            // Every button is hidden first, so only the codes in the list end up visible.
            platformPopup.findViewById(R.id.sina_btn).setVisibility(View.GONE);// sina
            platformPopup.findViewById(R.id.qzone_btn).setVisibility(View.GONE);// qq
            platformPopup.findViewById(R.id.weixin_btn).setVisibility(View.GONE);// weixin
            platformPopup.findViewById(R.id.pyq_btn).setVisibility(View.GONE);// weixin
            platformPopup.findViewById(R.id.sns_btn).setVisibility(View.GONE);// sms
            platformPopup.findViewById(R.id.email_btn).setVisibility(View.GONE);// email
        }

        // The codes map as "1" Weibo, "2" QQ Zone, "3" WeChat chat, "4" WeChat timeline, "5" SMS
        // and "6" email. Unknown codes are skipped and duplicates are harmless. For example, ["3",
        // "6", "9"] shows WeChat chat and email and ignores "9".
        for (int i = 0; i < platformCodes.size(); i++) {
            if ("1".equals(platformCodes.get(i))) {
                // Sina
                platformPopup.findViewById(R.id.sina_btn).setVisibility(View.VISIBLE);// sina
            } else if ("2".equals(platformCodes.get(i))) {
                // Tencent
                platformPopup.findViewById(R.id.qzone_btn).setVisibility(View.VISIBLE);// qq
            } else if ("3".equals(platformCodes.get(i))) {
                // Weixin
                platformPopup.findViewById(R.id.weixin_btn).setVisibility(View.VISIBLE);// weixin
            } else if ("4".equals(platformCodes.get(i))) {
                // WeixinTimeLine
                platformPopup.findViewById(R.id.pyq_btn).setVisibility(View.VISIBLE);// weixin
            } else if ("5".equals(platformCodes.get(i))) {
                // SMS
                platformPopup.findViewById(R.id.sns_btn).setVisibility(View.VISIBLE);// sms
            } else if ("6".equals(platformCodes.get(i))) {
                // EMail
                platformPopup.findViewById(R.id.email_btn).setVisibility(View.VISIBLE);// email
            }
        }
    }

    /**
     * 根据点击的按钮分享到对应平台
     */
    private void onPlatformSelected(int channelId) {
        // Maps a popup button id to its platform method; an id not listed here falls through and
        // nothing is shared.
        switch (channelId) {
            case R.id.sina_btn:
                shareToSina();
                break;
            case R.id.qzone_btn:
                shareToQzone();
                break;
            case R.id.weixin_btn:
                // WeChat chat becomes a mini-program share only when mini-program info is present
                // with a non-empty original ID; otherwise it shares a webpage. The timeline button
                // always shares a webpage.
                if (shareContent != null && shareContent.wxMiniProgramInfo != null && !TextUtils.isEmpty(shareContent.wxMiniProgramInfo.getOpenID())) {
                    shareToWxMiniProgram();
                } else {
                    shareToWeChat(false);
                }
                break;
            case R.id.pyq_btn:
                shareToWeChat(true);
                break;
            case R.id.sns_btn:
                // A registered listener takes over SMS entirely; the built-in SMS intent is used
                // only when no listener is set.
                if (shareCallback != null) {
                    shareCallback.OnClickShareSMS();
                } else {
                    shareBySms();
                }
                break;

            case R.id.email_btn:
                // closeListener is told the share is done as soon as the chooser has been
                // launched, not when the mail is actually sent.
                shareByEmail();
                if (closeListener != null)
                    closeListener.onDone();
                break;
        }
    }

    /*分享微信小程序*/
    private void shareToWxMiniProgram() {
        // Does nothing without content. The handler and WeChat API are created once and reused.
        // Scene 1 tells ShareHandler to call the single-argument onAuthResult. If WeChat is
        // missing or the activity is unusable, no thread starts and nothing is sent.
        if (shareContent != null) {
            if (shareHandler == null)
                shareHandler = new ShareHandler(this);
            if (shareContent.wxMiniProgramInfo != null) {
                wxPending = true;
                if (wxApi == null)
                    wxApi = OAuthApiFactory.createWeixinApi(activity);
                // Passing false applies only the install check, not the timeline version check.
                if ((checkWxAvailable(false)) && (DialogHelper.isActivityUsable(activity))) {
                    ShareImageThread shareImage = new ShareImageThread(shareContent.wxMiniProgramInfo.getPicUrl(), shareHandler, 1, activity);
                    shareImage.start();
                }
            }
        }
    }

    /**
     * Called by ShareHandler for scene 1, on the handler's thread, with the compressed thumbnail
     * bytes or null when no thumbnail could be made.
     */
    @Override
    public void onAuthResult(byte[] response) {
        if (shareContent != null && shareContent.wxMiniProgramInfo != null) {
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            if (!TextUtils.isEmpty(shareContent.wxMiniProgramInfo.getWebpageUrl())) {
                miniProgramObj.webpageUrl = shareContent.wxMiniProgramInfo.getWebpageUrl();
            } else {
                // When the info has no webpage URL, the field is set to an empty string instead of
                // being left unset.
                miniProgramObj.webpageUrl = "";
            }
            //正式版
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
            miniProgramObj.userName = shareContent.wxMiniProgramInfo.getOpenID(); //微信原始ID
            miniProgramObj.path = shareContent.wxMiniProgramInfo.getPath(); //分享微信小程序路劲
            WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
            // Uses the mini-program title when present, otherwise the same fallback chain as
            // getShareTitle.
            msg.title = TextUtils.isEmpty(shareContent.wxMiniProgramInfo.getTitle()) ? getShareTitle() : shareContent.wxMiniProgramInfo.getTitle();
            // The description comes from the mini-program description first, then the hotel
            // address, then the plain share text.
            if (TextUtils.isEmpty(shareContent.wxMiniProgramInfo.getDes())) {
                if (shareContent != null) {
                    if (shareContent.info != null) {
                        msg.description = shareContent.info.address;
                    } else {
                        msg.description = shareContent.shareText;
                    }
                }
            } else {
                msg.description = shareContent.wxMiniProgramInfo.getDes();
            }
            //小于32k
            if (response != null && response.length < 32 * 1024) {
                msg.thumbData = response;
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction is "webpage" followed by the current time in milliseconds.
            req.transaction = generateTransaction("webpage");
            req.message = msg;
            // Mini-program shares always go to a chat session, never to the timeline.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(req);
        }
    }

    /**
     * 微信分享检测
     *
     * @return true:符合分享条件 false:不符合分享条件
     */
    private boolean checkWxAvailable(boolean isFriend) {
        // The install check comes first. Timeline shares must also report a supported API level of
        // at least the fixed minimum. Each failure shows its own toast and returns false, so the
        // caller sends nothing.
        boolean istrue = true;
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.show(MyApplication.getInstance().getApplicationContext(), "你还没有安装微信");
            istrue = false;
        } else if ((isFriend) && (wxApi.getWXAppSupportAPI() < 553779201)) {
            ToastUtils.show(MyApplication.getInstance().getApplicationContext(), "当前微信版本不支持分享到朋友圈，请升级微信客户端");
            istrue = false;
        }
        return istrue;
    }

    /**
     * QQ平台分享
     */
    private void shareToQzone() {
        // A fresh Tencent instance is obtained on every call. The share is of image-and-text type,
        // with title, summary and target URL from shareContent.
        tencentApi = OAuthApiFactory.createTencent(activity);
        final Bundle params = new Bundle();
        params.putInt(QzoneShare.SHARE_TO_QQ_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, getShareTitle());
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, shareContent.shareText);
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, shareContent.shareUrl);
        ArrayList<String> list = new ArrayList<String>();
        if (!CommonUtils.isEmpty(shareContent.picUrl)) {
            params.putString(QzoneShare.SHARE_TO_QQ_IMAGE_URL, shareContent.picUrl);
            list.add(shareContent.picUrl);
        }
        // A Bundle keeps one value per key, so this list replaces the string stored under the same
        // key above. Without a picture URL the list is empty.
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, list);
        // The SDK call runs on a new thread. The listener's toasts go through showToast, which
        // moves them to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                tencentApi.shareToQzone(activity, params, new IUiListener() {
                    @Override
                    public void onCancel() {
                        // A cancel shows a toast but reports nothing to shareCallback.
                        showToast(activity, "分享已取消");
                    }

                    @Override
                    public void onError(UiError e) {
                        showToast(activity, "分享失败 " + e.errorMessage);
                        if (shareCallback != null)
                            shareCallback.OnShareResult(0);
                    }

                    @Override
                    public void onComplete(Object response) {
                        // The response is expected to be a JSONObject with an int "ret". A value
                        // of 0 reports 1, any other value reports 0 and shows the code. A failed
                        // cast or missing key logs the raw response and reports 0.
                        try {
                            JSONObject jsonObject = (JSONObject) response;
                            int res = jsonObject.getInt("ret");
                            if (res == 0) {
                                showToast(activity, "分享成功 ");
                                if (shareCallback != null)
                                    shareCallback.OnShareResult(1);
                            } else {
                                showToast(activity, "分享失败(错误码：" + res + ")");
                                if (shareCallback != null)
                                    shareCallback.OnShareResult(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppLogger.logWarn("shareDebug", response.toString());
                            if (shareCallback != null)
                                shareCallback.OnShareResult(0);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 获取分享标题
     */
    private String getShareTitle() {
        // Needs shareContent to be non-null. The title comes from shareTitle when non-empty,
        // otherwise the hotel name, otherwise a fixed default title.
        String title = "";
        if (!TextUtils.isEmpty(shareContent.shareTitle)) {
            title = shareContent.shareTitle;
        } else if (shareContent.info != null) {
            title = shareContent.info.hotelName;
        } else {
            title = "星河旅舍";
        }
        return title;
    }

    /***
     * Toast 支持线程中调用
     */
    public void showToast(final Activity activity, final String info) {
        // Can be called from any thread, because runOnUiThread posts the toast to the main thread,
        // or runs it at once when already there. The toast uses the application context.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogHelper.toast(MyApplication.getInstance().getApplicationContext(), info);
            }
        });
    }

    /**
     * 新浪微博分享
     */
    private void shareToSina() {
        // The SSO handler is created before the token check so that authorizeSina has one if login
        // is needed.
        ssoHandler = OAuthApiFactory.createSsoHandler(activity);
        Oauth2AccessToken mAccessToken;
        mAccessToken = AccessTokenKeeper.readAccessToken(activity);
        // A stored, still-valid token skips login and opens the share screen directly.
        if (mAccessToken.isSessionValid()) {
            openSinaShare();
        } else {
            authorizeSina(true);
        }
    }

    private void openSinaShare() {
        Intent intent = new Intent(activity, WBShareActivity.class);
        // Bitmap does not implement Serializable, so ShareContent can only be put into the Intent
        // as a Serializable extra with this field null. This also drops any preloaded bitmap for
        // later shares.
        shareContent.sharePic = null;
        intent.putExtra("shareContent", shareContent);
        activity.startActivity(intent);
    }

    /***
     * 微信平台分享
     */
    private void shareToWeChat(boolean timeLine) {
        // Does nothing without content. Scene -1 marks the timeline and 0 marks chat for
        // ShareHandler. The thumbnail comes from picUrl, not from sharePic. Nothing is sent when
        // the WeChat check fails or the activity is unusable.
        if (shareContent != null) {
            if (shareHandler == null)
                shareHandler = new ShareHandler(this);
            if (wxApi == null)
                wxApi = OAuthApiFactory.createWeixinApi(activity);
            wxPending = true;
            if ((checkWxAvailable(timeLine)) && (DialogHelper.isActivityUsable(activity))) {
                ShareImageThread shareImage = new ShareImageThread(shareContent.picUrl, shareHandler, (timeLine ? -1 : 0), activity);
                shareImage.start();
            }
        }
    }

    /**
     * Called by ShareHandler for scenes 0 and -1; isFriend is true only for -1, which selects the
     * timeline.
     */
    @Override
    public void onAuthResult(boolean isFriend, byte[] response) {
        WXWebpageObject wbObject = new WXWebpageObject();
        wbObject.webpageUrl = shareContent.shareUrl;
        if (shareContent.info != null) {
            Bundle bundle = new Bundle();
            bundle.putString("hotelID", shareContent.info.hotelID);
            wbObject.serialize(bundle);
        }
        WXMediaMessage msg = new WXMediaMessage(wbObject);
        msg.title = getShareTitle();
        // The description is the hotel address when hotel info exists, otherwise the share text.
        if (shareContent.info != null) {
            msg.description = shareContent.info.address;
        } else {
            msg.description = shareContent.shareText;
        }
        //小于32k
        if (response != null && response.length < 32 * 1024) {
            msg.thumbData = response;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is "lodging" followed by the current time in milliseconds.
        req.transaction = generateTransaction("lodging");
        req.message = msg;
        req.scene = isFriend ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    /**
     * 产生一个唯一的事物ID 若有前缀则在前缀后拼接毫秒值，若无前缀则返回毫秒级的long值
     */
    private String generateTransaction(String prefix) {
        // Without a prefix, the id is just the millisecond count as a decimal string.
        if (prefix == null)
            return String.valueOf(System.currentTimeMillis());
        else
            return prefix + System.currentTimeMillis();
    }

    /**
     * 短信分享
     */
    public void shareBySms() {
        // checkSmsSupport returns an array whose first element's string form is parsed as a
        // boolean and whose second holds a message. Anything but "true" counts as unsupported: the
        // message is shown if present and the share stops. A null array is treated as supported.
        Object[] arr = DisplayUtils.checkSmsSupport(activity);
        if (arr != null) {
            if (!Boolean.parseBoolean(arr[0].toString())) {
                if (arr[1] != null) {
                    String msg = arr[1].toString();
                    ToastUtils.show(MyApplication.getInstance().getApplicationContext(), msg);
                }
                return;
            }
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // This MIME type targets the SMS app. The body is the share text, plus a newline and
            // the URL when the URL is not blank.
            intent.setType("vnd.android-dir/mms-sms");
            // 利用系统的意图发送消息
            String text = shareContent.shareText + (CommonUtils.isBlank(shareContent.shareUrl) ? "" : "\n" + shareContent.shareUrl);
            intent.putExtra("sms_body", text);
            activity.startActivity(intent);
        } catch (Exception e) {
            // When no app can take the intent, a toast shows instead of the exception.
            ToastUtils.show(activity.getApplicationContext(), "唤起短信失败！");
            return;
        }
    }

    /**
     * A static nested class, so it keeps no hidden reference to the outer instance, only the
     * callback. It binds to the looper of the thread that creates it, which on the click paths
     * here is the UI thread.
     */
    static class ShareHandler extends Handler {
        AuthCallback callback;

        public ShareHandler(AuthCallback callback) {
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (callback != null) {
                AppLogger.logDebug("发送数据", "接收数据");
                int scene = msg.arg1;
                try {
                    // arg1 selects the overload: 1 goes to the mini-program onAuthResult, -1 and 0
                    // go to the webpage one with timeline true only for -1. A null object, or one
                    // whose cast fails, is passed on as a null thumbnail.
                    if (msg.obj != null) {
                        byte[] data = (byte[]) msg.obj;
                        if (scene == 1) {
                            callback.onAuthResult(data);
                        } else {
                            callback.onAuthResult(scene == -1, data);
                        }
                    } else {
                        if (scene == 1) {
                            callback.onAuthResult(null);
                        } else {
                            callback.onAuthResult(scene == -1, null);
                        }
                    }
                } catch (Exception e) {
                    if (scene == 1) {
                        callback.onAuthResult(null);
                    } else {
                        callback.onAuthResult(scene == -1, null);
                    }
                } finally {
                    // Drops any other queued thumbnail messages (what 200), so a burst of loads
                    // leads to one send per handled message.
                    removeMessages(200);
                }
            }
        }
    }

    /**
     * An inner class, so it can use the outer activity. The thread itself only checks the context
     * and handler, then moves the Glide work to the UI thread, because Glide's into must be called
     * on the main thread. Every outcome is sent back as a message with what 200 and arg1 set to
     * the scene.
     */
    private class ShareImageThread extends Thread {
        private Handler replyHandler;
        private String imageUrl;
        private int scene;
        Context context;

        public ShareImageThread(String imageUrl, Handler handler, int scene, Context actv) {
            // A null URL is stored as an empty string, so Glide always receives a non-null model.
            this.imageUrl = (imageUrl == null ? "" : imageUrl);
            this.replyHandler = handler;
            this.scene = scene;
            this.context = actv;
        }

        @Override
        public void run() {
            if ((!DialogHelper.isActivityUsable(context)) || (this.replyHandler == null)) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Loading through the application context keeps the request from being tied to
                    // the activity's lifecycle.
                    Glide.with(MyApplication.getInstance())
                            .load(imageUrl)
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    Message msg = new Message();
                                    msg.arg1 = scene;
                                    msg.what = 200;
                                    try {
                                        msg.obj = compressBitmap(resource);
                                        // When compression yields nothing or throws, scenes 0 and
                                        // 1 fall back to the bundled share_logo drawable, while
                                        // the timeline (-1) sends a null thumbnail.
                                        if (msg.obj == null) {
                                            if (scene == 0 || scene == 1) {
                                                try {
                                                    msg.obj = compressBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.share_logo));
                                                } catch (Exception ee) {
                                                    msg.obj = null;
                                                }
                                            } else {
                                                msg.obj = null;
                                            }
                                        }
                                    } catch (Exception e) {
                                        if (scene == 0 || scene == 1) {
                                            try {
                                                msg.obj = compressBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.share_logo));
                                            } catch (Exception ee) {
                                                msg.obj = null;
                                            }
                                        } else {
                                            msg.obj = null;
                                        }
                                    }
                                    AppLogger.logDebug("发送数据", "成功");
                                    // The message is sent even when its object is null, so the
                                    // share still goes out, just without a thumbnail.
                                    replyHandler.sendMessage(msg);
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    AppLogger.logError("shareDebug", "分享微信图片的url失败::");
                                    Message msg = new Message();
                                    msg.what = 200;
                                    msg.arg1 = scene;
                                    if (scene == 0 || scene == 1) {
                                        try {
                                            msg.obj = compressBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.share_logo));
                                        } catch (Exception ee) {
                                            msg.obj = null;
                                        }
                                    } else {
                                        msg.obj = null;
                                    }
                                    AppLogger.logDebug("发送数据", "失败");
                                    replyHandler.sendMessage(msg);
                                }
                            });
                }
            });
        }

        /**
         * 压缩图
         */
        public byte[] compressBitmap(Bitmap image) {
            // Returns null for a null bitmap or one with no width or height. The bitmap passed in
            // is recycled, so callers must not use it afterwards.
            if (image == null) {
                return null;
            }
            if (image.getHeight() <= 0) {
                return null;
            }
            if (image.getWidth() <= 0) {
                return null;
            }

            // Wide images are scaled to 500 px wide and keep their aspect ratio. For example,
            // 1000×600 gives h = floor(600 / 2.0) = 300, so it is scaled to 500×300.
            int w = image.getWidth(), h = image.getHeight();
            int maxW = 500;
            int maxH = 400;

            boolean needCut = false;
            if (w > maxW || h > maxH) {
                if (w > maxW) {
                    h = (int) Math.floor(h / (w * 1.0 / maxW));
                    w = maxW;
                    if (h != image.getHeight()) {
                        image = Bitmap.createScaledBitmap(image, w, h, false);
                    }
                }
                if (h > maxH) {
                    needCut = true;
                }
                if (needCut) {
                    // Anything still taller than 400 px keeps only its top 400 rows. For example,
                    // 1000×1200 scales to 500×600 and is then cropped to 500×400, and 400×800 is
                    // cropped to 400×400 without scaling.
                    image = Bitmap.createBitmap(image, 0, 0, w, h > 400 ? 400 : h);
                }
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            int options = 100;
            // While the JPEG is over 32 KB, it is re-encoded at quality 100, 90, … down to 20. The
            // loop stops once options reaches 10, so the result can still exceed 32 KB.
            while (baos.toByteArray().length > 32 * 1024 && options != 10) {
                baos.reset();
                image.compress(Bitmap.CompressFormat.JPEG, options, baos);
                options -= 10;
            }
            try {
                // Whatever bitmap is held at this point, the input or its scaled or cropped copy,
                // is recycled; any failure doing so is ignored.
                image.recycle();
                image = null;
            } catch (Exception ee) {
            }

            // Empty output is reported as null, the same as an unusable input.
            if (baos != null && baos.size() > 0) {
                return baos.toByteArray();
            } else {
                return null;
            }
        }
    }

    /**
     * Serializable so it can travel as an Intent extra, but only while sharePic is null, because
     * Bitmap is not Serializable. Most constructors chain down to the six-argument one; the two
     * mini-program constructors set their fields directly.
     */
    public static class ShareContent implements Serializable {
        public String shareTitle;
        public String shareText;
        public Bitmap sharePic; //分享图片实体
        public String shareUrl; //超链接
        public String picUrl;
        /**
         * Private, yet read directly by the enclosing ShareApiUtils, which Java allows for nested
         * classes.
         */
        private HotelInfo info;
        private ShareWXMiniProgramInfo wxMiniProgramInfo;

        public ShareContent(String sText) {
            this(sText, null);
        }

        public ShareContent(String sText, String pic) {
            this(sText, pic, null);
        }

        /**
         * @param sText 分享详细内容
         * @param pic   分享图片
         * @param url   链接
         */
        public ShareContent(String sText, String pic, String url) {
            this(null, sText, pic, url);
        }

        /**
         * @param title 分享标题
         * @param sText 分享详细内容
         * @param pic   分享图片
         * @param url   链接
         */
        public ShareContent(String title, String sText, String pic, String url) {
            this(title, sText, pic, url, null);
        }

        public ShareContent(String sText, String pic, String url, HotelInfo hotelInfo) {
            this(null, sText, pic, url, hotelInfo);
        }

        /**
         * @param title     分享标题
         * @param sText     分享详细内容
         * @param pic       分享图片
         * @param url       链接
         */
        public ShareContent(String title, String sText, String pic, String url, HotelInfo hotelInfo) {
            this(title, sText, null, pic, url, hotelInfo);
        }

        public ShareContent(String sText, Bitmap pic, String url) {
            this(null, sText, pic, url);
        }

        public ShareContent(String shareTitle, String sText, Bitmap pic, String url) {
            this(shareTitle, sText, pic, null, url, null);
        }

        /**
         * Sets mini-program info but leaves hotel info and the bitmap null.
         */
        public ShareContent(String shareTitle, String sText, String picUrl, String url, ShareWXMiniProgramInfo wxMiniProgramInfo, boolean isMiniProgram) {
            super();
            this.shareTitle = shareTitle;
            this.shareText = sText;
            this.picUrl = picUrl;
            this.shareUrl = url;
            this.wxMiniProgramInfo = wxMiniProgramInfo;
        }

        /**
         * Sets hotel info and mini-program info together. Its title is null, so getShareTitle
         * falls back to the hotel name.
         */
        public ShareContent(String sText, String picUrl, String url, HotelInfo hotelInfo, ShareWXMiniProgramInfo wxMiniProgramInfo) {
            super();
            this.shareTitle = null;
            this.shareText = sText;
            this.picUrl = picUrl;
            this.shareUrl = url;
            this.info = hotelInfo;
            this.wxMiniProgramInfo = wxMiniProgramInfo;
        }

        /**
         * The constructor the chained overloads end in; it sets every field except the
         * mini-program info.
         */
        public ShareContent(String shareTitle, String sText, Bitmap pic, String picUrl, String url, HotelInfo hotelInfo) {
            super();
            this.shareTitle = shareTitle;
            this.shareText = sText;
            this.sharePic = pic;
            this.picUrl = picUrl;
            this.shareUrl = url;
            this.info = hotelInfo;
        }
    }

    /**
     * 邮件分享
     */
    @SuppressLint("DefaultLocale")
    private void shareByEmail() {
        // Needs shareContent to be non-null. Without a picture the intent stays plain
        // message/rfc822 with the fixed title "Share".
        Intent intent = new Intent(Intent.ACTION_SEND);
        // 设置邮件默认标题
        intent.putExtra(Intent.EXTRA_TITLE, "Share");
        // 设置邮件类型
        intent.setType("message/rfc822");

        if (shareContent.sharePic != null) {
            // A bitmap, if already loaded (for example by loadPictureThenShare), is saved as a PNG
            // and attached. The MIME type changes only when both the file and its URI were
            // obtained.
            File imagePath = ImageCache.saveBitmapAsPng(shareContent.sharePic);
            if (imagePath != null) {
                Uri photoUri = DisplayUtils.getFileUri(activity, imagePath.getAbsolutePath());
                if (photoUri != null) {
                    intent.putExtra(Intent.EXTRA_STREAM, photoUri);
                    intent.setType("image/png;message/rfc822");
                }
            }
        }

        if (!TextUtils.isEmpty(shareContent.shareText)) {
            // The share text is treated as HTML, so its markup is rendered rather than sent
            // literally.
            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(shareContent.shareText));
        }
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getShareTitle());
        try {
            // Prefers a mail app chosen by package suffix or activity name; when several match,
            // the last one wins. If lookup fails or nothing matches, the intent stays unbound and
            // the chooser lists every handler.
            PackageManager pm = activity.getPackageManager();
            List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
            ResolveInfo best = null;
            for (ResolveInfo info : matches) {
                if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) {
                    best = info;
                }
            }
            if (best != null) {
                intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
            } else {
                AppLogger.logVerbose("shareDebug", "no found gamail package...");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Any Throwable from the launch is caught and turned into a toast.
            activity.startActivity(Intent.createChooser(intent, "选择分享软件"));
        } catch (Throwable ex) {
            ToastUtils.showWithFallback(MyApplication.getInstance().getApplicationContext(), "无法通过邮件分享！");
        }
    }

    /**
     * 新浪授权
     */
    void authorizeSina(boolean isFriend) {
        // Does nothing when no SSO handler exists. A valid token from login is saved through
        // AccessTokenKeeper, so the next shareToSina skips login, and the share screen opens at
        // once. Cancel and failure are silent.
        if (ssoHandler != null) {
            ssoHandler.authorize(new WbAuthListener() {
                @Override
                public void onSuccess(final Oauth2AccessToken token) {
                    if (token != null && token.isSessionValid()) {
                        Oauth2AccessToken mAccessToken = token;
                        AccessTokenKeeper.writeAccessToken(activity, mAccessToken);
                        openSinaShare();
                    }
                }

                @Override
                public void cancel() {
                }

                @Override
                public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {

                }

            });
        }
    }

    /**
     * 微信请求回调 实现接口
     */
    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * 微信分享结果回调 实现接口
     */
    @Override
    public void onResp(BaseResp resp) {
        // ERR_OK maps to 1, user cancel to -1, and every other code, auth denied included, to 0.
        int result = 0;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = 1;// 分享成功结果
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = -1;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                break;
            default:
                break;
        }
        String res = "分享失败";
        // Success reports 1 and failure reports 0 to the listener; a cancel only shows a toast.
        if (result == 1) {
            res = "分享成功";
            if (shareCallback != null)
                shareCallback.OnShareResult(1);
        } else if (result == -1) {
            res = "取消分享";
        } else {
            if (shareCallback != null)
                shareCallback.OnShareResult(0);
        }
        // The static listener is cleared after every reply, for all instances, and the email
        // button is hidden, so callers must set a listener again before the next share.
        resetShareCallback(null);
        showToast(activity, res);
    }

    /**
     * 按平台编号分享，必要时先加载分享图片
     */
    public void sharePlatform(final int platform) {
        // Every platform code except 2 (Weibo) preloads the picture when there is a URL and no
        // bitmap yet, and shares either way once loading ends. Weibo skips this because
        // openSinaShare clears the bitmap.
        if (platform != 2) {
            if (shareContent.picUrl != null) {
                if (shareContent.sharePic == null) {
                    Glide.with(activity)
                            .load(shareContent.picUrl)
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    shareContent.sharePic = resource;
                                    dispatchShare(platform);
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    dispatchShare(platform);
                                }
                            });
                } else {
                    dispatchShare(platform);
                }
            } else {
                dispatchShare(platform);
            }
        } else {
            dispatchShare(platform);
        }
    }

    private void dispatchShare(int platform) {
        // These codes differ from applyPlatformVisibility's: 0 is WeChat chat, 1 timeline, 2
        // Weibo, 3 SMS and 5 QQ Zone, while 4 and any other value do nothing. For example, 2 here
        // means Weibo, but "2" there means QQ Zone.
        switch (platform) {
            case 0:
                shareToWeChat(false);
                break;
            case 1:
                shareToWeChat(true);
                break;
            case 2:
                shareToSina();
                break;
            case 3:
                if (shareCallback != null) {
                    shareCallback.OnClickShareSMS();
                } else {
                    shareBySms();
                }
                break;
            case 5:
                shareToQzone();
                break;
        }
    }
}

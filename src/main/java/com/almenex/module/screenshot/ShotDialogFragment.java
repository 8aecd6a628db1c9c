/*
 * Shows a full-screen dialog that previews the screenshot at screenshotPath and offers sharing it
 * to a WeChat chat or to WeChat Moments, or cancelling. onViewCreated binds the views, loads the
 * image and registers a local broadcast receiver, which onDestroy unregisters. Sharing decodes the
 * file, falls back to a bundled drawable if decoding fails, and builds a JPEG thumbnail before
 * sending the SDK request. A matching local broadcast that carries extras closes the dialog.
 */
package com.almenex.module.screenshot;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almenex.widget.dialogfragment.BaseFullDialogFragment;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.MyApplication;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.auth.OAuthApiFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.SoftReference;

public class ShotDialogFragment extends BaseFullDialogFragment implements View.OnClickListener{

    private ScreenShotView screenShotView;
    private TextView wechatButton, wechatMomentsButton, cancelButton;
    /**
     * Must be set before the view is created and before sharing, because new File(null) in
     * shareToWechat throws outside the try block.
     */
    public String screenshotPath;
    private IWXAPI wxApi;
    private int screenWidth;
    private DismissReceiver dismissReceiver;
    private LocalBroadcastManager broadcastManager;
    private IntentFilter intentFilter;

    @Override
    public int getLayoutId() {
        return R.layout.layout_shotdialogfragment;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Guards both the window and its attributes before setting the custom enter and exit
        // animation.
        if (dialog.getWindow() != null && dialog.getWindow().getAttributes() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogFragmentAnimation;
        }
        return dialog;
    }

    @Override
    public void onViewCreated(View view, LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        loadingView.setVisibility(View.GONE);
        screenWidth = DisplayUtils.getScreenWidth(context);
        screenShotView = (ScreenShotView) view.findViewById(R.id.layout_screenshotfragment_image);
        wechatButton = (TextView) view.findViewById(R.id.layout_screenshotfragment_wechat);
        wechatMomentsButton = (TextView) view.findViewById(R.id.layout_screenshotfragment_wechatpyq);
        cancelButton = (TextView) view.findViewById(R.id.layout_screenshotfragment_cancel);

        // The success branch is empty; on failure the view shows screenshot_default as its
        // background.
        screenShotView.addShotPath(screenshotPath, 3, false, new ShotCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure() {
                screenShotView.setBackgroundResource(R.drawable.screenshot_default);
            }
        });

        bindClickListeners();
        broadcastManager = LocalBroadcastManager.getInstance(context);
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.htinns.wxapi.WXEntryActivityBroadcastReceiver");
        dismissReceiver = new DismissReceiver();
        // Registered here and released only in onDestroy, which checks for null because this step
        // never runs if the view was not created.
        broadcastManager.registerReceiver(dismissReceiver, intentFilter);
    }

    private void bindClickListeners() {
        wechatMomentsButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_screenshotfragment_cancel:
                dismiss();
                break;
            case R.id.layout_screenshotfragment_wechat:
                shareToWechat(false);
                break;
            case R.id.layout_screenshotfragment_wechatpyq:
                shareToWechat(true);
                break;
        }
    }


    /**
     * Creates the WeChat API lazily on first use, then checks that WeChat is available. It returns
     * false without sending if that check fails, and otherwise returns sendReq's result; onClick
     * ignores the return value.
     */
    private boolean shareToWechat(boolean isTimeline) {
        if (wxApi == null) {
            wxApi = OAuthApiFactory.createWeixinApi(getActivity());
        }

        if (!checkWechatAvailable(isTimeline)) {
            return false;
        }

        File shareFile = new File(screenshotPath);
        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        SoftReference<Bitmap> thumb;
        try {
            FileInputStream fis = new FileInputStream(shareFile);
            Bitmap decoded;
            try {
                decoded = BitmapFactory.decodeStream(fis, null, null);
            } finally {
                // Closes the stream in finally so it is released even if decoding throws.
                fis.close();
            }
            if (decoded == null) {
                // Turns a null decode into an exception, so an unreadable file and an I/O error
                // take the same fallback path.
                throw new IllegalStateException();
            }
            thumb = new SoftReference<>(decoded);
        } catch (Exception ignored) {
            // Falls back to the bundled screenshot_shadow image so a share request is still built.
            BitmapDrawable shadowDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.screenshot_shadow);
            thumb = new SoftReference<>(shadowDrawable.getBitmap());
        }
        wxMediaMessage.mediaObject = new WXImageObject(thumb.get());
        // The same bitmap serves as the full image and as the source for the thumbnail.
        wxMediaMessage.thumbData = compressThumbnail(thumb.get(), true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("examplehotel");
        req.message = wxMediaMessage;
        // true selects Moments (timeline); false selects a chat session.
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return wxApi.sendReq(req);
    }

    /**
     * Scales the bitmap so its height becomes 240 px in fast mode or 320 px otherwise, keeping the
     * aspect ratio, then encodes it as JPEG at quality 60. For example, a 1080×1920 image in fast
     * mode scales by 0.125 to 135×240. A null bitmap returns null.
     */
    private byte[] compressThumbnail(Bitmap bmp, boolean fastmode) {
        if (bmp != null) {
            Bitmap bitmap = bmp;
            while (true) {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                Matrix matrix = new Matrix();
                float scale = (float) ((fastmode) ? 240 : 320) / h;
                matrix.postScale(scale, scale);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);

                if (!bitmap.isRecycled()) {
                    // Frees the scaled copy once its bytes are in the stream.
                    bitmap.recycle();
                }
                byte[] result = os.toByteArray();
                try {
                    os.close();
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds so that each request gets a distinct
        // transaction id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private boolean checkWechatAvailable(boolean isTimeline) {
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.show(MyApplication.getInstance().getApplicationContext(), "你还没有安装微信");
            return false;
        }

        // Timeline sharing also needs a new enough WeChat client, while chat sharing needs only an
        // installed one.
        if (isTimeline) {
            //判断微信版本号是否支持分享到朋友圈
            int wxSdkVersion = wxApi.getWXAppSupportAPI();
            if (wxSdkVersion < TIMELINE_SUPPORTED_VERSION) {
                ToastUtils.show(MyApplication.getInstance().getApplicationContext(), "当前微信版本不支持分享到朋友圈，请升级微信客户端");
                return false;
            }
        }

        return true;
    }

    /**
     * The lowest getWXAppSupportAPI value accepted for timeline sharing.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;//微信发送到朋友圈SDK

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (screenShotView != null) {
            screenShotView.refreshDrawableState();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastManager != null && dismissReceiver != null) {
            // Pairs with the registration in onViewCreated.
            broadcastManager.unregisterReceiver(dismissReceiver);
        }
    }

    /**
     * 收到微信回调广播后关闭对话框
     */
    private class DismissReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent without extras is ignored. dismissAllowingStateLoss lets the dialog close
            // even after the host's state has been saved.
            if (intent != null && intent.getExtras() != null) {
                dismissAllowingStateLoss();
            }
        }
    }
}

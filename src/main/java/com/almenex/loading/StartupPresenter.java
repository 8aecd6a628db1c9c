/*
 * Drives the start-up requests: autoLogin sends action 1, and loadStartInfo sends action 2 with
 * the screen resolution, both with this object as the callback. The callback methods route each
 * action code to one StartupListener method. On success for action 4 they also save the received
 * loading ad to preferences. The context is held weakly, so a request is silently skipped once its
 * context has been collected, and callbacks reach the listener only if one was set.
 */
package com.almenex.loading;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.almenex.loading.model.LoadingAdEntity;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.MyApplication;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.AppConfigResponse;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.GuestInfoResponse;
import com.gallalia.entity.AppEntity;
import com.gallalia.entity.GuestInfo;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class StartupPresenter implements RequestCallback2 {

    /**
     * Weak, so a pending presenter does not keep its context alive; each request re-checks get()
     * before using it.
     */
    private WeakReference<Context> contextRef;
    private StartupListener listener;
    private Dialog dialog;

    public interface StartupListener {
        void onAutoLogin();

        void onStartFailed();

        void onStartFinished();

        void onAppEntity(AppEntity entity);

        void onStartUrl(GetStartUrlRespone urlRespone);

        void onLoadingAd(LoadingAdEntity adEntity);
    }

    public void setListener(StartupListener l) {
        this.listener = l;
    }

    public StartupPresenter(Context context, Dialog mCustomProgress) {
        contextRef = new WeakReference<>(context);
        dialog = mCustomProgress;
    }

    public void autoLogin() {
        try {
            // Both the reference and its target are checked, and any exception is swallowed, so a
            // failed start leaves no trace and makes no listener call.
            if (contextRef != null && contextRef.get() != null) {
                GuestInfo customer = GuestInfo.GetInstance();
                // Auto-login is sent only when a stored guest instance exists; otherwise nothing
                // is sent and onAutoLogin is never called.
                if (customer != null) {
                    ApiClient.sendRequest(contextRef.get(), new RequestInfo(1,
                            "/client/guest/AutoLogin/", null, true, new GuestInfoResponse(),
                            this, false, false));
                }
            }
        } catch (Exception e) {
        }
    }

    public void loadStartInfo() {
        try {
            DisplayMetrics dm = new DisplayMetrics();

            WindowManager wm = (WindowManager) MyApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);

            // If no WindowManager is available, the metrics keep their zero defaults and the
            // resolution sent is 0.
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                display.getMetrics(dm);
            }
            if (contextRef != null && contextRef.get() != null) {
                Context context = contextRef.get();
                // Resolution is sent as one product rather than as width and height: a 1080 by
                // 2340 screen sends 2,527,200.
                JSONObject jsonparams = new JSONObject().put("resolution", dm.widthPixels * dm.heightPixels);
                AppConfigResponse response = new AppConfigResponse();
                ApiClient.sendRequest(context, new RequestInfo(2,
                        "/client/app/start/", jsonparams, true, response, this, false, false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBeforeRequest(int action) {
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int action) {
        // Only action 2 reports failure, so an unsuccessful auto-login reaches no listener method.
        if (!response.isSuccess()) {
            switch (action) {
                case 2 :
                    if (listener != null) {
                        listener.onStartFailed();
                    }
                    break;
            }
        } else {
            switch (action) {
                case 1 :
                    if (listener != null) {
                        listener.onAutoLogin();
                    }
                    break;
                case 2:
                    // The config comes from the response object itself rather than from getData(),
                    // so the type check is made on the response.
                    if (listener != null && response instanceof AppConfigResponse) {
                        listener.onAppEntity(((AppConfigResponse) response).getAppConfig());
                    }
                    break;
                case 3:
                    if (listener != null && response.getData() != null && response.getData() instanceof GetStartUrlRespone) {
                        listener.onStartUrl((GetStartUrlRespone) response.getData());
                    }
                    break;
                case 4:
                    if (listener != null && response.getData() != null && response.getData() instanceof LoadingAdEntity) {
                        try {
                            LoadingAdEntity adEntity = (LoadingAdEntity) response.getData();
                            // The listener is told first; if it throws, the catch below also skips
                            // saving the ad to preferences.
                            listener.onLoadingAd(adEntity);
                            // Saved as JSON under LOADINGADCONFIG so the ad settings outlive this
                            // response; serialization errors are swallowed.
                            AppPreferences.putString2("LOADINGADCONFIG", JsonUtils.toGson(adEntity));
                        } catch (Exception e){

                        }
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable error, String strMsg, int action) {
        switch (action) {
            case 2:
                if (listener != null) {
                    listener.onStartFailed();
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onFinishRequest(int action) {
        // Completion is reported only for action 3, once that request finishes, whatever its
        // result.
        switch (action) {
            case 3:
                if (listener != null) {
                    listener.onStartFinished();
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int action) {
        return false;
    }
}

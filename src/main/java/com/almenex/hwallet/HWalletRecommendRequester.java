/*
 * Sends the two wallet recommendation requests through ApiClient and passes the replies to a
 * Listener. Each request carries its own request type, 1 or 2, with this object as callback, and
 * onResponseSuccess uses that type to choose the listener method that receives the parsed
 * HWalletRecommend. A failed response, missing or wrong-typed data, or a null listener delivers
 * nothing, and errors reach no listener method.
 */
package com.almenex.hwallet;

import android.app.Dialog;
import android.content.Context;

import com.almenex.hwallet.model.HWalletRecommend;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;

public class HWalletRecommendRequester implements RequestCallback2 {
    public interface Listener {
        public void onHmallRecommend(HWalletRecommend s);
        public void onPointsParkRecommend(HWalletRecommend s);
    }

    private Context context;
    private Dialog dialog;
    private Listener listener;
    private final int hmallRequestType = 1;
    private final int pointsParkRequestType = 2;

    public HWalletRecommendRequester(Context context, Dialog dialog, Listener listener) {
        this.context = context;
        this.dialog = dialog;
        this.listener = listener;
    }



    public void requestHmallRecommend() {
        // Passing HWalletRecommend.class asks ApiClient to parse the reply data into that type,
        // which the instanceof checks below rely on.
        ApiClient.sendRequest(context, new RequestInfo(hmallRequestType, "/local/dict/GetHmallRecommend/", null, new BaseResponse(), this), HWalletRecommend.class);
    }

    public void requestPointsParkRecommend() {
        ApiClient.sendRequest(context, new RequestInfo(pointsParkRequestType, "/local/dict/GetPointsParkRecommend/", null, new BaseResponse(), this), HWalletRecommend.class);
    }

    @Override
    public boolean onBeforeRequest(int requestType) {
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int requestType) {
        // A response that isn't a success is dropped without calling the listener.
        if (!response.isSuccess()) return false;

        HWalletRecommend s;
        switch (requestType) {
            case hmallRequestType:
                // The instanceof test guarantees the cast below cannot fail; a null listener or
                // missing data ends handling here.
                if (listener == null || response.getData() == null || !(response.getData() instanceof HWalletRecommend)) return false;
                s = (HWalletRecommend) response.getData();
                listener.onHmallRecommend(s);
                break;
            case pointsParkRequestType:
                if (listener == null || response.getData() == null || !(response.getData() instanceof HWalletRecommend)) return false;
                s = (HWalletRecommend) response.getData();
                listener.onPointsParkRecommend(s);
                break;
            // Request types other than 1 and 2 are ignored; every path of this method returns
            // false.
            default:break;
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable e, String content, int requestType) {
        return false;
    }

    @Override
    public boolean onFinishRequest(int requestType) {
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int requestType) {
        return false;
    }
}

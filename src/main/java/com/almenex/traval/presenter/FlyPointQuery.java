/*
 * Loads the fly point data from a fixed path through ApiClient, which is asked to parse the data
 * into FlyPointEntity, and reports the entity or null to a FlyPointListener. Every callback hook
 * returns false. Only the success and error hooks do anything, and each acts only for tag 1.
 */
package com.almenex.traval.presenter;

import android.content.Context;

import com.almenex.traval.entity.FlyPointEntity;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONObject;

public class FlyPointQuery implements RequestCallback2 {
    private Context context;
    private FlyPointListener listener;

    public FlyPointQuery(Context context) {
        this.context = context;
    }

    public void setListener(FlyPointListener listener) {
        this.listener = listener;
    }

    public void queryFlyPoint() {
        // Tag 1 ties the reply to the case 1 branches below; the JSON body is empty.
        ApiClient.sendRequest(context, new RequestInfo(1, "/local/guest/TravelPoint/",
                        new JSONObject(), new BaseResponse(), this, false),
                FlyPointEntity.class);

    }

    @Override
    public boolean onBeforeRequest(int tag) {
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int tag) {
        // A successful reply whose data is missing or is not a FlyPointEntity calls nothing, while
        // an unsuccessful reply calls the listener with null. Example: success with null data
        // gives no call; isSuccess false gives onFlyPointLoaded(null).
        if (response.isSuccess()) {
            switch (tag) {
                case 1:
                    if (listener != null && response.getData() != null &&
                            response.getData() instanceof FlyPointEntity) {
                        FlyPointEntity entity = (FlyPointEntity) response.getData();
                        if (listener != null) {
                            listener.onFlyPointLoaded(entity);
                        }
                    }
                    break;
            }
        } else {
            switch (tag) {
                case 1:
                    if (listener != null) {
                        listener.onFlyPointLoaded(null);
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable throwable, String s, int tag) {
        // A transport error reports null, the same as an unsuccessful reply.
        switch (tag) {
            case 1:
                if (listener != null) {
                    listener.onFlyPointLoaded(null);
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onFinishRequest(int tag) {
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int tag) {
        return false;
    }

    public interface FlyPointListener {
        void onFlyPointLoaded(FlyPointEntity entity);
    }

}

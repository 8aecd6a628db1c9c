/*
 * Fetches a member code from the server and hands it to a single DataListener. requestMemberCode
 * sends the request with this object as the RequestCallback2, and the response callbacks then pass
 * the listener a WebFoundEntity on success, or null on a failed reply or an error. The listener is
 * read only when a reply arrives, so it must be set by then for the result to reach anyone.
 */
package com.gallalia.UI.dialog;

import android.content.Context;

import com.gallalia.UI.model.WebFoundEntity;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONObject;

public class MemberCodePresenter implements RequestCallback2
{
    private Context context;
    /**
     * Must stay a compile-time constant because the callbacks use it as a switch case label; it
     * matches the 0 passed first to RequestInfo in requestMemberCode.
     */
    private final int requestType = 0;
    private DataListener listener;

    public MemberCodePresenter(Context context)
    {
        this.context = context;
    }

    public void requestMemberCode()
    {
        // Any exception thrown while building or sending the request is dropped here, so the
        // listener hears nothing in that case.
        try
        {
            JSONObject params = new JSONObject();
            ApiClient.sendRequest(context, new RequestInfo(0,
                    "/local/found/getmembercode/", params, new BaseResponse(), this, true),
                    WebFoundEntity.class);
        } catch (Exception ignored)
        {
        }
    }

    @Override
    public boolean onBeforeRequest(int requestCode)
    {
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse result, int requestCode)
    {

        if (result.isSuccess())
        {
            switch (requestCode)
            {
                case requestType:
                    // A successful reply whose data is missing or of another type gives the
                    // listener no call at all, unlike a failed reply, which delivers null.
                    if (result.getData() != null
                            && result.getData() instanceof WebFoundEntity)
                    {
                        if (listener != null)
                            listener.onDataListener((WebFoundEntity) result.getData());
                    }
                    break;
                default:
                    break;
            }
        } else
        {
            switch (requestCode)
            {
                case requestType:
                    if (listener != null)
                        listener.onDataListener(null);
                    break;
            }
        }

        return false;
    }

    @Override
    public boolean onResponseError(Throwable e, String message, int requestCode)
    {
        if (requestCode == requestType && listener != null)
            listener.onDataListener(null);
        return false;
    }

    @Override
    public boolean onFinishRequest(int requestCode)
    {
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int requestCode)
    {
        return false;
    }

    public void setDataListener(DataListener dataListener)
    {
        this.listener = dataListener;
    }

    public interface DataListener
    {
        void onDataListener(WebFoundEntity result);
    }
}

/*
 * MessageFragment subclass that forwards quick-need clicks, message-type clicks and head-icon
 * requests to a listener the host sets. It also routes outgoing messages by the inherited
 * replyType. When replyType is 2 or more, the message is first posted to a server endpoint. A
 * replyType of exactly 2 stops there, and higher values also send through the normal IM path when
 * DisplayUtils.isImEnabled is true.
 */
package com.vellavan.ui;

import android.view.View;

import com.almenex.home.model.SendMsgResp;
import com.almenex.utils.AppLogger;
import com.netease.nim.uikit.session.fragment.MessageFragment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class HZMessageFragment extends MessageFragment {

    private LoginCallbackListener listener;

    /**
     * Until this is set, every forwarding hook does nothing and onHZHeadIcon returns null.
     */
    public void setListener(LoginCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void OnHZQuickCustomNeedClick(View v, boolean hasEnteranceGesuture) {
        if (listener != null){
            listener.onQuickCustomNeedClick(v, hasEnteranceGesuture);
        }
    }

    @Override
    public void OnHZMsgTypeClick(View view, IMMessage message) {
        if (listener != null){
            listener.onMsgTypeClick(view, message);
        }
    }

    @Override
    public String onHZHeadIcon() {
        return listener != null ? listener.getHeadIcon() : null;
    }


    /**
     * Tags the server send request; the callback below does not check it.
     */
    private final int requestCode = 101;

    @Override
    public boolean sendMessage(IMMessage message) {
        // Cases: replyType 0 or 1 uses the normal path only. 2 posts to the server and returns
        // true. 3 with IM enabled does both and returns super's result. 3 with IM disabled posts
        // only and returns true.
        if (replyType >= 2) {//replyType >= 2 时先通过接口发送消息
            sendMsgRequest(message.getSessionId(), message.getContent());

            if (replyType == 2){//只通过接口发送
                return true;
            }

            if (DisplayUtils.isImEnabled()){
                return super.sendMessage(message);
            }

        } else {//正常发消息
            return super.sendMessage(message);
        }
        return true;
    }


    private void sendMsgRequest(String toId, String msg) {

        // A JSONException is only printed, and the request is still sent with whatever fields were
        // added.
        JSONObject params = new JSONObject();
        try {
            params.put("toId", toId);
            params.put("msg", msg);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestInfo request = new RequestInfo(requestCode, "/local/Scenario/SendMsg/", params, true,
                new BaseResponse(), this.callback, false);

        // The response is parsed as SendMsgResp.
        ApiClient.sendRequest(getActivity(), request, SendMsgResp.class);
    }



    /**
     * Every hook returns false. Success is only logged and errors are dropped, so the user gets no
     * feedback about the server send.
     */
    RequestCallback2 callback = new RequestCallback2() {
        @Override
        public boolean onBeforeRequest(int requestCode) {
            return false;
        }

        @Override
        public boolean onFinishRequest(int requestCode) {
            return false;
        }

        @Override
        public boolean onResponseSuccess(BaseResponse response, final int requestCode) {
            AppLogger.logError("imtest", "发送消息成功！");
            return false;
        }

        @Override
        public boolean onResponseAuthChange(BaseResponse response, int requestCode) {
            return false;

        }

        @Override
        public boolean onResponseError(Throwable cause, String bizMsg,
                                       int requestCode) {
            return false;
        }

    };
}

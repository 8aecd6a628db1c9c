/*
 * Asks for a login code or relays an answer, then closes at once. Both paths report through the
 * broadcast that OnWxResponsereceiver.ACTION_WX_RESPONSE names. RespType is 1 for login and 5 for
 * any other answer, and operationCode carries the SDK error code.
 */
package com.gallalia.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.UI.fragment.My.OnWxResponsereceiver;
import com.gallalia.auth.OAuthApiFactory;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat's entry: with "isRequest" it asks WeChat for an auth code; WeChat's answers (auth or share)
 * go out as the "com.gallalia.weixin.response" broadcast.
 */
public class WXEntryActivity extends AbstractBaseActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the "isRequest" extra nothing is sent, and the activity just finishes.
        if (getIntent().getBooleanExtra("isRequest", false)) {
            IWXAPI api = OAuthApiFactory.createWeixinApi(this);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The caller's "pageNum" travels as the request's state.
            req.state = getIntent().getStringExtra("pageNum");
            // When sendReq returns false no answer will come, so a denied login is broadcast here
            // in its place and the listener can stop waiting.
            if (!api.sendReq(req)) {
                sendBroadcast(new Intent(OnWxResponsereceiver.ACTION_WX_RESPONSE).putExtra("RespType", 1)
                        .putExtra("operationCode", BaseResp.ErrCode.ERR_AUTH_DENIED));
            }
        }
        // Runs on both paths, since the screen has no content of its own.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode goes out with every answer type, so the receiver checks it before reading
        // authCode.
        Intent intent = new Intent(OnWxResponsereceiver.ACTION_WX_RESPONSE).putExtra("operationCode", resp.errCode);
        if (resp instanceof SendAuth.Resp) {
            intent.putExtra("RespType", 1).putExtra("authCode", ((SendAuth.Resp) resp).code);
        } else {
            intent.putExtra("RespType", 5);
        }
        sendBroadcast(intent);
        finish();
    }
}

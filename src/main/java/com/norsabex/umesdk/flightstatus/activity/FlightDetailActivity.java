package com.norsabex.umesdk.flightstatus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.norsabex.umesdk.activity.AbstractActivity;
import com.norsabex.umesdk.busz.Req;
import com.norsabex.umesdk.busz.Resp;
import com.norsabex.umesdk.flightstatus.data.c2s.C2sCancelSubFs;
import com.norsabex.umesdk.flightstatus.data.c2s.C2sSearchFlyByCode;
import com.norsabex.umesdk.flightstatus.data.s2c.AttentionData;
import com.norsabex.umesdk.flightstatus.data.s2c.S2cCancelSubFs;
import com.norsabex.umesdk.flightstatus.data.s2c.S2cFlyStatusOrFlyList;
import com.norsabex.umesdk.helper.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 航班动态详情: the status of F_NUM on F_DATE (DEP_CODE to DES_CODE); follow and unfollow it.
 */
public class FlightDetailActivity extends AbstractActivity {
    S2cFlyStatusOrFlyList s2cFlyStatusOrFlyList = new S2cFlyStatusOrFlyList();
    private final Handler flowHandler = new FlowHandler();
    private long cancelSubId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.setWebViewClient(new FlightDetailActivity$1(this));
        webView.setWebChromeClient(new FlightDetailActivity$2(this));
        webView.loadUrl("file:///android_asset/src/pages/search/index.html");
    }

    static boolean isEmptyString(String s) {
        return s == null || s.length() == 0;
    }

    final void service() {
        C2sSearchFlyByCode req = new C2sSearchFlyByCode();
        req.setRflycode(F_NUM);
        req.setRdate(F_DATE);
        req.setRstartcity(DEP_CODE);
        req.setRendcity(DES_CODE);
        doBusiness(new Req("query", "300027", req, 3,
                        Tools.getKey(getApplicationContext(), new String[]{F_NUM, DES_CODE, DEP_CODE, F_DATE})),
                new Resp(27, "", "com.norsabex.umesdk.flightstatus.data.s2c.S2cFlyStatusOrFlyList", flowHandler));
    }

    final void refresh(String flyCode, String date) {
        F_NUM = flyCode;
        F_DATE = date;
        service();
    }

    final void go(String airportCode) {
        AIRPORT_CODE = airportCode;
        startActivity(new Intent(this, AirportActivity.class));
    }

    final void attentionService() {
        C2sSearchFlyByCode req = new C2sSearchFlyByCode();
        req.setRflycode(F_NUM);
        req.setRdate(F_DATE);
        req.setRstartcity(DEP_CODE);
        req.setRendcity(DES_CODE);
        doBusiness(new Req("query", "200304", req, 3, ""),
                new Resp(304, "", "com.norsabex.umesdk.flightstatus.data.s2c.AttentionData", flowHandler));
    }

    final void cancelAttentionService() {
        for (AttentionData data : Tools.getAttentions()) {
            if (data.getPflycode().equals(F_NUM) && data.getPdate1().equals(F_DATE)) {
                C2sCancelSubFs req = new C2sCancelSubFs();
                List list = new ArrayList();
                list.add(data.getSubId() + "");
                req.setSubidList(list);
                cancelSubId = data.getSubId();
                doBusiness(new Req("query", "200305", req, 3, ""),
                        new Resp(305, "", "com.norsabex.umesdk.flightstatus.data.s2c.S2cCancelSubFs", flowHandler));
                return;
            }
        }
    }

    private class FlowHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 1) {
                return;
            }
            int requestId = msg.getData().getInt("requestid");
            Object data = msg.getData().getSerializable("data");
            if (requestId == 27) {
                s2cFlyStatusOrFlyList = (S2cFlyStatusOrFlyList) data;
                s2cFlyStatusOrFlyList.setPflystatus(s2cFlyStatusOrFlyList.getS2cFlightStatusReturnForSDKList());
                webView.loadUrl("javascript:render('" + UA + "','" + gson.toJson(s2cFlyStatusOrFlyList).replace("'", "\\'")
                        + "','" + gson.toJson(Tools.getAttentions()).replace("'", "\\'") + "','true')");
            } else if (requestId == 304) {
                Tools.addAttention((AttentionData) data);
                webView.loadUrl("javascript:showFollowResult('subscribe','1')");
            } else if (requestId == 305) {
                boolean done = ((S2cCancelSubFs) data).getResult() == 0;
                if (done) {
                    Tools.removeAttention(cancelSubId);
                }
                webView.loadUrl("javascript:showFollowResult('cancelSubscribe','" + (done ? "1" : "0") + "')");
            }
        }
    }
}

package com.norsabex.umesdk.flightstatus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.norsabex.umesdk.activity.AbstractActivity;
import com.norsabex.umesdk.busz.Req;
import com.norsabex.umesdk.busz.Resp;
import com.norsabex.umesdk.flightstatus.data.c2s.C2sSearchFlyStatusPage;
import com.norsabex.umesdk.flightstatus.data.s2c.S2cSearchFlyStatusPage;
import com.norsabex.umesdk.helper.Tools;

/**
 * 航班动态列表: the flights of DEP_CODE to DES_CODE on F_DATE, page by page, in the local list page.
 */
public class FlightListActivity extends AbstractActivity {
    private static final int PAGE_SIZE = 10;

    /** -1 full render, 0 next page, 1 previous page. */
    int isNextPage = -1;
    private int page = 1;
    S2cSearchFlyStatusPage lastPage;
    private final Handler flowHandler = new FlightListActivity$3(this);
    private final Handler pageHandler = new PageHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.setWebViewClient(new FlightListActivity$1(this));
        webView.setWebChromeClient(new FlightListActivity$2(this));
        webView.loadUrl("file:///android_asset/src/pages/list/index.html");
    }

    static boolean isEmptyString(String s) {
        return s == null || s.length() == 0;
    }

    final void service() {
        isNextPage = -1;
        page = 1;
        request(page, PAGE_SIZE);
    }

    final void service(int page, int size) {
        isNextPage = page >= this.page ? 0 : 1;
        this.page = page;
        request(page, size);
    }

    private void request(int page, int size) {
        C2sSearchFlyStatusPage req = new C2sSearchFlyStatusPage();
        req.setRstartcity(DEP_CODE);
        req.setRendcity(DES_CODE);
        req.setRdate(F_DATE);
        req.setPage(page);
        req.setPageSize(size);
        doBusiness(new Req("query", "300026", req, 3,
                        Tools.getKey(getApplicationContext(), new String[]{DEP_CODE, DES_CODE, F_DATE, page + ""})),
                new Resp(26, "", "com.norsabex.umesdk.flightstatus.data.s2c.S2cSearchFlyStatusPage", pageHandler));
    }

    /** Opens the detail of one flight of the list (flight code, departure and arrival airport). */
    final void go(String flyCode, String depCode, String desCode) {
        F_NUM = flyCode;
        DEP_CODE = depCode;
        DES_CODE = desCode;
        Intent intent = new Intent(this, FlightDetailActivity.class);
        if (lastPage != null && lastPage.getPflystatus() != null) {
            intent.putExtra("data", lastPage.getPflystatus());
        }
        startActivity(intent);
    }

    /** Keeps the page for go(), then hands the reply on to the page renderer. */
    private class PageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                lastPage = (S2cSearchFlyStatusPage) msg.getData().getSerializable("data");
            }
            flowHandler.handleMessage(msg);
        }
    }
}

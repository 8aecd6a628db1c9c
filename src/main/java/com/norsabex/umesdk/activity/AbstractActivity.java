package com.norsabex.umesdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.norsabex.business.InstallHelper;
import com.norsabex.umesdk.busz.Req;
import com.norsabex.umesdk.busz.Resp;
import com.norsabex.umesdk.helper.Global;

/**
 * Base of the SDK screens: a WebView content (status pages load local assets into it; check-in
 * screens set their own layout), the flight keys the pages work on (extras of the same names),
 * and doBusiness, which runs a request through InstallHelper.
 */
public class AbstractActivity extends Activity {
    public static String UA = "android";
    public static String F_NUM;
    public static String F_DATE;
    public static String DEP_CODE;
    public static String DES_CODE;
    public static String AIRPORT_CODE;

    public WebView webView;
    public Gson gson = new Gson();
    protected InputMethodManager inputMethodManager;
    protected View.OnClickListener systemBack = v -> finish();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Global.context == null) {
            Global.context = getApplicationContext();
        }
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            F_NUM = extras.getString("F_NUM", F_NUM);
            F_DATE = extras.getString("F_DATE", F_DATE);
            DEP_CODE = extras.getString("DEP_CODE", DEP_CODE);
            DES_CODE = extras.getString("DES_CODE", DES_CODE);
            AIRPORT_CODE = extras.getString("AIRPORT_CODE", AIRPORT_CODE);
        }
        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        UA = settings.getUserAgentString();
        setContentView(webView);
    }

    public void doBusiness(Req req, Resp resp) {
        new InstallHelper(this).doBusiness(req, resp, this);
    }
}

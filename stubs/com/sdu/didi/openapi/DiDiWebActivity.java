// Stand-in for the DiDi ride-hailing open SDK (its web booking page): a plain stand-in that lets
// the code run; calling a car opens nothing here.
package com.sdu.didi.openapi;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public class DiDiWebActivity extends Activity {

    /** Would open DiDi's booking page with the trip params (from/to, phone, biz ...). */
    public static void a(Context context, Map<String, String> params) {
    }
}

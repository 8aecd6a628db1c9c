// Stand-in for the Alipay app-pay SDK wrapper (billing service): it starts no payment and answers
// every order unpaid (resultStatus 6001, cancelled by the user) on the caller's handler. Tests may
// set result to answer paid.
package com.payment.alipay;

import android.app.Activity;
import android.os.Handler;

public class AlipayTask {
    public static final String UNPAID = "resultStatus={6001};memo={用户取消};result={}";
    public static String result = UNPAID;

    public boolean pay(String orderInfo, Handler handler, int what, Activity activity) {
        handler.sendMessage(handler.obtainMessage(what, result));
        return true;
    }
}

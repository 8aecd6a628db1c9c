// Stand-in for the Alipay account-authorisation SDK wrapper (sign-in service): no Alipay app is installed
// here, so every authorisation answers "cancelled" (6001) with no auth code on the app's alipay broadcast.
package com.payment.alipay;

import android.app.Activity;
import android.content.Intent;

import com.gallalia.UI.fragment.My.OnAlipayResponsereceiver;

public class AlipayHelper {

    public static void configure(String partner, String privateKey) {
    }

    public static void authorize(Activity activity) {
        activity.sendBroadcast(new Intent(OnAlipayResponsereceiver.ACTION_RESPONSE).putExtra("resultCode", "6001"));
    }
}

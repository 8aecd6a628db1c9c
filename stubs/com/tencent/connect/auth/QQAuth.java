// Stand-in for the QQ open SDK (sign-in and share are not rebuilt): no QQ app is installed here, so every call reports an error.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {
    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth();
    }
}

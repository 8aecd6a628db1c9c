// Stand-in for the QQ open SDK (sign-in and share are not rebuilt): no QQ app is installed here, so every call reports an error.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}

// Stand-in for the NetEase IM SDK (the IM service is not rebuilt): no IM server is reachable, so it holds no contacts or messages.
package com.netease.nimlib.sdk;

public class InvocationFuture<T> {
    private final T result;

    public InvocationFuture(T result) {
        this.result = result;
    }

    public void setCallback(RequestCallback<T> callback) {
        callback.onSuccess(result);
    }
}

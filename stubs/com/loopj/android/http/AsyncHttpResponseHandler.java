// Stand-in for android-async-http's AsyncHttpResponseHandler (loopj 1.4 names) over the
// obfuscated c_2 handler.
package com.loopj.android.http;

public class AsyncHttpResponseHandler extends c_2 {

    public void onSuccess(String content) {
    }

    public void onFailure(Throwable error, String content) {
    }

    @Override
    public void a(String content) {
        onSuccess(content);
    }

    @Override
    public void a(Throwable error, String content) {
        onFailure(error, content);
    }
}

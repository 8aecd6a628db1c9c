/*
 * Callback for each stage of a request, keyed by request id: before, success, error with body
 * text, finish and auth change.
 */
package com.gallalia.biz;

import com.gallalia.biz.response.BaseResponse;

public interface RequestCallback2 {

    boolean onBeforeRequest(int requestId);

    boolean onResponseSuccess(BaseResponse response, int requestId);

    boolean onResponseError(Throwable error, String content, int requestId);

    boolean onFinishRequest(int requestId);

    boolean onResponseAuthChange(BaseResponse response, int requestId);
}

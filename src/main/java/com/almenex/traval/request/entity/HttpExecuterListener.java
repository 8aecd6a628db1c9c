/*
 * Callback contract a request uses to report a parsed success, a failure with a message, progress
 * and retries, with each result tagged by an int key.
 */
package com.almenex.traval.request.entity;

import com.almenex.traval.request.TravalResponseParser;

/**
 * 请求回调监听
 */
public interface HttpExecuterListener {

    void onRequestSuccess(TravalResponseParser parser, int key);

    void onRequestFailed(Throwable e, String strMsg, int key);

    void onProgress(int value);

    void onRetry(int value);
}

/*
 * Bundles what one request needs: an id, the target URL, header, body, the parser for the response
 * and the listener to notify. The constructor only stores the given references, and all fields
 * stay public and mutable.
 */
package com.almenex.traval.request.entity;

import com.almenex.traval.request.TravalResponseParser;

import java.io.Serializable;

/**
 * 请求数据结构
 */
public class TravalRequestInfo implements Serializable {

    // 请求id
    public int requestId;
    // Head
    public RequestHead head;
    public RequestBody requestBody;             //请求数据
    // 请求地址
    public String requestUrl;
    // 解析对象
    public TravalResponseParser baseTravParser;
    // 回调监听器
    public HttpExecuterListener onHttpExecuterListener;

    public TravalRequestInfo(int requestId, String requestUrl, RequestHead head, RequestBody requestBody, TravalResponseParser baseTravParser, HttpExecuterListener onHttpExecuterListener) {
        this.requestId = requestId;
        this.requestUrl = requestUrl;
        this.head = head;
        this.requestBody = requestBody;
        this.baseTravParser = baseTravParser;
        this.onHttpExecuterListener = onHttpExecuterListener;
    }

    /**
     * head prints through RequestHead.toString; RequestBody does not override toString, so
     * requestBody prints in the default Object form.
     */
    @Override
    public String toString() {
        return "TravalRequestInfo{" +
                "requestId=" + requestId +
                ", head=" + head +
                ", requestBody=" + requestBody +
                ", requestUrl='" + requestUrl + '\'' +
                ", baseTravParser=" + baseTravParser +
                ", onHttpExecuterListener=" + onHttpExecuterListener +
                '}';
    }
}

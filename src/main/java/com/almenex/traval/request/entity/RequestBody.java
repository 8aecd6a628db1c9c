/*
 * Holds a request's parameters as a JSONObject; create() returns an instance whose params object
 * starts empty, never null.
 */
package com.almenex.traval.request.entity;

import org.json.JSONObject;

/**
 * 参数表
 */
public class RequestBody {

    public JSONObject params;

    /**
     * 创建一个参数表请求request
     *
     * @return 返回参数表
     */
    public static RequestBody create() {
        RequestBody body = new RequestBody();
        body.params = new JSONObject();
        return body;
    }

}

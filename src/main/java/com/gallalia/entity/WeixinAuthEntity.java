/*
 * Serializable holder for a WeChat OAuth token result, with field names kept in the response's own
 * lower-case snake_case form so that each field matches its response key by name.
 */
package com.gallalia.entity;

import java.io.Serializable;

/** 微信初次授权的实体 */
public class WeixinAuthEntity implements Serializable {
    private static final long serialVersionUID = 3577874015133376428L;
    /** 请求失败后返回的错误码 */
    public int errcode;
    /** 请求失败后返回的错误码信息 */
    public String errmsg;
    /** 接口调用凭证 */
    public String access_token;
    /** access_token接口调用凭证超时时间，单位（秒） */
    public long expires_in;
    /** 用户刷新access_token */
    public String refresh_token;
    /** 授权用户唯一标识 */
    public String openid;
    /** 用户授权的作用域，使用逗号（,）分隔 */
    public String scope;
}

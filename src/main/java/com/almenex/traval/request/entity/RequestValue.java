/*
 * Wraps a single string value with no behavior of its own.
 */
package com.almenex.traval.request.entity;

/**
 * 请求值
 */
public class RequestValue {
    public String value;
}

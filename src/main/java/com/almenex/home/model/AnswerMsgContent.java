/*
 * Holds one quick-reply entry: a type string, a text message, and custom message data used when
 * the type is 1.
 */
package com.almenex.home.model;

import com.netease.nim.uikit.model.CustomMessageData;

import java.io.Serializable;

/**
 * 快速回复内容实体
 *
 */
public class AnswerMsgContent implements Serializable {

    public String type;// 0文字消息，1系统消息（系统消息中横向显示一排按钮，根据btnTitle决定按钮文字,data字段下的btnUrl决定跳转）
    public String msg;// 文字消息
    public CustomMessageData data;// type=1有用

}

/*
 * Holds a card message's title and content and serializes them for the IM SDK as type "101".
 */
package com.netease.nim.uikit.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "need created" card: a title and its content.
 */
public class HZBtnAttachment2 implements MsgAttachment {

    private String titleStr;
    private String contentStr;

    /**
     * The fields are fixed at construction, since there are no setters.
     */
    public HZBtnAttachment2(String title, String content) {
        titleStr = title;
        contentStr = content;
    }

    public String getTitleStr() {
        return titleStr;
    }

    public String getContentStr() {
        return contentStr;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject data = new JSONObject();
        try {
            data.put("title", titleStr);
            data.put("content", contentStr);
            // The output has the shape {"type":"101","data":{"title","content"}}, and a null field
            // is left out because JSONObject.put with null removes the key.
            return new JSONObject().put("type", "101").put("data", data).toString();
        } catch (JSONException e) {
            return null;
        }
    }
}

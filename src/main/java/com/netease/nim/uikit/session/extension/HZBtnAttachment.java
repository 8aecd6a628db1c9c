/*
 * Holds the text fields of a card message and serializes them for the IM SDK as type "100" with a
 * "data" object.
 */
package com.netease.nim.uikit.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A hotel card: text with one button that leads to a link.
 */
public class HZBtnAttachment implements MsgAttachment {

    private String titleStr;
    private String contentStr;
    private String btnTitleStr;
    private String btnUrlStr;
    private String msgStr;

    /**
     * Sets all five fields at once, and any of them may be null.
     */
    public void setData(String title, String content, String btnTitle, String btnUrl, String msg) {
        titleStr = title;
        contentStr = content;
        btnTitleStr = btnTitle;
        btnUrlStr = btnUrl;
        msgStr = msg;
    }

    public String getContentStr() {
        return contentStr;
    }

    public String getBtnTitleStr() {
        return btnTitleStr;
    }

    public String getBtnUrlStr() {
        return btnUrlStr;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject data = new JSONObject();
        try {
            data.put("title", titleStr);
            data.put("content", contentStr);
            data.put("btnTitle", btnTitleStr);
            data.put("btnUrl", btnUrlStr);
            data.put("msg", msgStr);
            // The output has the shape
            // {"type":"100","data":{"title","content","btnTitle","btnUrl","msg"}}. JSONObject.put
            // with a null value removes the key, so null fields are left out.
            return new JSONObject().put("type", "100").put("data", data).toString();
        } catch (JSONException e) {
            return null;
        }
    }
}

/*
 * Keeps the "obj" member of a successful reply as text in data2, which getValue returns.
 */
package com.gallalia.biz.response;

import org.json.JSONObject;

/**
 * 返回值为String时使用
 */
public class StringResponse extends BaseResponse {
    private String data2;

    @Override
    public void parseJson(JSONObject jsonObject, Object o) {
        super.parseJson(jsonObject, o);

        try {
            if (success && !jsonObject.isNull("obj")) {
                data2 = jsonObject.getString("obj");
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.resetState();
        }
    }

    /**
     * Null when the reply failed or "obj" was absent or JSON null.
     */
    public String getValue() {
        return data2;
    }
}

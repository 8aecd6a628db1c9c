/*
 * Deserializes a successful response's "obj" object into a WalletEntity through the Jackson
 * parser. wallet stays null when the base parse fails or "obj" is null, and a parse exception also
 * clears success and message.
 */
package com.gallalia.biz.response;

import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.WalletEntity;

import org.json.JSONObject;

public class WalletResponse extends BaseResponse {
    private WalletEntity wallet;

    public WalletResponse() {
    }

    @Override
    public void parseJson(JSONObject json, Object tag) {
        super.parseJson(json, tag);

        try {
            if (this.success && !json.isNull("obj")) {
                JSONObject obj = json.getJSONObject("obj");
                this.wallet = JsonUtils.parseJackson(obj.toString(), WalletEntity.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.resetState();
        }

    }

    public WalletEntity getWallet() {
        return this.wallet;
    }
}

/*
 * Converts the top-level "list" array of a successful response into CardRechargePromotionInfo
 * objects by passing its JSON text to the Jackson list parser.
 */
package com.gallalia.biz.response;

import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.CardRechargePromotionInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardRechargePromotionListResponse extends BaseResponse {
    private List<CardRechargePromotionInfo> cardRechargePromotions;

    public CardRechargePromotionListResponse() {
    }

    @Override
    public void parseJson(JSONObject json, Object tag) {
        super.parseJson(json, tag);

        try {
            if (this.success && !json.isNull("list")) {
                JSONArray jsonArr = json.getJSONArray("list");
                this.cardRechargePromotions = JsonUtils.parseJacksonList(jsonArr.toString(), CardRechargePromotionInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.resetState();
        }

    }

    /**
     * Null until a successful response with a non-null "list" is parsed. An exception during
     * parsing leaves it null and marks the response failed.
     */
    public List<CardRechargePromotionInfo> getCardRechargePromotions() {
        return this.cardRechargePromotions;
    }
}

/*
 * Builds the card list from the top-level "list" array of a successful response, not from "obj".
 * cards stays null when the base parse fails or "list" is null, and a list parse error clears
 * success and message.
 */
package com.gallalia.biz.response;

import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.CardData;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardListResponse extends BaseResponse {
    private List<CardData> cards;

    public CardListResponse() {
    }

    @Override
    public void parseJson(JSONObject json, Object tag) {
        super.parseJson(json, tag);

        try {
            if (this.success && !json.isNull("list")) {
                JSONArray array = json.getJSONArray("list");
                this.cards = JsonUtils.parseJacksonList(array.toString(), CardData.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.resetState();
        }

    }

    public List<CardData> getCards() {
        return this.cards;
    }
}

/*
 * Reads a single AddCard from the "obj" member of a successful reply, turning that object back
 * into a JSON string for JsonUtils; failures are printed and resetState is called.
 */
package com.gallalia.biz.response;

import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.AddCard;

import org.json.JSONObject;

public class AddCardResponse extends BaseResponse {
    private AddCard addCard;

    @Override
    public void parseJson(JSONObject jsonObject, Object o) {
        super.parseJson(jsonObject, o);

        try {
            if (success && !jsonObject.isNull("obj")) {
                JSONObject obj = jsonObject.getJSONObject("obj");
                addCard = JsonUtils.parseJackson(obj.toString(), AddCard.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.resetState();
        }
    }

    /**
     * Null when the reply failed, had no "obj" or could not be mapped.
     */
    public AddCard getAddCard() {
        return addCard;
    }
}

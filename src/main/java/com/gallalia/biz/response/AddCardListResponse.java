/*
 * Turns a reply into a list of AddCard entities: after the base parse, a successful reply has its
 * "list" array turned back into text and mapped by JsonUtils.
 */
package com.gallalia.biz.response;

import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.AddCard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddCardListResponse extends BaseResponse {
    private List<AddCard> addCards;

    @Override
    public void parseJson(JSONObject jsonObject, Object o) {
        super.parseJson(jsonObject, o);

        try {
            // There is no isNull check here, so getJSONArray throws when "list" is missing or not
            // an array, and the catch prints it and calls resetState.
            if (success) {
                JSONArray array = jsonObject.getJSONArray("list");
                addCards = (ArrayList<AddCard>) JsonUtils.parseJacksonList(array.toString(), AddCard.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.resetState();
        }
    }

    /**
     * Null until a successful parse assigns it.
     */
    public List<AddCard> getAddCards() {
        return addCards;
    }
}

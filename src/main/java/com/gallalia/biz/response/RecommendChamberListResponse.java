/*
 * Maps the "list" array of a successful reply into RecommendChamber entities, turning the array
 * back into text for JsonUtils; exceptions are printed and resetState is called.
 */
package com.gallalia.biz.response;

import com.gallalia.Common.JsonUtils;
import com.gallalia.hotel.selfselectroom.mode.RecommendChamber;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendChamberListResponse extends BaseResponse {
    private List<RecommendChamber> recommendChambers;

    @Override
    public void parseJson(JSONObject jsonObject, Object o) {
        super.parseJson(jsonObject, o);

        try {
            if (success && !jsonObject.isNull("list")) {
                JSONArray array = jsonObject.getJSONArray("list");

                recommendChambers = JsonUtils.parseJacksonList(array.toString(), RecommendChamber.class);

            }

        } catch (Exception e) {
            e.printStackTrace();
            this.resetState();
        }

    }

    /**
     * Null when the reply failed, had no "list", or mapping threw before the assignment.
     */
    public List<RecommendChamber> getRecommendChambers() {
        return recommendChambers;
    }
}

/*
 * Maps the "list" array of a successful reply into RoomPrice entities through JsonUtils, printing
 * any exception and calling resetState.
 */
package com.gallalia.biz.response;

import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.RoomPrice;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomPriceListResponse extends BaseResponse {
    private List<RoomPrice> roomPrices;

    @Override
    public void parseJson(JSONObject jsonObject, Object o) {
        super.parseJson(jsonObject, o);

        try {
            // Needs both the success flag and a non-null "list"; otherwise roomPrices keeps its
            // previous value, which is null on a new instance.
            if (success && !jsonObject.isNull("list")) {
                JSONArray array = jsonObject.getJSONArray("list");
                if (array != null) {
                    roomPrices = JsonUtils.parseJacksonList(array.toString(), RoomPrice.class);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            this.resetState();
        }
    }

    public List<RoomPrice> getRoomPrices() {
        return roomPrices;
    }
}

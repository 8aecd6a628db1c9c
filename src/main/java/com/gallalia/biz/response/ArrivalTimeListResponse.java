/*
 * Turns the top-level "list" array of a successful response into ArrivalTime objects by
 * re-serializing the array and handing it to the Jackson list parser.
 */
package com.gallalia.biz.response;

import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.ArrivalTime;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArrivalTimeListResponse extends BaseResponse {
    private List<ArrivalTime> arrivalTimes;

    public ArrivalTimeListResponse() {
    }

    @Override
    public void parseJson(JSONObject json, Object tag) {
        super.parseJson(json, tag);

        try {
            if (this.success && !json.isNull("list")) {
                JSONArray list = json.getJSONArray("list");
                this.arrivalTimes = JsonUtils.parseJacksonList(list.toString(), ArrivalTime.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.resetState();
        }

    }

    /**
     * Null unless a successful response carried a non-null "list" array that parsed without an
     * exception.
     */
    public List<ArrivalTime> getArrivalTimes() {
        return this.arrivalTimes;
    }
}

/*
 * Maps the "list" array of a successful reply to HotelInfo entities through JsonUtils, printing
 * any exception and calling resetState.
 */
package com.gallalia.biz.response;

import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.HotelInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotelInfoListResponse extends BaseResponse {
    /**
     * Starts as an empty list, so getHotelInfos gives a non-null value when the reply fails or has
     * no list; a successful parse replaces it with whatever the mapper returns.
     */
    private List<HotelInfo> hotelInfos = new ArrayList<HotelInfo>();

    @Override
    public void parseJson(JSONObject jsonObject, Object o) {
        super.parseJson(jsonObject, o);

        try {
            // 如果成功，才解析Hotel信息
            if (success && !jsonObject.isNull("list")) {
                JSONArray array = jsonObject.getJSONArray("list");

                hotelInfos = JsonUtils.parseJacksonList(array.toString(), HotelInfo.class);

            }
        } catch (Exception e) {
            e.printStackTrace();
            this.resetState();
        }
    }

    public List<HotelInfo> getHotelInfos() {
        return hotelInfos;
    }


}

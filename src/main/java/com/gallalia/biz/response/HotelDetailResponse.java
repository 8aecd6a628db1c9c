/*
 * Maps the "obj" member of a successful reply to a HotelDetailInfo; exceptions from getJSONObject
 * or the mapper are printed and resetState is called.
 */
package com.gallalia.biz.response;

import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.HotelDetailInfo;

import org.json.JSONObject;

public class HotelDetailResponse extends BaseResponse {
    // 酒店数据
    private HotelDetailInfo hotelDetail;

    @Override
    public void parseJson(JSONObject jsonObject, Object o) {
        super.parseJson(jsonObject, o);

        try {
            // 如果成功，才解析Hotel信息
            if (success && !jsonObject.isNull("obj")) {
                JSONObject obj = jsonObject.getJSONObject("obj");
                if (obj != null) {
                    hotelDetail = JsonUtils.parseJackson(obj.toString(), HotelDetailInfo.class);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            this.resetState();
        }

    }

    /**
     * Null when the reply failed, had no "obj" or mapping threw; a later failed parse keeps the
     * value from an earlier success.
     */
    public HotelDetailInfo getHotelDetail() {
        return hotelDetail;
    }
}

/*
 * Maps a successful reply straight into a HotelCommentResult, passing JsonUtils the whole reply
 * text rather than an "obj" or "list" member; exceptions are printed and resetState is called.
 */
package com.gallalia.biz.response;

import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.HotelCommentResult;

import org.json.JSONObject;

public class HotelCommentResponse extends BaseResponse {
    private HotelCommentResult hotelComment;

    @Override
    public void parseJson(JSONObject jsonObject, Object o) {
        super.parseJson(jsonObject, o);

        try {
            if (success) {
                hotelComment = JsonUtils.parseJackson(jsonObject.toString(), HotelCommentResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.resetState();
        }
    }


    /**
     * Null until a successful parse.
     */
    public HotelCommentResult getHotelComment() {
        return hotelComment;
    }
}

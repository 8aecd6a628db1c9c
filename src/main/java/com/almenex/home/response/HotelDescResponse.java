/*
 * Parses the hotel description reply. The base class first reads the common envelope, then the
 * object payload is mapped into hotelMessage.
 */
package com.almenex.home.response;

import com.almenex.home.entity.HotelMessageEntity;
import com.gallalia.Common.JsonUtils;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONObject;

/**
 * Reply of /local/Hotel/GetHotelDesc/: the hotel's description and facilities.
 */
public class HotelDescResponse extends BaseResponse {
    public HotelMessageEntity hotelMessage;

    @Override
    public void parseJson(JSONObject json, Object tag) {
        // Must run first, since it sets success and objString, which the check below reads.
        super.parseJson(json, tag);
        // Only a successful reply with an object string is parsed; otherwise hotelMessage stays
        // null, and callers must check it.
        if (this.success && this.objString != null) {
            this.hotelMessage = JsonUtils.parseGson(this.objString, HotelMessageEntity.class);
        }
    }
}

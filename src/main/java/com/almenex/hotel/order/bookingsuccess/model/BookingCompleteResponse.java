/*
 * Parses a booking-completion reply. The base class handles the common fields first. When the
 * inherited success flag is true and "obj" is present and non-null, that object is turned back
 * into text and mapped by Jackson into BookingCompleteInfo. Otherwise the getter returns null, or
 * whatever an earlier parse stored.
 */
package com.almenex.hotel.order.bookingsuccess.model;

import com.gallalia.Common.JsonUtils;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONObject;

public class BookingCompleteResponse extends BaseResponse
{
    private BookingCompleteInfo bookingCompleteInfo;
    public BookingCompleteInfo getBookingCompleteInfo() { return bookingCompleteInfo; }

    @Override
    public void parseJson(JSONObject jsonObject, Object tag)
    {
        super.parseJson(jsonObject, tag);
        // Any exception here is printed and swallowed, and the field is assigned only after a
        // successful mapping.
        try
        {
            if (success)
            {
                if (!jsonObject.isNull("obj"))
                {
                    JSONObject obj = jsonObject.getJSONObject("obj");
                    bookingCompleteInfo = JsonUtils.parseJackson(obj.toString(), BookingCompleteInfo.class);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}

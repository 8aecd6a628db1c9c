/*
 * Maps the "obj" member of a successful reply to a TicketEntity through JsonUtils; exceptions are
 * printed and resetState is called.
 */
package com.gallalia.biz.response;

import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.TicketEntity;

import org.json.JSONObject;

public class TicketResponse extends BaseResponse {
    private TicketEntity ticket;

    @Override
    public void parseJson(JSONObject jsonObject, Object o) {
        super.parseJson(jsonObject, o);

        try {
            if (success && !jsonObject.isNull("obj")) {
                JSONObject obj = jsonObject.getJSONObject("obj");
                ticket = JsonUtils.parseJackson(obj.toString(), TicketEntity.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.resetState();
        }
    }

    /**
     * Null until a successful parse finds "obj"; a later failed parse keeps the earlier ticket.
     */
    public TicketEntity getTicket() {
        return ticket;
    }
}

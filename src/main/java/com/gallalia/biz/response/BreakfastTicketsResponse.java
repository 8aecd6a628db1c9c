/*
 * Parses a successful response's "obj" object into a ticket list, a comment string and the
 * IsCanUsePoint integer.
 */
package com.gallalia.biz.response;

import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.BreakfastTicketResult;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BreakfastTicketsResponse extends BaseResponse {
    private List<BreakfastTicketResult> tickets;
    private String breakfastComments;
    private int canUsePoint;

    public BreakfastTicketsResponse() {
    }

    @Override
    public void parseJson(JSONObject json, Object tag) {
        super.parseJson(json, tag);

        try {
            if (this.success && !json.isNull("obj")) {
                JSONObject jsonResult = json.getJSONObject("obj");
                // Tickets is optional; when it is absent, tickets stays null.
                if (!jsonResult.isNull("Tickets")) {
                    JSONArray jsonArr = jsonResult.getJSONArray("Tickets");
                    this.tickets = JsonUtils.parseJacksonList(jsonArr.toString(), BreakfastTicketResult.class);
                }

                // Unlike Tickets, these two keys are required. A missing one throws and clears
                // success but keeps any tickets already parsed. For example, an obj with Tickets
                // but no BreakfastComments ends with a ticket list and success false.
                this.breakfastComments = jsonResult.getString("BreakfastComments");
                this.canUsePoint = jsonResult.getInt("IsCanUsePoint");
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.resetState();
        }

    }

    public List<BreakfastTicketResult> getTickets() {
        return this.tickets;
    }

    public String getBreakfastComments() {
        return this.breakfastComments;
    }

    public int getCanUsePoint() {
        return this.canUsePoint;
    }
}

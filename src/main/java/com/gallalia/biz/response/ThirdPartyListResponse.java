/*
 * Maps the "list" array of a successful reply into ThirdParty entities through JsonUtils;
 * exceptions are printed and resetState is called.
 */
package com.gallalia.biz.response;

import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.ThirdParty;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThirdPartyListResponse extends BaseResponse {
    /**
     * Starts empty, so getThirdParties has a list before a parse or after a failed reply; a
     * successful parse swaps in the mapper's result.
     */
    private List<ThirdParty> thirdParties = new ArrayList<ThirdParty>();

    @Override
    public void parseJson(JSONObject jsonObject, Object o) {
        super.parseJson(jsonObject, o);

        try {
            if (success && !jsonObject.isNull("list")) {
                JSONArray array = jsonObject.getJSONArray("list");

                thirdParties = JsonUtils.parseJacksonList(array.toString(), ThirdParty.class);

            }

        } catch (Exception e) {
            e.printStackTrace();
            this.resetState();
        }
    }

    public List<ThirdParty> getThirdParties() {
        return thirdParties;
    }
}

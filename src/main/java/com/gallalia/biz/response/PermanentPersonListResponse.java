/*
 * Fills the permanent person list from the top-level "list" array of a successful response using
 * the Jackson list parser.
 */
package com.gallalia.biz.response;

import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.PermanentPerson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PermanentPersonListResponse extends BaseResponse {

    /**
     * Starts empty rather than null, so getPermanentPersons returns an empty list when the
     * response failed or "list" was null.
     */
    private List<PermanentPerson> permanentPersons = new ArrayList<>();

    @Override
    public void parseJson(JSONObject json, Object tag) {
        super.parseJson(json, tag);
        try {
            if (this.success && !json.isNull("list")) {
                JSONArray array = json.getJSONArray("list");
                this.permanentPersons = JsonUtils.parseJacksonList(array.toString(), PermanentPerson.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.resetState();
        }
    }

    public List<PermanentPerson> getPermanentPersons() {
        return this.permanentPersons;
    }
}

/*
 * Builds the reminder list from a reply's "list" array via JsonUtils, and runs only once the base
 * parse has set success.
 */
package com.gallalia.biz.response;

import com.almenex.profile.model.HourAlete;
import com.gallalia.Common.JsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取提醒列表
 */
public class HourAleteListResponse extends BaseResponse {
	
	private List<HourAlete> hourAleteList;

    @Override
    public void parseJson(JSONObject obj, Object userObj) {
    	super.parseJson(obj, userObj);
    	try {
    		if (success) {
    			// isNull is true for a missing key and for a JSON null alike, so either case
    			// leaves the list null.
    			if (!obj.isNull("list")) {
    				JSONArray list = obj.getJSONArray("list");
    				
    				hourAleteList = JsonUtils.parseJacksonList(list.toString(), HourAlete.class);
    			}
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    		resetState();
    	}
    }

	public List<HourAlete> getHourAletes() {
		return hourAleteList;
	}

}

/*
 * Maps the "list" array of a successful reply to route entities via JsonUtils, after the base
 * class has handled the common fields.
 */
package com.gallalia.biz.response;

import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.HotelRoute;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取线路列表
 */
public class HotelRouteListResponse extends BaseResponse {
	
	/**
	 * Null unless a successful parse found a "list" value; getHotelRouteList returns it as is.
	 */
	private List<HotelRoute> hotelRouteList = null;

    @Override
    public void parseJson(JSONObject obj, Object userObj) {
    	super.parseJson(obj, userObj);
    	try {
    		if (success) {
    			if (!obj.isNull("list")) {
    				JSONArray list = obj.getJSONArray("list");
    				
    				hotelRouteList = JsonUtils.parseJacksonList(list.toString(), HotelRoute.class);
    			}
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    		resetState();
    	}
    }

	public List<HotelRoute> getHotelRouteList() {
		return hotelRouteList;
	}

}

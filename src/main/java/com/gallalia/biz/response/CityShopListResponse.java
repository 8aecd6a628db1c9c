/*
 * Reads a reply's "list" array into shop entities through JsonUtils, but only after the base class
 * has parsed the reply and set success.
 */
package com.gallalia.biz.response;

import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.CityShopEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取门店列表
 */
public class CityShopListResponse extends BaseResponse {
	
	/**
	 * Null until a successful reply with a non-null "list" value is parsed.
	 */
	private List<CityShopEntity> shopList;

    @Override
    public void parseJson(JSONObject obj, Object userObj) {
    	super.parseJson(obj, userObj);
    	try {
    		if (success) {
    			if (!obj.isNull("list")) {
    				JSONArray list = obj.getJSONArray("list");
    				
    				shopList = JsonUtils.parseJacksonList(list.toString(), CityShopEntity.class);
    			}
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    		// Reached when "list" is not an array or the mapping fails.
    		resetState();
    	}
    }

	public List<CityShopEntity> getShopList() {
		return shopList;
	}

}

/*
 * Turns the "list" array of a successful reply into OrderInfo items via JsonUtils; the base class
 * parses the reply first.
 */
package com.gallalia.biz.response;

import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.OrderInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获得订单列表
 */
public class OrderListResponse extends BaseResponse {
	
	/**
	 * Null until a successful reply with a non-null "list" value is parsed.
	 */
	private List<OrderInfo> orderList;

    @Override
    public void parseJson(JSONObject obj, Object userObj) {
    	super.parseJson(obj, userObj);
    	try {
    		if (success) {
    			if (!obj.isNull("list")) {
    				JSONArray list = obj.getJSONArray("list");
    				
    				orderList = JsonUtils.parseJacksonList(list.toString(), OrderInfo.class);
    			}
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    		resetState();
    	}
    }

	public List<OrderInfo> getOrderList() {
		return orderList;
	}

	/**
	 * Returns the same list as getOrderList.
	 */
	public List<OrderInfo> getOrders() {
		return orderList;
	}

}

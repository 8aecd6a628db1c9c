/*
 * Parses a successful reply's "obj" object into one OrderNewInfo via JsonUtils, and the getter
 * supplies member rights on read when the reply had none.
 */
package com.gallalia.biz.response;

import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.MemberRightInfo;
import com.gallalia.entity.OrderNewInfo;

import org.json.JSONObject;

/**
 * 获得订单信息
 */
public class OrderNewInfoResponse extends BaseResponse {
	
	private OrderNewInfo orderNewInfo;

    @Override
    public void parseJson(JSONObject obj, Object userObj) {
    	super.parseJson(obj, userObj);
    	try {
    		if (success) {
    			// If "obj" holds a non-object value, getJSONObject throws and control passes to
    			// resetState.
    			if (!obj.isNull("obj")) {
    				JSONObject orderObj = obj.getJSONObject("obj");
    				
    				orderNewInfo = JsonUtils.parseJackson(orderObj.toString(), OrderNewInfo.class);
    			}
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    		resetState();
    	}
    }

	public OrderNewInfo getOrderNewInfo() {
		if(orderNewInfo != null){
			// When MemberRights is null, builds it from lastKeepTime, lateCheckOutTime and
			// PendingPoint and stores it on the order, so later calls find it set and return the
			// order unchanged.
			if(orderNewInfo.MemberRights == null){
				MemberRightInfo memberRights = new MemberRightInfo();
				memberRights.LastKeepTime = orderNewInfo.lastKeepTime;
				memberRights.LateCheckOutTime = orderNewInfo.lateCheckOutTime;
				memberRights.PendingPoint = orderNewInfo.PendingPoint;
				orderNewInfo.MemberRights = memberRights;
			}
		}
		return orderNewInfo;
	}

}

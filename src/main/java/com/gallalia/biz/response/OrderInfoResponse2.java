/*
 * Parses a successful reply's "obj" object into one OrderInfo via JsonUtils. When the reply did
 * not supply member rights, the getter fills them in on read.
 */
package com.gallalia.biz.response;

import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.MemberRightInfo;
import com.gallalia.entity.OrderInfo;

import org.json.JSONObject;

/**
 * 获得订单信息
 */
public class OrderInfoResponse2 extends BaseResponse {
	
	private OrderInfo orderInfo;

    @Override
    public void parseJson(JSONObject obj, Object userObj) {
    	super.parseJson(obj, userObj);
    	try {
    		if (success) {
    			if (!obj.isNull("obj")) {
    				JSONObject orderObj = obj.getJSONObject("obj");
    				
    				orderInfo = JsonUtils.parseJackson(orderObj.toString(), OrderInfo.class);
    			}
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    		resetState();
    	}
    }

	public OrderInfo getOrderInfo() {
		if(orderInfo != null){
			// On the first read with no MemberRights, builds one from the order's flat
			// LastKeepTime, LateCheckOutTime and PendingPoint fields and stores it on the order,
			// so later calls return that same object.
			if(orderInfo.MemberRights == null){
				MemberRightInfo memberRights = new MemberRightInfo();
				memberRights.LastKeepTime = orderInfo.LastKeepTime;
				memberRights.LateCheckOutTime = orderInfo.LateCheckOutTime;
				memberRights.PendingPoint = orderInfo.PendingPoint;
				orderInfo.MemberRights = memberRights;
			}
		}
		return orderInfo;
	}

}

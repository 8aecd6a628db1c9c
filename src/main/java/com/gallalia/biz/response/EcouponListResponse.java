/*
 * Reads a reply's "list" array into coupon entities through JsonUtils once the base parse reports
 * success. The list starts empty, so callers get an empty list rather than null when nothing was
 * parsed.
 */
package com.gallalia.biz.response;

import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.EcouponInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取E-Coupon列表
 */
public class EcouponListResponse extends BaseResponse {
	
	private List<EcouponInfo> ecouponList = new ArrayList<EcouponInfo>();
	
	private int total = 0;

    @Override
    public void parseJson(JSONObject obj, Object userObj) {
    	super.parseJson(obj, userObj);
    	try {
    		if (success) {
    			if (!obj.isNull("list")) {
    				JSONArray list = obj.getJSONArray("list");
    				
    				ecouponList = JsonUtils.parseJacksonList(list.toString(), EcouponInfo.class);
    			}
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    		// Also reached when "list" holds a non-array value, because getJSONArray throws in
    		// that case.
    		resetState();
    	}
    }

	public List<EcouponInfo> getEcouponList() {
		return ecouponList;
	}

}

/*
 * Maps the "list" array of a successful reply to mail address entities via JsonUtils; the base
 * class parses the reply first and sets success.
 */
package com.gallalia.biz.response;

import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.MailAddress;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取邮寄地址列表
 */
public class MailAddressListResponse extends BaseResponse {
	
	/**
	 * Starts empty and is replaced only when a successful reply carries a non-null "list".
	 */
	private List<MailAddress> mailAddressList = new ArrayList<MailAddress>();

    @Override
    public void parseJson(JSONObject obj, Object userObj) {
    	super.parseJson(obj, userObj);
    	try {
    		if (success) {
    			if (!obj.isNull("list")) {
    				JSONArray list = obj.getJSONArray("list");
    				mailAddressList = JsonUtils.parseJacksonList(list.toString(), MailAddress.class);
    			}
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    		resetState();
    	}
    }

	public List<MailAddress> getMailAddressList() {
		return mailAddressList;
	}

}

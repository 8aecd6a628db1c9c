/*
 * Reads the private-message list from a reply's "list" array via JsonUtils, once the base class
 * has parsed the reply and reported success.
 */
package com.gallalia.biz.response;

import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.Letter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取私信列表
 */
public class LetterListResponse extends BaseResponse {
	
	/**
	 * Starts empty and is replaced only by a successful parse of a non-null "list".
	 */
	private List<Letter> letterList = new ArrayList<Letter>();

    @Override
    public void parseJson(JSONObject obj, Object userObj) {
    	super.parseJson(obj, userObj);
    	try {
    		if (success) {
    			if (!obj.isNull("list")) {
    				JSONArray list = obj.getJSONArray("list");
    				letterList = JsonUtils.parseJacksonList(list.toString(), Letter.class);
    			}
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    		resetState();
    	}
    }

	public List<Letter> getLetterList() {
		return letterList;
	}

}

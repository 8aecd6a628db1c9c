package com.gallalia.biz.response;

import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.LetterStatus;

import org.json.JSONObject;

/**
 * 私信状态
 */
public class LetterStatusResponse extends BaseResponse {
	
	private LetterStatus letterStatus;
	
    @Override
    public void parseJson(JSONObject obj, Object userObj) {
    	super.parseJson(obj, userObj);
    	try {
    		if (success) {
    			if (!obj.isNull("ResultType")) {
    				// optJSONObject returns null when "obj" is missing or not
    				// an object; nothing is parsed then.
    				JSONObject tmpObj = obj.optJSONObject("obj");
    				if(tmpObj != null){
    					letterStatus = JsonUtils.parseJackson(tmpObj.toString(), LetterStatus.class);
    				}
    			}
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    		resetState();
    	}
    }

}

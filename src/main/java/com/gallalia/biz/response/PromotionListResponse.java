package com.gallalia.biz.response;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.PromotionInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取促销列表
 */
@NBSInstrumented
public class PromotionListResponse extends BaseResponse {
	
	/**
	 * This field is static, so every instance shares one list. A successful parse in any response
	 * replaces what all getters return.
	 */
	private static List<PromotionInfo> promotionList = new ArrayList<PromotionInfo>();

	@Override
	public void parseJson(JSONObject obj, Object userObj) {
		super.parseJson(obj, userObj);
		try {
			if (success) {
				if (!obj.isNull("list")) {
					JSONArray list = obj.getJSONArray("list");
					// If "list" is absent or parsing throws, the shared list keeps whatever the
					// last successful parse stored.
					promotionList = JsonUtils.parseJacksonList(
			            NBSJSONArrayInstrumentation.toString(list), PromotionInfo.class);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			resetState();
		}
	}

	public List<PromotionInfo> getPromotionList() {
		return promotionList;
	}
    
}

package com.gallalia.biz.response;

import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.PromotionInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取促销列表
 */
public class PromotionListResponse extends BaseResponse {
	
	/**
	 * Each instance holds its own list, which only a successful parse of this response
	 * replaces.
	 */
	private List<PromotionInfo> promotionList = new ArrayList<PromotionInfo>();

	@Override
	public void parseJson(JSONObject obj, Object userObj) {
		super.parseJson(obj, userObj);
		try {
			if (success) {
				if (!obj.isNull("list")) {
					JSONArray list = obj.getJSONArray("list");
					// If "list" is absent or parsing throws, this response's list stays
					// empty.
					promotionList = JsonUtils.parseJacksonList(
			            list.toString(), PromotionInfo.class);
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

/*
 * Response whose JSON "obj" payload becomes a CommonMixPayInfo when the base response reports
 * success.
 */
package com.gallalia.pay.commonpay.model;

import com.gallalia.Common.JsonUtils;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONObject;

/**
 * 组合支付信息
 */
public class MixPayInfoResponse extends BaseResponse {

	/**
	 * 组合支付信息
	 */
	private CommonMixPayInfo mixPayInfo;

	@Override
	public void parseJson(JSONObject jsonObj, Object obj) {
		// Runs first because it sets success, which gates the parsing below.
		super.parseJson(jsonObj, obj);
		try {
			if (success) {
				if (!jsonObj.isNull("obj")) {
					JSONObject dataJsonObj = jsonObj.getJSONObject("obj");
					if (dataJsonObj != null) {
						mixPayInfo = JsonUtils.parseJackson(dataJsonObj.toString(), CommonMixPayInfo.class);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any parse failure prints the error and calls resetState; mixPayInfo is not assigned
			// by this call.
			resetState();
		}
	}

	public CommonMixPayInfo getMixPayInfo() {
		return mixPayInfo;
	}

}

/*
 * Splits the reply's "obj" object into two lists through JsonUtils once the base parse reports
 * success. "Normal" entries become InvoiceTitle items and "Special" entries become
 * PrivateInvoiceEntity items.
 */
package com.gallalia.biz.response;

import com.almenex.hotel.order.createorder.model.PrivateInvoiceEntity;
import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.InvoiceTitle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取发票信息列表
 */
public class InvoiceTitleResponse extends BaseResponse {
	
	private List<InvoiceTitle> invoiceTitleList = new ArrayList<InvoiceTitle>();
	/**
	 * Both lists start empty, so they stay empty when the reply failed or "obj" is null.
	 */
	private List<PrivateInvoiceEntity> privateInvoiceList = new ArrayList<>();

    @Override
    public void parseJson(JSONObject obj, Object userObj) {
    	super.parseJson(obj, userObj);
    	try {
    		if (success) {
    			if (!obj.isNull("obj")) {
    				JSONObject jsonObj = obj.getJSONObject("obj");
    				JSONArray list = jsonObj.getJSONArray("Normal");
    				invoiceTitleList = JsonUtils.parseJacksonList(list.toString(), InvoiceTitle.class);
    				// Both keys are required. If "Special" is missing, getJSONArray throws after
    				// invoiceTitleList has already been replaced, so the Normal list stays filled
    				// while this one stays empty.
    				JSONArray privateInvoice = jsonObj.getJSONArray("Special");
    				privateInvoiceList = JsonUtils.parseJacksonList(privateInvoice.toString(), PrivateInvoiceEntity.class);
    			}
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    		resetState();
    	}
    }

	public List<InvoiceTitle> getInvoiceTitleList() {
		return invoiceTitleList;
	}

	public List<PrivateInvoiceEntity> getPrivateInvoiceList() {
		return privateInvoiceList;
	}
}

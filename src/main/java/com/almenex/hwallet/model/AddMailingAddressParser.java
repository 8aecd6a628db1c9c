/*
 * Parses a server reply that carries mailing addresses. The base class reads the common fields
 * first. A successful reply with a non-null "list" array is then mapped by Jackson into
 * MailAddress objects held in addressList.
 */
package com.almenex.hwallet.model;

import com.almenex.utils.AppLogger;
import com.gallalia.Common.JsonUtils;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.entity.MailAddress;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddMailingAddressParser extends BaseResponse {
	public List<MailAddress> addressList;
	
	@Override
	public void parseJson(JSONObject obj, Object requestObj){
		super.parseJson(obj, requestObj);
		AppLogger.logError("ldd1",
				"AddMailingAddrParser    parse（）  网络请求了？？？resultSuccess="
						+ success + "  obj=" + obj);
		if(success && !obj.isNull("list")) {
			try{
				
				JSONArray addressArray= obj.getJSONArray("list");
				addressList = JsonUtils.parseJacksonList(addressArray.toString(),MailAddress.class);
				AppLogger.logError("ldd1",
						"AddMailingAddrParser    parse（）  网络请求了？？？obj=" + obj);
			} catch (Exception e) {
				// If mapping fails, the error is only printed and addressList keeps its earlier
				// value, which is null on a new parser.
				e.printStackTrace();
			}
		}
	}
}

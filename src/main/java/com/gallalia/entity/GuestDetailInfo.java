/*
 * Extends GuestInfo with profile and company fields, and keeps its own lazily loaded static copy.
 * SaveCache stores the raw JSON under guestInfoKey and drops the copy. GetInstance then rebuilds
 * it from that JSON on the next call.
 */
package com.gallalia.entity;

import android.text.TextUtils;

import com.almenex.profile.model.MemberInfoCompleteAdv;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.JsonUtils;
import com.gallalia.biz.response.GuestDetailResponse;

import org.json.JSONObject;

public class GuestDetailInfo extends GuestInfo {

	private static final long serialVersionUID = 8689882495449723091L;
	/**
	 * This static field hides GuestInfo.instance, so the two classes cache separate objects and
	 * clearing one leaves the other.
	 */
	private static GuestDetailInfo instance = null;
	public String EmailEmptyText;

	public String MemberLevelDetailUrl;  //会员等级权益介绍链接
	public String ModifyInfoJmpUrl;   //修改个人信息跳转链接
	public String CardBindedText;   //绑卡 有卡号
	public String CardNumEmptyText;
	public int exPoint;
	public float exCardCreditValue;
	public MemberInfoCompleteAdv MemberInfoComplete; //完善会员信息广告
	
	//企业会员
	
	public String CompanyAddress;
	public  String CompanyContactName  ;
	public  String CompanyContacterMobile ;
	public  String CompanyFax  ;
	public  String CompanyIDNo  ;
	public  String CompanyPhone  ;
	public  String CompanyPostCode ;
	public String EarnWalletUrl;

	/**
	 * Stores the JSON, then nulls the cached object so the next GetInstance parses the new text
	 * instead of returning stale data.
	 */
	public static void SaveCache(String json)
	{
		AppPreferences.putString2(AppPreferences.guestInfoKey,json);
		instance = null;
	}
	
	/**
	 * Replaces only the in-memory copy; preferences are left unchanged.
	 */
	public static void setInstance(GuestDetailInfo g)
	{
		instance = g;
	}
	
	/**
	 * Returns null when nothing is stored. Otherwise it tries GuestDetailResponse first and falls
	 * back to a direct Jackson parse if that gives nothing. Exceptions are printed and swallowed,
	 * so a bad cache yields null.
	 */
	public static GuestDetailInfo GetInstance()
	{
		if(instance == null)
		{
			String guestJson = AppPreferences.getString2(AppPreferences.guestInfoKey, null);
			if (TextUtils.isEmpty(guestJson))
				return null;
			
			GuestDetailResponse r = new GuestDetailResponse();
            try {
                r.parseJson(new JSONObject(guestJson), null);
                if(r.isSuccess())
                {
                    instance = r.getGuestDetail();

                }
                if(instance==null){
                    instance = JsonUtils.parseJackson(guestJson, GuestDetailInfo.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


		}
		return instance;
	}

}

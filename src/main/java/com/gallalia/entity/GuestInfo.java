/*
 * Holds the logged-in member as a lazily loaded static object, backed by JSON stored in
 * AppPreferences under loginInfoKey. SaveCache writes that JSON and reparses it, GetInstance
 * rebuilds the object when it is null, and setInstance(null) runs the logout cleanup.
 * GuestDetailInfo extends this class and is used as a fallback when looking up the avatar URL. The
 * two instance methods mask the mobile number and ID code for display.
 */
package com.gallalia.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.almenex.home.model.MemberSimpleInfo;
import com.almenex.hotel.order.createorder.model.HotelCollectionResult;
import com.quabelio.hudata.HudTracker;
import com.vellavan.NimUtils;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.JsonUtils;
import com.gallalia.biz.response.GuestInfoResponse;

import org.json.JSONObject;

import java.io.Serializable;

public class GuestInfo implements Serializable {

	/**
	 * Null means either not yet loaded or logged out; GetInstance reloads it from preferences in
	 * both cases.
	 */
	private static GuestInfo instance = null;
	public String TOKEN;
	public String MemberID;
	public String Name;
	public String Mobile;
	public String Email;
	public String MemberLevelID;
	public String idCode ;
	public String idType ;
	public String idTypeDesc ;
	public String sex;  // 性别 ：m:男 f:女 ;
	public String signKey;
	public String VNo;
	public CustomValue CustomValue;
	public String MmemberLevelDesc;
	public String MemberHead;
	public int OrderCount;  // 历史订单数
	public String birthDay;// "1900-01-01"];
	public String MemberPriceDiscount ;// 权益12入住优惠
	
	public String MemberRoomDelayTime ; // 权益12延迟退房时间
	public String MemberPointObtain ; // 会员积分计算公式
	public String companyMemberLevel;   // 5企业金卡
	public int exPoint;
	public float exCardCreditValue;
	public String MemberHeadUpdateHost;

	/**
	 * Always sets the home popup flag, whatever the input. Empty JSON clears the object. If the
	 * Jackson parse throws, the previous object stays in place while the new text is already
	 * stored.
	 */
	public static void SaveCache(String guestJson)
	{
		AppPreferences.putString2(AppPreferences.loginInfoKey,guestJson);
		//如果登录信息清空，则instance置为空
		if(CommonUtils.isEmpty(guestJson)){
			instance = null;
		}else{
			try{
				instance = JsonUtils.parseJackson(guestJson, GuestInfo.class);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		AppPreferences.saveHomePopupFlag(true);
	}
	
	/**
	 * Writes Gson JSON of the given object but leaves the cached instance as it is; null is
	 * ignored.
	 */
	public static void updateCache(GuestInfo info) {
		if(info != null){
			AppPreferences.putString2(AppPreferences.loginInfoKey,JsonUtils.toGson(info));
		}
	}


	/**
	 * Passing null clears the tracker user id, resets registerTAG, logs out of NIM and clears
	 * often-checked hotels. The stored JSON is untouched, so a later GetInstance reloads it unless
	 * SaveCache emptied it first.
	 */
	public static void setInstance(GuestInfo g)
	{
		if(g == null)
		{
			HudTracker.clearUserId();
			AppPreferences.putBoolean2("registerTAG",false);
			NimUtils.logoutNim();
			HotelCollectionResult.clearOftenCheckHotels();
		}
		instance = g;
	}
	
	/**
	 * Every call that ends with an object re-sends MemberID to HudTracker, even when the object
	 * came from the cache. Parse failures are printed and give null.
	 */
	public static GuestInfo GetInstance()
	{
		if(instance == null)
		{
			String guestJson =
			 AppPreferences.getString2(AppPreferences.loginInfoKey, null);
			if (TextUtils.isEmpty(guestJson))
				return null;
			
			GuestInfoResponse r = new GuestInfoResponse();
            try {
                r.parseWithCacheFlag(new JSONObject(guestJson), false);
                if(r.isSuccess())
                {
                    instance = r.getGuestInfo();
                }
                if(instance==null){
                    instance = JsonUtils.parseJackson(guestJson, GuestInfo.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

		}
		if(instance!=null){
			HudTracker.setUserId(instance.MemberID);
		}
		return instance;
	}

	/**
	 * Looks in three places in turn: this member's MemberHead if not blank, then GuestDetailInfo's
	 * MemberHead, then stored MemberSimpleInfo JSON. Once detail info exists, its value is
	 * returned even if blank, so the third source is used only when there is no detail info.
	 */
	public static String getMemberHeadUrl() {

		GuestInfo info = GetInstance();
		if (info == null) {
			return null;
		}

		if (!CommonUtils.isBlank(instance.MemberHead)) {
			return instance.MemberHead;
		}
		GuestDetailInfo guestDetailInfo = GuestDetailInfo.GetInstance();
		if (guestDetailInfo != null) {
			return guestDetailInfo.MemberHead;
		}
		
		String memberSimpleInfoJson = AppPreferences.getString2("MemberSimpleInfoData", null);
		if (!CommonUtils.isBlank(memberSimpleInfoJson)) {
			MemberSimpleInfo memberSimpleInfo = JSON.parseObject(memberSimpleInfoJson, MemberSimpleInfo.class);
			if (memberSimpleInfo != null) {
				return memberSimpleInfo.getHeadImgUrl();
			}
		}


		return null;
	}

	/**
	 * Keeps the first three characters and everything from index 7, so "12345678901" becomes
	 * "123****8901". Numbers of seven characters or fewer are returned unchanged.
	 */
	public String getMaskMobile()
	{
		if (TextUtils.isEmpty(Mobile))
			return "";
		String mask_number = Mobile;
		if (Mobile.length() > 7)
		{
			mask_number = Mobile.substring(0, 3) + "****" + Mobile.substring(7, Mobile.length());
		}
		return mask_number;
	}
	
	/**
	 * Lengths 3 to 7 get a fixed four-star middle: "ABC" becomes "A****C" and "ABCDE" becomes
	 * "AB****E". Longer codes keep four leading and three trailing characters, with one star per
	 * hidden character: "ABCDEFGHIJ" becomes "ABCD***HIJ". String.replace swaps every occurrence
	 * of that middle text, not only the one at index 4. Codes of one or two characters are
	 * returned as they are.
	 */
	public String getMaskIdCard()
	{
		if (TextUtils.isEmpty(idCode))
			return "";
		String mask_idCode=idCode;
		if(idCode.length()==3)
			mask_idCode=idCode.substring(0,1) + "****" + idCode.substring(2);
		else if(idCode.length()==4)
			mask_idCode=idCode.substring(0,1) + "****" + idCode.substring(3);
		else if(idCode.length()==5)
			mask_idCode=idCode.substring(0,2) + "****" + idCode.substring(4);
		else if(idCode.length()==6)
			mask_idCode=idCode.substring(0,2) + "****" + idCode.substring(5);
		else if(idCode.length()==7)
			mask_idCode=idCode.substring(0,2) + "****" + idCode.substring(6);
		else
		{
			StringBuffer maskbuffer = new StringBuffer();
			for(int i=0;i<idCode.length()-7;i++){
				maskbuffer.append("*");
			}
			if(idCode.length()>7){
				mask_idCode=idCode.replace(idCode.substring(4, idCode.length()-3), maskbuffer.toString());
			}

		}
		return mask_idCode;
	}
}

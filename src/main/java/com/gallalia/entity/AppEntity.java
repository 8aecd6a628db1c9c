/*
 * Holds app-wide configuration. It is parsed lazily with Jackson from a JSON string stored under
 * the preference key "APPCONFIG" and cached in one static instance, which setInstance can replace.
 * The static helpers read feature switches, the list of hotels for check-in, hotel list display
 * modes and thumbnail domains from that cached instance. isSupportPlaneTicket and isSupportYiBiSi
 * read the cache directly without loading it, so they return false until GetInstance or
 * setInstance has filled it.
 */
package com.gallalia.entity;

import android.content.Context;
import android.text.TextUtils;

import com.almenex.message.Sms_modlue;
import com.almenex.profile.model.RecommendBannerInfo;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.StringUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class AppEntity implements Serializable {
	private static final long serialVersionUID = 6632957471093682661L;


	/**
	 * The HotelListMode_* values are read by getHotelListMode. The recognized values are
	 * "newsmall", "newbig" and "original", compared ignoring case.
	 */
	public String HotelListMode_101;

	public String HotelListMode_102;

	public String HotelListMode_103;

	public String HotelListMode_104;

	public String HotelListMode_106;
	
	public String ApiUrl;
	
	public String ApiVersion;
	
	public List<StartTimeVedio> StartTimeVideos;
	
	public String appUrl;
	
	public String appUpdateUrl;
	
	public String helloAlmenexUrl;
	
	public String salesPromotionUrl;
	
	public String memberPlanLink;
	
	public String recommendFriendUrl;
	
	public String hotelServiceUrl;
	
	public String QRC_BLACKLIST;
	
	public String CODE;
	
	/**
	 * 是否显示扫一扫相关界面
	 */
	public int isShowBarcode;
	
	public String barcodeUrl;
	
	public String RENTROOM_PROMTIONTIME;
	
	public String TAXI_URL;
	
	public String TRAIN_URL;
	
	public String trainStationUrl;
	
	public String trainTicketUrl;
	
	public boolean IsCanAIServant;
	public String AIServantUrl;
	
	public boolean ForcedUpdates;
	
	public boolean Point_Donation;
	
	public String ShareBottomImg;
	
	public String APPRAISE_URL;
	
	public String APP_RECOMMAND_URL;
	
	public String BD_URL;
	
	public String newVersionCode;
	
	public String updateInfo;
	
	public int scheduledSuccessKey;
	
	public String scheduledSuccessUrl;
	
	public List<ShareBikeQRCodeMatchDto> BikeSharingQRCode;
	
	public String InvoiceInfoCautionText;
	
	public String InvoiceInfoIndexText;
	
	public String InvoiceInfoDetailText;
	
	public String CardRechargeText;
	
	/**
	 * 是否开启自动登录
	 */
	public String AUTO_LOGIN_PAGE;
	
	public String FirstVisitContent;
	
	/**
	 * 充值现金促销信息
	 */
	public String WeixinPayTip;
	
	public boolean IsPaymentCodeEnable;
	
	/**
	 * 隐私保护政策Url
	 */
	public String PrivacyPolicyUrl;
	
	public String CardPayTextInfo;
	
	/**
	 * 一键投诉URL
	 */
	public String OEOURL;
	
	public String ALIPAY_APK;
	
	public boolean ShowNoticePushSwitch;
	
	public String AliCreditLiveHelpUrl;
	
	public String IsAliCreditLiveEnable;
	
	public String AliCreditLiveBanner1;
	
	public String AliCreditLiveBanner2;
	
	public String AliCreditLiveBanner3;
	
	public String AliCreditLiveNotes1;
	
	public String AliCreditLiveNotes2;
	
	public String AliCreditLiveNotes3;

	public RecommendBannerInfo CenterBanner;
	
	public HashMap<String, String> InjectJS;
	
	/**
	 * These default to 0 and 6, and keep those values when the stored JSON has no matching keys,
	 * because Jackson only sets fields that are present.
	 */
	public int dawnRoomStartTime = 0;
	
	public int dawnRoomEndTime = 6;
	
	public String jdReadCardUrl;

	public String na517;

	public String yiBiSi;
	
	public String AddSenirioH5Url;
	
	public List<Sms_modlue> MessageSteal;
	
	public String IsOpenPreLoad;
	
	public String NewAutoCheckInHotelId;
	
	public String hotel_XY_pos;
	
	public String ThumbDomainList;
	
	public String IsOpenUseCarTip;
	
	public String IsOpenSecialCarTip;
	
	public String FlightHost;
	
	public String CurrentServiceTime;
	
	public String WIFITipsURL;
	
	public String AlmenexWifiSSIDPrefix;
	
	public String HomeBrandImgMore;
	
	public String apkSha256;
	
	public String IsShowTitle_HomeBrandImgMore;
	
	public String canChosePillow;
	
	public String WifiPortal;
	
	public String WifiPortalSpecialUrl;
	
	public String LoadingTexts;
	
	public String CompensateText;

	public String CompensateUrl;
	
	/**
	 * Private, so instances come from Jackson parsing through GetInstance, or are handed to
	 * setInstance, rather than from new in other classes.
	 */
	private AppEntity() {
		
	}

	public String feedbackOnline;//投诉建议 在线提交 接口

	/**
	 * 代金券协议
	 */
	public String AlmeNexProtocol;
	/**
	 * 会员忘记密码url
	 */
	public String ForgetPasswordUrl;

	public String UserAgreementUrl;

	public String HmallOrderUrl;

	public String yisuPrivacyPlicyUrl;

	public String ScanQRCodeText;

	public String OrderPayDeaultAssureType;

	public boolean IsScanCodeEnable;

	public String OtherOrders;

	/**
	 * Shared cache for every static helper; it is null until a parse succeeds or setInstance
	 * assigns it.
	 */
	private static AppEntity entity = null;

	/**
	 * ctx is not used; this behaves like the no-argument overload. If the preference is empty or
	 * parsing throws, the cache stays null and null is returned, so the next call tries again.
	 */
	public static AppEntity GetInstance(Context ctx) {
		if (entity == null) {
			String entityString = AppPreferences.getString2("APPCONFIG", null);
			try {
				if (!TextUtils.isEmpty(entityString)) {
					entity = JsonUtils.parseJackson(entityString, AppEntity.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return entity;
	}

	public static AppEntity GetInstance() {
		if (entity == null) {
			String entityString = AppPreferences.getString2("APPCONFIG", null);
			try {
				if (!TextUtils.isEmpty(entityString)) {
					entity = JsonUtils.parseJackson(entityString, AppEntity.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return entity;
	}
	
	
	/**
	 * True only when na517, trimmed, is exactly "1". For example " 1 " gives true, while "true" or
	 * "01" give false.
	 */
	public static boolean isSupportPlaneTicket(){
		return entity!= null 
		&& !TextUtils.isEmpty(entity.na517)
		&& entity.na517.trim().equals("1") ;
	}
	
	public static boolean isSupportYiBiSi(){
		return entity!= null 
		&& !TextUtils.isEmpty(entity.yiBiSi)
		&& entity.yiBiSi.trim().equals("1") ;
	}
	
	public static void setInstance(AppEntity value){
		entity = value;
	}
	
	/**
	 * Returns false only when hotelId appears in the comma-separated NewAutoCheckInHotelId list. A
	 * missing config, an empty list, "*" or an empty hotelId all give true.
	 */
	public static boolean needGotoCheckIn(String hotelId){
		boolean result = false;
		AppEntity appEntity = GetInstance();
		if (appEntity == null 
				|| StringUtils.isEmptyText(appEntity.NewAutoCheckInHotelId)
				|| appEntity.NewAutoCheckInHotelId.equals("*")
				|| StringUtils.isEmptyText(hotelId)) {
			return true;
		}
		else if (appEntity.NewAutoCheckInHotelId.equals("*")) {
			return result;
		}
		// Entries are not trimmed, so in "101, 202" the second entry is " 202" and does not match
		// "202". For the list "101,202" and hotelId "202": the first pass sets result to true, the
		// second matches, sets false and breaks.
		String[] hotelIds = appEntity.NewAutoCheckInHotelId.split(",");
		if (!CommonUtils.isEmpty(hotelIds)) {
			for (String tempId : hotelIds) {
				if(hotelId.equals(tempId)){
					result = false;
					break;
				}
				result = true;
			}
		}
		else {
			return true;
		}
		return result;
	}
	
	/**
	 * City types map as follows: 3 reads _104, 4 reads _102, 5 reads _103, 6 reads _106, and any
	 * other type reads _101. With no config the result is 1.
	 */
	public static int getHotelListMode(int CityType){
		AppEntity appentcity = AppEntity.GetInstance();
		int modetype = 1;
		if(appentcity==null){
			return modetype;
		}
		switch (CityType) {
		case 3:
			modetype = getListMode(appentcity.HotelListMode_104);
			break;
		case 4:
			modetype = getListMode(appentcity.HotelListMode_102);
			break;
		case 5:
			modetype = getListMode(appentcity.HotelListMode_103);
			break;
		case 6:
			modetype = getListMode(appentcity.HotelListMode_106);
			break;
		default:
			modetype = getListMode(appentcity.HotelListMode_101);
			break;
		}
		return modetype;
		
	}
	
	/**
	 * "newsmall" gives 1, "newbig" gives 0 and "original" gives 3. Any other text, including null,
	 * falls through to 1.
	 */
	private static int getListMode(String mode){
	    int modetype = 1;
	    if("newsmall".equalsIgnoreCase(mode)){
            modetype = 1;
	    }else if("newbig".equalsIgnoreCase(mode)){
	        modetype = 0;
	    }else if("original".equalsIgnoreCase(mode)){
            modetype = 3;
        }
	    return modetype;
	}
	
	
	/**
     * 判断url中是不是满足ThumbDomainList域名
     * @param url 需要判断的地址
     * @return true or false
     */

    public boolean isPhoteInDomainList(String url){
        // Without a domain list or a url there is nothing to match, so the method answers false.
        if(CommonUtils.isEmpty(ThumbDomainList) || CommonUtils.isEmpty(url)){
            return false;
        }
        // This is a prefix test against each comma-separated entry. With the list "a,b" and the
        // url "b/x.jpg" the second entry matches and the method returns true. Entries are not
        // trimmed.
        String[] datas = ThumbDomainList.split(",");
        if(CommonUtils.isEmpty(datas)){
            return false;
        }
        for(int i = 0; i < datas.length; i++){
            if(url.startsWith(datas[i])){
                return true;
            }
        }
        return false;
    }

}

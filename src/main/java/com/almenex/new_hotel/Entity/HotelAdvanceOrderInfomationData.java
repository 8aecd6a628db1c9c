/*
 * Holds the parameters of a hotel advance-order request as public string fields, filled either one
 * by one or through the all-fields constructor, and turns them into a JSONObject with toJson for
 * sending. The JSON also carries the company card number when a member is logged in and the cached
 * member info belongs to that same member and has company info. toJson reads the shared
 * UserSession and AppPreferences state at call time, so the card number reflects whoever is logged
 * in when it runs.
 */
package com.almenex.new_hotel.Entity;

import com.almenex.home.model.MemberSimpleInfo;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.StringUtils;
import com.gallalia.Common.UserSession;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HotelAdvanceOrderInfomationData implements Serializable {

    public String hotelID;
    public String roomType;
    public String activityCode;
    public String isCompanyPrice;
    public String breakFirstCount;
    public String hBookingPointActivityID;
    public String checkInDate;
    public String checkOutDate;
    public String hotelStyle;
    public String orderFirstType;
    public String promotionType;
    public String dailyPriceStr;
    public String ratePlanCodeExt;

    public HotelAdvanceOrderInfomationData() {
    }

    /**
     * Copies each argument into the field of the same name with no checks, so nulls and empty
     * strings are kept as given.
     */
    public HotelAdvanceOrderInfomationData(String hotelID, String roomType, String activityCode,
            String isCompanyPrice, String breakFirstCount,
            String hBookingPointActivityID, String checkInDate, String checkOutDate,
            String hotelStyle, String orderFirstType, String promotionType,
            String dailyPriceStr, String ratePlanCodeExt) {
        this.hotelID = hotelID;
        this.roomType = roomType;
        this.activityCode = activityCode;
        this.isCompanyPrice = isCompanyPrice;
        this.breakFirstCount = breakFirstCount;
        this.hBookingPointActivityID = hBookingPointActivityID;
        this.checkInDate = checkInDate;
        this.checkOutDate = checkOutDate;
        this.hotelStyle = hotelStyle;
        this.orderFirstType = orderFirstType;
        this.promotionType = promotionType;
        this.dailyPriceStr = dailyPriceStr;
        this.ratePlanCodeExt = ratePlanCodeExt;
    }

    // 需要拼接的字段属性
    public JSONObject toJson() {
        if (this == null) {
            return null;
        }

        JSONObject object = new JSONObject();
        try {

            // With org.json, putting a null value removes the key, so any field still null is left
            // out of the object rather than sent as null.
            object.put("hotelID", this.hotelID);
            object.put("roomType", this.roomType);
            object.put("activityCode", this.activityCode);
            object.put("isCompanyPrice", this.isCompanyPrice);
            object.put("breakFirstCount", this.breakFirstCount);
            object.put("hBookingPointActivityID", this.hBookingPointActivityID);
            object.put("checkInDate", this.checkInDate);
            object.put("checkOutDate", this.checkOutDate);
            object.put("hotelStyle", this.hotelStyle);
            object.put("orderFirstType", this.orderFirstType);
            object.put("dailyPriceStr", this.dailyPriceStr);

            // Unlike the other fields, promotionType is also left out when it is an empty string,
            // because it is only added when StringUtils.isEmptyText reports text.
            if (!StringUtils.isEmptyText(this.promotionType)) {
                object.put("promotionType", this.promotionType);
            }
            object.put("ratePlanCodeExt", ratePlanCodeExt);

            // 企业信息
            if (UserSession.isLoggedIn()) {
                MemberSimpleInfo memberInfo = AppPreferences.getMemberSimpleInfo();
                // The member ID comparison ignores case and stops a company card cached for a
                // different account from being attached to this member's request.
                if (memberInfo != null && memberInfo.getCompanyInfo() != null
                        && UserSession.getLoginMemberId().equalsIgnoreCase(memberInfo.getMemberId())) {
                    object.put("companyCardNo", memberInfo.getCompanyInfo().getCardNo());
                }
            }
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;

    }
}

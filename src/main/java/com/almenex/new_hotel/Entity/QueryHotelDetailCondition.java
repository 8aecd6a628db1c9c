/*
 * Holds the conditions for a hotel-detail query and serializes them with toJson for the request.
 * The full constructor copies the arguments, fills in default check-in and check-out dates through
 * setDefaultTimeCheckData when either date is empty, and picks the endpoint path in queryDataUrl
 * from hotelDetailType. toJson renames some fields on the way out: hotelDetailType goes under
 * "ActivityType", source goes under "isQuickOrder", and roomCount is always "1". As in the order
 * data class, a company card number is added for a logged-in member whose cached info matches.
 */
package com.almenex.new_hotel.Entity;

import com.almenex.home.model.MemberSimpleInfo;
import com.almenex.utils.AppLogger;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.UserSession;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryHotelDetailCondition implements Serializable{

    public String hotelId;
    public String checkInDate;
    public String checkOutDate;
    public String cityCode;
    public String cityName;
    public String hotelDetailType;
    public String source;
    /**
     * These defaults (dawn rooms supported, source type 1) are what setDefaultTimeCheckData reads
     * when it is called on an instance made with the no-argument constructor.
     */
    public boolean isSupportDawnRoom = true;

    public int sourceType = 1;

    public int cityType;
    public String timeZone;
    public String guestPerRoom;
    public String activityType;
    public String hotelInfoExt;
    public String queryDataUrl;

    public QueryHotelDetailCondition() {
    }

    public QueryHotelDetailCondition(String cityName,String cityCode, String checkInDate, String checkOutDate, String hotelDetailType,
            String hotelId, String source, boolean isSupportDawnRoom, int sourceType, String timeZone,
            int cityType, com.almenex.hotel.hotellistv3.list.model.HotelDetailShowPattern hotelDetailTypeEntity) {
        this.cityCode = cityCode;
        this.cityName = cityName;
        // These three fields must be assigned before the date check below, because
        // setDefaultTimeCheckData reads them.
        this.isSupportDawnRoom = isSupportDawnRoom;
        this.sourceType = sourceType;
        this.timeZone = timeZone;
        // When either date is empty, defaults are computed here from the passed source type,
        // time zone and dawn-room flag.
        if(CommonUtils.isEmpty(checkInDate) || CommonUtils.isEmpty(checkOutDate)){
            setDefaultTimeCheckData();
        }else{
            this.checkInDate = checkInDate;
            this.checkOutDate = checkOutDate;
        }

        this.hotelDetailType = hotelDetailType;
        this.isSupportDawnRoom = isSupportDawnRoom;
        this.hotelId = hotelId;
        this.sourceType = sourceType;
        this.timeZone = timeZone;
        this.source = source;
        this.cityType = cityType;

        // Only a hotelDetailType equal to "HourRoom", ignoring case, switches to the rent-detail
        // path; null or any other value keeps this default, so "hourroom" selects the rent path
        // and "Normal" does not.
        queryDataUrl = "/local/hotel/queryhotel/";
        if(hotelDetailType != null){
            if("HourRoom".equalsIgnoreCase(hotelDetailType)){
                queryDataUrl = "/local/hotel/QueryRentHotelDetailsV2/";
            }
        }

    }


    public JSONObject toJson() {
        if (this == null) {
            return null;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("hotelId", this.hotelId);
            object.put("checkInDate", this.checkInDate);
            object.put("checkOutDate", this.checkOutDate);
            // JSON keys are case-sensitive, so this "ActivityType" entry and the optional
            // "activityType" entry below can both appear in the same object.
            object.put("ActivityType", this.hotelDetailType);
            object.put("cityCode", this.cityCode);
            object.put("cityName", this.cityName);
            object.put("isQuickOrder", this.source);
            object.put("roomCount", "1");
            object.put("guestPerRoom",this.guestPerRoom);

            // activityType is only sent when CommonUtils.isBlank reports it non-blank; the fields
            // put without a check are dropped only when null.
            if(!CommonUtils.isBlank(this.activityType)){
                object.put("activityType", this.activityType);
            }
            object.put("hotelInfoExt",this.hotelInfoExt);

            if(UserSession.isLoggedIn()){
                MemberSimpleInfo memberInfo = AppPreferences.getMemberSimpleInfo();
                if (memberInfo != null && memberInfo.getCompanyInfo() != null
                        && UserSession.getLoginMemberId().equalsIgnoreCase(memberInfo.getMemberId())) {
                    object.put("companyCardNo", memberInfo.getCompanyInfo().getCardNo());
                }
            }
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, so callers must handle a null result.
        return null;

    }

   /**
    * Asks AppPreferences for a check-in date from sourceType, timeZone and the dawn-room flag,
    * then derives check-out from that date and sourceType, and overwrites both date fields with
    * strings formatted by UserSession.DATE_FORMAT.
    */
   public void setDefaultTimeCheckData(){
        Date temp = AppPreferences.getCheckInDate(sourceType,timeZone, isSupportDawnRoom);
        Date cntemp = AppPreferences.getCheckOutDate(temp, sourceType);
        checkInDate = UserSession.DATE_FORMAT.format(temp);
        checkOutDate = UserSession.DATE_FORMAT.format(cntemp);
        AppLogger.logDebug("tag",checkInDate+":  setDefaultTimeCheckData :  "+checkOutDate);
   }
}

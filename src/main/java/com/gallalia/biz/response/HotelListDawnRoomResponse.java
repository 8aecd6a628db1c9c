/*
 * Parses the hotel-list reply for late-night rooms, where one "obj" holds several optional parts:
 * the "HWORLDSTYLE" array, the "HOTELBRANDS" string array, and a "HOTEL" object whose "value"
 * array and "pageRecordCount" give the hotels and their total. After those parts, the whole "obj"
 * is mapped again with Gson into dawnRoomInfo, the one public field. The time taken by the hotel
 * mapping and by the whole step is logged under the "TestJSON" tag.
 */
package com.gallalia.biz.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.almenex.utils.LogUtils;
import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.HotelInfo;
import com.gallalia.entity.HotelListDawnRoomInfo;
import com.gallalia.entity.HworldStyle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class HotelListDawnRoomResponse extends BaseResponse {
    // 酒店信息数据，json数据中是value
    private List<HotelInfo> hotels;

    private List<String> hotelBrands;


    // 总条数
    private int pageRecordCount;


    // 凌晨房返回的数据
    public HotelListDawnRoomInfo dawnRoomInfo;

    private ArrayList<HworldStyle> hworldStyles;


    @SuppressWarnings("unchecked")
    @Override
    public void parseJson(JSONObject jsonObject, Object o) {
        super.parseJson(jsonObject, o);

        try {
            // 如果成功，才解析Hotel信息
            if (success && !jsonObject.isNull("obj")) {
                JSONObject obj = jsonObject.getJSONObject("obj");

                // Start time for the total logged at the end of this block.
                long currentTime = System.currentTimeMillis();
                JSONArray temp = null;

                // Each part is checked with isNull on its own, so a reply that lacks one part
                // still fills the others; temp is reused for each array in turn.
                if (!obj.isNull("HWORLDSTYLE")) {
                    temp = obj.getJSONArray("HWORLDSTYLE");
                    hworldStyles = (ArrayList<HworldStyle>) JsonUtils.parseJacksonList(temp.toString(), HworldStyle.class);
                }

                if (!obj.isNull("HOTELBRANDS")) {
                    temp = obj.getJSONArray("HOTELBRANDS");
                    hotelBrands = parseHotelBrands(temp);
                }

                // Inside "HOTEL", "value" and "pageRecordCount" are read without checks; if either
                // is missing, the exception skips the dawnRoomInfo mapping below and resetState is
                // called.
                if (!obj.isNull("HOTEL")) {
                    JSONObject value = obj.getJSONObject("HOTEL");

                    temp = value.getJSONArray("value");
                    pageRecordCount = value.getInt("pageRecordCount");

                    long fastJsonStartTime = System.currentTimeMillis();

                    // The anonymous TypeToken subclass carries the full List<HotelInfo> type, so
                    // Gson builds HotelInfo elements rather than generic maps.
                    hotels = JsonUtils.parseGsonList(temp.toString(), new TypeToken<List<HotelInfo>>() {
                    }.getType());
                    LogUtils.logError("TestJSON", "fastJsonTime: " + (System.currentTimeMillis() - fastJsonStartTime));
                }

                Gson gson = JsonUtils.getGson();
                // Maps the entire "obj", including the parts already read above, into
                // HotelListDawnRoomInfo.
                dawnRoomInfo = gson.fromJson(obj.toString(), HotelListDawnRoomInfo.class);
                LogUtils.logError("TestJSON", "fastJsonTime Total: " + (System.currentTimeMillis() - currentTime));
            }

        } catch (Exception e) {
            e.printStackTrace();
            this.resetState();
        }
    }

    public List<HotelInfo> getHotels() {
        return hotels;
    }


    /**
     * Returns null for a null or empty array; otherwise it returns each element cast to String. A
     * JSONException from get is printed and that index skipped, while a non-string element throws
     * ClassCastException, which escapes to the catch in parseJson.
     */
    private List<String> parseHotelBrands(JSONArray array) {
        List<String> list = null;
        if (array != null && array.length() > 0) {
            list = new ArrayList<String>();
            int count = array.length();
            for (int i = 0; i < count; i++) {
                try {
                    list.add((String) array.get(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return list;
    }

}

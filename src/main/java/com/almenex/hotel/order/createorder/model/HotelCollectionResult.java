/*
 * Parses the hotel-collection response into favourite hotels and often-checked hotels, and keeps
 * the ids of the often-checked ones in a static list shared by every instance. The static helpers
 * let other code query or edit that id list between responses. Parsing refreshes the list only
 * when the response carries OftenCheck, so a response without it leaves the previous ids in place.
 */
package com.almenex.hotel.order.createorder.model;

import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.JsonUtils;
import com.gallalia.biz.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotelCollectionResult extends BaseResponse {

    public List<CollectHotel> collectHotels;
    public List<CollectHotel> oftenCheckHotels;
    /**
     * Static, so it outlives any one response object.
     */
    private static List<String> oftenCheckHotelIds = new ArrayList<>();

    @Override
    public void parseJson(JSONObject json, Object tag) {
        super.parseJson(json, tag);
        // Errors are printed and swallowed, and fields parsed before the error stay set.
        try {
            if (success && !json.isNull("obj")) {
                JSONObject jsonObj = json.getJSONObject("obj");
                if (jsonObj.has("Collection")) {
                    JSONArray moreJs = jsonObj.getJSONArray("Collection");
                    collectHotels = JsonUtils.parseJacksonList(moreJs.toString(), CollectHotel.class);
                }
                if (jsonObj.has("OftenCheck")) {
                    JSONArray moreJs = jsonObj.getJSONArray("OftenCheck");
                    oftenCheckHotels = JsonUtils.parseJacksonList(moreJs.toString(), CollectHotel.class);
                    // Cleared before refilling, so the list mirrors the latest OftenCheck array,
                    // and an empty array leaves it empty.
                    oftenCheckHotelIds.clear();
                    if (!CommonUtils.isEmpty(oftenCheckHotels)) {
                        for (CollectHotel hotel : oftenCheckHotels) {
                            oftenCheckHotelIds.add(hotel.HotelId);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isOftenCheckHotel(String hotelId) {
        if (!CommonUtils.isEmpty(oftenCheckHotelIds) && oftenCheckHotelIds.contains(hotelId)){
            return true;
        }
        return false;
    }

    public static void clearOftenCheckHotels() {
        oftenCheckHotelIds.clear();
    }

    /**
     * Duplicates are not checked, so adding an id twice keeps two entries.
     */
    public static void addOftenCheckHotel(String hotelId){
        if(oftenCheckHotelIds == null){
            oftenCheckHotelIds = new ArrayList<>();
        }
        oftenCheckHotelIds.add(hotelId);
    }

    /**
     * List.remove(Object) drops only the first matching entry.
     */
    public static void removeOftenCheckHotel(String hotelId){
        if(!CommonUtils.isEmpty(oftenCheckHotelIds) && oftenCheckHotelIds.contains(hotelId)){
            oftenCheckHotelIds.remove(hotelId);
        }
    }
}

/*
 * Holds one flight search's inputs and turns lists of them into org.json payloads.
 * buildFlyQueryDataJsonArr converts each entry through buildFlyQueryDataJson at its own index, and
 * both return null instead of throwing when JSON building fails.
 */
package com.almenex.traval.entity;

import com.almenex.traval.FlightUtils;
import com.gallalia.Common.CommonUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlyQueryData implements Serializable {
    public String CabinClass;
    public String DepartDate;
    public String FlightNo;//机票航班号输入
    public boolean havaBackFlight;
    public FlightBase_CityAirport goFlightBase_CityAirport;
    public FlightBase_CityAirport toFlightBase_CityAitrport;
    public TrainCityEntity goTrainBase_City;
    public TrainCityEntity toTrainBase_City;
    public String DepartCity;
    public String ArriveCity;
    public String DepartAirport;
    public String ArriveAirport;
    public String clearHistoryDesc;
    public Date goDate;
    public Date backDate;
    public int DataSource;

    /**
     * Returns null for a null or empty list as well as on a JSONException, so callers get null
     * rather than an empty array.
     */
    public static JSONArray buildFlyQueryDataJsonArr(List<FlyQueryData> data,boolean dataServerData){
        try {
            if(data!=null&&data.size()>0){
                JSONArray queryDataJsonArr = new JSONArray();
                for(int index= 0;index<data.size();index++){
                    queryDataJsonArr.put(
                            index,buildFlyQueryDataJson(data.get(index),dataServerData));
                }
                return queryDataJsonArr;
            }
        } catch (JSONException e) {

        }
        return null;
    }

    /**
     * DepartDate is written from goDate through FlightUtils.formatDate, not from the DepartDate
     * string field. With dataServerData set, a missing departure or arrival airport is replaced by
     * the Shanghai or Beijing default and stored back into data, so the caller's object changes.
     */
    public static JSONObject buildFlyQueryDataJson(FlyQueryData data,boolean dataServerData){
        JSONObject item = null;
        if(data==null){
            return item;
        }
        try {
            item = new JSONObject();
            item.put("CabinClass",data.CabinClass);
            item.put("DepartDate", FlightUtils.formatDate(data.goDate));
            if (dataServerData&&data.goFlightBase_CityAirport==null){
                data.goFlightBase_CityAirport = FlightBase_CityAirport.buildGoDefaultFlightCityAirport();
            }
            if (dataServerData&&data.toFlightBase_CityAitrport==null){
                data.toFlightBase_CityAitrport = FlightBase_CityAirport.buildToDefaultFlightCityAirport();
            }

            if(data.goFlightBase_CityAirport!=null){
                item.put("DepartCity",data.goFlightBase_CityAirport.CityCode);
                if(!CommonUtils.isEmpty(data.goFlightBase_CityAirport.AirportCode)){
                    // Sends only the first of the comma-separated codes, e.g. "PVG,SHA" gives
                    // "PVG".
                    item.put("DepartAirport",data.goFlightBase_CityAirport.AirportCode.split(",")[0]);
                }

            }

            if(data.toFlightBase_CityAitrport!=null){
                item.put("ArriveCity",data.toFlightBase_CityAitrport.CityCode);
                if(!CommonUtils.isEmpty(data.toFlightBase_CityAitrport.AirportCode)){
                    item.put("ArriveAirport",data.toFlightBase_CityAitrport.AirportCode.split(",")[0]);
                }
            }
            // FlightNo is added only when non-null.
            if(data.FlightNo!=null){
                item.put("FlightNo",data.FlightNo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return item;
    }
}

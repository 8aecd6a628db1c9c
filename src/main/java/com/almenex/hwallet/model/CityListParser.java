/*
 * Supplies the city list and caches it in a static field shared by all instances. parseJson stores
 * the list from a network reply and saves the whole reply JSON in preferences under
 * "cityAllAddresslist". getCityList returns the cache, or on first use loads it from that saved
 * text, or from the bundled newaddress.txt asset when nothing has been saved. Both sources go
 * through parseCityList, which expects an "obj" object that holds a "CityList" array.
 */
package com.almenex.hwallet.model;

import android.content.Context;

import com.almenex.utils.AppLogger;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.MyApplication;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.entity.City;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityListParser extends BaseResponse {
	/**
	 * Static, so a list set by any parser instance or loader is what getCityList returns from then
	 * on; null means not yet loaded.
	 */
	private static List<City> cityList = null;
	
	@Override
	public void parseJson(JSONObject jsonObject, Object requestObj){
		super.parseJson(jsonObject, requestObj);
		
		try {
			if (success && !jsonObject.isNull("obj")) {
				JSONObject object = jsonObject.getJSONObject("obj");
				int resultType = jsonObject.getInt("ResultType");
				// The list is stored and saved only when ResultType is not 10000; with 10000 the
				// cache and saved text stay as they were.
				if (resultType!=10000) {
					JSONArray jsCityArr = object.getJSONArray("CityList");
					cityList = JsonUtils.parseJacksonList(jsCityArr.toString(), City.class);
					// The full reply is saved, not just the array, so loadCityList can parse it
					// again later through parseCityList.
					AppPreferences.putString2("cityAllAddresslist", jsonObject.toString());
				}
			}	
		} catch (Exception e){
			e.printStackTrace();
			// Any failure, such as a missing ResultType or CityList, ends in resetState; a list
			// parsed before the failure stays in cityList.
			resetState();
		}
	}
	
	/**
	 * 解析返回的城市列表
	 */
	private static List<City> parseCityList(final JSONObject jsonObject){
		// This also sets the static cache. On a parse failure it returns whatever cityList held
		// before, which may be null.
		try {			
			JSONObject object = jsonObject.getJSONObject("obj");
			JSONArray jsCityArr = object.getJSONArray("CityList");
			cityList = JsonUtils.parseJacksonList(jsCityArr.toString(), City.class);			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cityList;
	}
	
	public static List<City> getCityList(){
		if (cityList == null) {
			// Loaded lazily; if loading yields null, the next call tries again.
			cityList = loadCityList(MyApplication.getInstance());				
		}
		return cityList;
	}	
	
	public static List<City> loadCityList(Context context) {
		List<City> cities = null;
		String string = AppPreferences.getString2("cityAllAddresslist", null);
		// No reply has been saved yet, so the bundled asset is used instead.
		if (string == null) {
			cities = loadCityListFromAssets(context);
		} else {
			try {
				JSONObject jsonObject = new JSONObject(string);
				cities = parseCityList(jsonObject);
			} catch (JSONException e) {
				// Saved text that does not parse yields null; it does not fall back to the asset.
				e.printStackTrace();
			}
		}
		return cities;
	}
	
	public static List<City> loadCityListFromAssets(Context context){
	    InputStream is = null;
	    StringBuilder sb = new StringBuilder();
	    try{
	      //打开assets中的Json文件
	      is = context.getAssets().open("newaddress.txt");
	      // Lines are joined without newline characters, which JSON structure does not need.
	      InputStreamReader isr = new InputStreamReader(is,"UTF-8");
	      BufferedReader br = new BufferedReader(isr);
	      String line = null;
	      while((line=br.readLine())!=null){
	        sb.append(line);
	      }
	    }catch(Exception e)
	    {
	      AppLogger.logError("日志","读取文件内容操作出错");
	      e.printStackTrace();
	    } finally {
	      //确保流被关闭
	        try {
                // Closing the underlying stream releases the reader chain built on it; a close
                // failure is only printed.
                if (is != null)
                    is.close();
                is = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
	    }
	    
	    List<City> cities = null;
		try {
			// If reading failed, sb is empty or partial, this parse throws, and null is returned.
			JSONObject jsonObject = new JSONObject(sb.toString());
			cities = parseCityList(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cities;
	}
}

package com.almenex.htrip.response;

import com.almenex.htrip.model.HtripBreakfastPayInfo;
import com.gallalia.Common.JsonUtils;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONObject;

public class BreakfastOrderResponse extends BaseResponse
{
  private HtripBreakfastPayInfo breakfastPayInfo;
  
  public HtripBreakfastPayInfo getPayInfo()
  {
    return this.breakfastPayInfo;
  }
  
  /**
   * The base parse runs first because it sets success, which decides whether "obj" is read at all.
   */
  @Override
  public void parseJson(JSONObject paramJSONObject, Object paramObject)
  {
    super.parseJson(paramJSONObject, paramObject);
    try
    {
      // A missing or JSON-null "obj" leaves breakfastPayInfo null without an error.
      if ((this.success) && (!paramJSONObject.isNull("obj")))
      {
        JSONObject localJSONObject = paramJSONObject.getJSONObject("obj");
        if (localJSONObject != null) {
          this.breakfastPayInfo = JsonUtils.parseJackson(localJSONObject.toString(), HtripBreakfastPayInfo.class);
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      resetState();
    }
  }
}

/*
 * Parses a breakfast order reply. After the base class reads the common fields, a successful reply
 * with a non-null "obj" is mapped by Jackson into HtripBreakfastPayInfo, which getPayInfo returns.
 * Any exception is logged and followed by resetState, and the pay info is assigned only once
 * mapping succeeds.
 */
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
  
  @Override
  public void parseJson(JSONObject json, Object tag)
  {
    super.parseJson(json, tag);
    try
    {
      if ((this.success) && (!json.isNull("obj")))
      {
        JSONObject obj = json.getJSONObject("obj");
        if (obj != null) {
          this.breakfastPayInfo = JsonUtils.parseJackson(obj.toString(), HtripBreakfastPayInfo.class);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      resetState();
    }
  }
}

/*
 * Requests calendar data for a city from the server and hands the parsed CityDateEntity to one
 * listener. Both request methods build JSON parameters and send them through ApiClient with this
 * object as the callback and request code 1, so every reply lands in the same branch of
 * onResponseSuccess. The listener is read when a reply arrives, so it should be set before a
 * request is sent.
 */
package com.gallalia.hotel.calendar;

import android.content.Context;
import android.text.TextUtils;

import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.hotel.model.CityDateEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarDataLoader
  implements RequestCallback2
{
  private CityDateListener listener;
  private Context mContext;

  public CalendarDataLoader(Context context)
  {
    this.mContext = context;
  }

  @Override
  public boolean onBeforeRequest(int requestCode)
  {
    return false;
  }

  @Override
  public boolean onFinishRequest(int requestCode)
  {
    return false;
  }

  @Override
  public boolean onResponseAuthChange(BaseResponse response, int requestCode)
  {
    return false;
  }

  @Override
  public boolean onResponseError(Throwable throwable, String message, int requestCode)
  {
    return false;
  }

  /**
   * A successful reply notifies the listener only when its data is a CityDateEntity, and an
   * unsuccessful one notifies it with null. Errors reported through onResponseError do not reach
   * the listener.
   */
  @Override
  public boolean onResponseSuccess(BaseResponse response, int requestCode)
  {
    if (response.isSuccess())
    {
      switch (requestCode)
      {
      case 1:
        if ((this.listener != null) && (response.getData() != null) && ((response.getData() instanceof CityDateEntity)))
        {
          CityDateEntity cityDateEntity = (CityDateEntity)response.getData();
          if (this.listener != null)
            this.listener.onDataLoaded(cityDateEntity);
        }
        break;
      default:
        break;
      }
    }
    else
    {
      switch (requestCode)
      {
      case 1:
        if (this.listener != null)
          this.listener.onDataLoaded(null);
        break;
      default:
        break;
      }
    }
    return false;
  }

  public void requestCalendarTips(String cityCode, String source)
  {
    String code = cityCode;
    if (cityCode == null)
      code = "";
    try
    {
      JSONObject params = new JSONObject();
      params.put("cityCode", code);
      params.put("source", source);
      ApiClient.sendRequest(this.mContext, new RequestInfo(1, "/client/search/getCalendarTips/", params, new BaseResponse(), this, false), CityDateEntity.class);
    }
    catch (JSONException e)
    {
      // A failed JSON build is only logged, and no request is sent.
      e.printStackTrace();
    }
  }

  /**
   * hotelId takes the place of source. A non-empty hotelId is sent and source is dropped, while a
   * null or empty hotelId sends source instead. A null city code becomes an empty string, as in
   * requestCalendarTips.
   */
  public void requestDateSign(String cityCode, String source, String hotelId)
  {
    String code = cityCode;
    if (cityCode == null)
      code = "";
    try
    {
      JSONObject params = new JSONObject();
      params.put("cityCode", code);
      if (!TextUtils.isEmpty(hotelId))
        params.put("hotelId", hotelId);
      else
        params.put("source", source);
      ApiClient.sendRequest(this.mContext, new RequestInfo(1, "/local/hotel/getdatesign/", params, new BaseResponse(), this, false), CityDateEntity.class);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }

  public void setListener(CityDateListener listener)
  {
    this.listener = listener;
  }

  public static interface CityDateListener
  {
    void onDataLoaded(CityDateEntity cityDateEntity);
  }
}

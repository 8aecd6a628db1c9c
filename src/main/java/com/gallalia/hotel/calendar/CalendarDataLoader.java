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

/**
 * This loads calendar date data for a city and passes it to the listener. Both requests use
 * request id 1.
 */
public class CalendarDataLoader
  implements RequestCallback2
{
  private CityDateListener listener;
  private Context mContext;

  public CalendarDataLoader(Context paramContext)
  {
    this.mContext = paramContext;
  }

  @Override
  public boolean onBeforeRequest(int paramInt)
  {
    return false;
  }

  @Override
  public boolean onFinishRequest(int paramInt)
  {
    return false;
  }

  @Override
  public boolean onResponseAuthChange(BaseResponse paramBaseResponse, int paramInt)
  {
    return false;
  }

  @Override
  public boolean onResponseError(Throwable paramThrowable, String paramString, int paramInt)
  {
    return false;
  }

  /**
   * Only request id 1 is handled. A success whose data isn't a CityDateEntity is dropped without
   * calling the listener. A failed response calls onDataLoaded(null), so listeners must accept
   * null.
   */
  @Override
  public boolean onResponseSuccess(BaseResponse paramBaseResponse, int paramInt)
  {
    if (paramBaseResponse.isSuccess())
    {
      switch (paramInt)
      {
      case 1:
        if ((this.listener != null) && (paramBaseResponse.getData() != null) && ((paramBaseResponse.getData() instanceof CityDateEntity)))
        {
          CityDateEntity localCityDateEntity = (CityDateEntity)paramBaseResponse.getData();
          if (this.listener != null)
            this.listener.onDataLoaded(localCityDateEntity);
        }
        break;
      default:
        break;
      }
    }
    else
    {
      switch (paramInt)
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

  public void requestCalendarTips(String paramString1, String paramString2)
  {
    // A null city code is sent as an empty string so that the "cityCode" key is always present.
    String str = paramString1;
    if (paramString1 == null)
      str = "";
    try
    {
      JSONObject localJSONObject = new JSONObject();
      localJSONObject.put("cityCode", str);
      localJSONObject.put("source", paramString2);
      ApiClient.sendRequest(this.mContext, new RequestInfo(1, "/client/search/getCalendarTips/", localJSONObject, new BaseResponse(), this, false), CityDateEntity.class);
    }
    catch (JSONException localJSONException)
    {
      // On a JSON error nothing is sent and the listener is never called.
      localJSONException.printStackTrace();
    }
  }

  public void requestDateSign(String paramString1, String paramString2, String paramString3)
  {
    String str = paramString1;
    if (paramString1 == null)
      str = "";
    try
    {
      JSONObject localJSONObject = new JSONObject();
      localJSONObject.put("cityCode", str);
      // hotelId and source are exclusive. With a non-empty hotel id, source is left out.
      if (!TextUtils.isEmpty(paramString3))
        localJSONObject.put("hotelId", paramString3);
      else
        localJSONObject.put("source", paramString2);
      // This shares request id 1 with requestCalendarTips, so onResponseSuccess can't tell the two
      // responses apart.
      ApiClient.sendRequest(this.mContext, new RequestInfo(1, "/local/hotel/getdatesign/", localJSONObject, new BaseResponse(), this, false), CityDateEntity.class);
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }

  public void setListener(CityDateListener paramCityDateListener)
  {
    this.listener = paramCityDateListener;
  }

  public static abstract interface CityDateListener
  {
    public abstract void onDataLoaded(CityDateEntity paramCityDateEntity);
  }
}

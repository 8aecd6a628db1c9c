package com.almenex.base;

import java.io.Serializable;
import java.util.List;

public class HotelRoom
  implements Serializable
{
  public List<HotelRoomActivity> HotelRoomActivity;
  public String HotelRoomBedDesc;
  public String HotelRoomCode;
  public String HotelRoomDesc;
  public String HotelRoomLowPrice;
  public String HotelRoomName;
  public List<String> HotelRoomPhotoUrl;
  public String HotelRoomRetailPrice;
  public boolean HotelIsRoomOpenResv;

  /**
   * Returns the lowest average price in currencyCode across activities, or 0 when activities is
   * null or empty. The first activity with prices seeds the minimum, and later ones can only lower it.
   */
  public float getHotelRoomLowPrice(String currencyCode, List<HotelRoomActivity> activities)
  {
    float lowPrice = 0.0F;
    boolean seeded = false;
    if (activities != null)
      for (int i = 0; i < activities.size(); i++)
      {
        HotelRoomActivity activity = activities.get(i);
        if ((activity != null) && (activity.HotelRoomActivityPrice != null) && (activity.HotelRoomActivityPrice.size() > 0))
        {
          // Never null, because getAverPrice always stores averPrice.
          Float averPrice = activity.getAverPrice(activity.HotelRoomActivityPrice, currencyCode).get("averPrice");
          if (!seeded)
          {
            lowPrice = averPrice.floatValue();
            seeded = true;
          }
          else
          {
            lowPrice = Math.min(lowPrice, averPrice.floatValue());
          }
        }
      }
    return lowPrice;
  }

}

/*
 * Describes one rate plan of a hotel room, with meal plan, cancel and guarantee policies, prepay
 * type, target channel and a list of per-date prices. Two helpers map meal and cancel codes to
 * Chinese labels. getAverPrice averages the plan's prices in one currency, and HotelRoom reads its
 * averPrice entry.
 */
package com.almenex.base;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class HotelRoomActivity
  implements Serializable
{
  public String CancelPolicy;
  public int GuaranteePolicy;
  public boolean HotelIsRatePlanOpenResv;
  public int HotelRoomActivityMustPay = 0;
  public String HotelRoomActivityCode;
  public String HotelRoomActivityDesc;
  public List<RoomActivityPrice> HotelRoomActivityPrice;
  public String HotelRoomFloorCode;
  public String MealPlanCode;
  public int PrePayType;
  public String TargetChannel;
  public boolean IsSetPromotion;

  /**
   * Matches the code by string equality, so null or any code other than 14, 1, 3, 10 or 12 gives
   * an empty label.
   */
  public String getMealPlanCodeStr(String mealPlanCode)
  {
    String str = "";
    if (mealPlanCode != null)
      if (mealPlanCode.equals("14"))
        str = "不含餐饮";
      else if (mealPlanCode.equals("1"))
        str = "一价全包";
      else if (mealPlanCode.equals("3"))
        str = "仅早餐";
      else if (mealPlanCode.equals("10"))
        str = "全食宿";
      else if (mealPlanCode.equals("12"))
        str = "半食宿";
    return str;
  }

  /**
   * Null or any code other than 1, 2 or 0 gives an empty string.
   */
  public String getCancelPolicyStr(String cancelPolicy)
  {
    String str = "";
    if (cancelPolicy != null)
      if (cancelPolicy.equals("1"))
        str = "不可取消";
      else if (cancelPolicy.equals("2"))
        str = "限制取消";
      else if (cancelPolicy.equals("0"))
        str = "可取消";
    return str;
  }

  public HashMap<String, Float> getAverPrice(List<RoomActivityPrice> activityPrices, String currencyCode)
  {
    float amount = 0.0F;
    float taxAmount = 0.0F;
    HashMap<String, Float> result = new HashMap<String, Float>();
    if ((activityPrices != null) && (activityPrices.size() > 0))
    {
      int count = activityPrices.size();
      int matched = 0;
      for (int k = 0; k < count; k++)
      {
        // Prices from every date are pooled, so the mean is taken over matching price entries, not
        // over dates: two dates with one matching entry each divide by 2.
        List<RoomPrice> prices = activityPrices.get(k).Prices;
        if ((prices != null) && (prices.size() > 0))
          for (int m = 0; m < prices.size(); m++)
          {
            RoomPrice roomPrice = prices.get(m);
            // Entries in other currencies are skipped, and a null currencyCode never matches
            // because equals(null) is false.
            if ((roomPrice.CurrencyCode != null) && (roomPrice.CurrencyCode.equals(currencyCode)))
            {
              matched++;
              amount += roomPrice.Amount;
              taxAmount += roomPrice.TaxAmount;
            }
          }
      }
      // With no match both sums stay 0, so the map holds 0 for both keys and no division by zero
      // happens.
      if (matched != 0)
      {
        amount /= matched;
        taxAmount /= matched;
      }
    }
    else
    {
      amount = 0.0F;
    }
    // Rounds half up to two places, so 100, 100 and 101 average 100.333, which is stored
    // as 100.33.
    float averPrice = new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    float averServicePrice = new BigDecimal(taxAmount).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    result.put("averPrice", Float.valueOf(averPrice));
    result.put("averServicePrice", Float.valueOf(averServicePrice));
    return result;
  }
}

package com.almenex.hotel.order.createorder.china;

import android.content.Intent;

import com.gallalia.UI.Order.BuyBreakfastFragment;
import com.gallalia.entity.BuyBreakfastResult;

class PlaceOrderChinaFragmentActivity$2
  implements BuyBreakfastFragment.BreakfastCallback
{
  final PlaceOrderChinaFragmentActivity activity;

  PlaceOrderChinaFragmentActivity$2(PlaceOrderChinaFragmentActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onBreakfastResult(BuyBreakfastResult result)
  {
    // Only a non-null, non-cancelled result is returned, under "buyBreakfastInfo" with RESULT_OK
    // (-1). Otherwise it just finishes.
    if ((result != null) && (!result.isCancel))
    {
      Intent intent = new Intent();
      intent.putExtra("buyBreakfastInfo", result);
      this.activity.setResult(-1, intent);
    }
    this.activity.finish();
  }
}

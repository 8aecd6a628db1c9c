package com.almenex.hotel.order.createorder.china;

import android.content.Intent;

import com.gallalia.UI.Order.BuyBreakfastFragment;
import com.gallalia.entity.BuyBreakfastResult;

class PlaceOrderChinaFragmentActivity$1
  implements BuyBreakfastFragment.BreakfastCallback
{
  final PlaceOrderChinaFragmentActivity activity;

  PlaceOrderChinaFragmentActivity$1(PlaceOrderChinaFragmentActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onBreakfastResult(BuyBreakfastResult result)
  {
    // A null or cancelled result finishes with no result set, so the caller sees RESULT_CANCELED.
    // Otherwise RESULT_OK carries "buyBreakfastInfo".
    if ((result != null) && (!result.isCancel))
    {
      Intent intent = new Intent();
      intent.putExtra("buyBreakfastInfo", result);
      this.activity.setResult(-1, intent);
    }
    this.activity.finish();
  }
}

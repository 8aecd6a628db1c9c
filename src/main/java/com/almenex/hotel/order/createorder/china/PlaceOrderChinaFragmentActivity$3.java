package com.almenex.hotel.order.createorder.china;

import com.almenex.alicredit.AliCreditAuthorizeFragment;

class PlaceOrderChinaFragmentActivity$3
  implements AliCreditAuthorizeFragment.AuthorizeListener
{
  final PlaceOrderChinaFragmentActivity activity;

  PlaceOrderChinaFragmentActivity$3(PlaceOrderChinaFragmentActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onAuthorized()
  {
    // -1 is Activity.RESULT_OK. The activity closes as soon as authorization succeeds.
    this.activity.setResult(-1);
    this.activity.finish();
  }
}

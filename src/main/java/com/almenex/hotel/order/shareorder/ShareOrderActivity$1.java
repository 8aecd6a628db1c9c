package com.almenex.hotel.order.shareorder;

import android.view.View;

import com.gallalia.Common.DisplayUtils;

/**
 * Click handler for ShareOrderActivity. It drops fast repeat taps and passes the rest to
 * this$0.handleClick().
 */
class ShareOrderActivity$1
  implements View.OnClickListener
{
  final ShareOrderActivity this$0;

  ShareOrderActivity$1(ShareOrderActivity activity)
  {
    this$0 = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    if (DisplayUtils.isFastDoubleClick())
    {
      // Exit must pair with the enter call on every return path.
      return;
    }
    this$0.handleClick();
  }
}

package com.almenex.htrip;

import com.gallalia.UI.Order.SelectInvoiceFragmentV2;
import com.gallalia.entity.InvoiceTitle;

/**
 * Selection callback handed out by HtripFragmentPageAct; it ignores the chosen invoice title, so
 * selecting one changes nothing there.
 */
class HtripFragmentPageAct$1
  implements SelectInvoiceFragmentV2.InvoiceSelectListener
{
  final HtripFragmentPageAct this$0;

  HtripFragmentPageAct$1(HtripFragmentPageAct paramHtripFragmentPageAct)
  {
    this.this$0 = paramHtripFragmentPageAct;
  }
  
  @Override
  public void onInvoiceSelected(InvoiceTitle paramInvoiceTitle) {}
}

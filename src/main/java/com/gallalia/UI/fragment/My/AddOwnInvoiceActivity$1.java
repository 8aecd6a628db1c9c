package com.gallalia.UI.fragment.My;

import android.view.View;

import com.almenex.utils.AlmenexUtils;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.StringUtils;
import com.gallalia.Common.ToastUtils;

/**
 * Save handler for the invoice title. Trimmed, non-blank text is stored and the screen closes with
 * RESULT_OK. Blank input only shows a toast and keeps the screen open.
 */
class AddOwnInvoiceActivity$1
  implements View.OnClickListener
{
  final AddOwnInvoiceActivity activity;

  AddOwnInvoiceActivity$1(AddOwnInvoiceActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    if (!StringUtils.isEmptyText(this.activity.invoiceTitleEdit.getText().toString().trim()))
    {
      // The key carries the member prefix, so each member keeps a separate saved title.
      AppPreferences.putString2(AlmenexUtils.getMemberPrefix() + "ownInvoiceStr", this.activity.invoiceTitleEdit.getText().toString().trim());
      this.activity.setResult(-1);
      this.activity.finish();
    }
    else
    {
      ToastUtils.show(this.activity, "发票抬头不能为空");
    }
  }
}

package com.gallalia.UI.fragment.My;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Confirm handler. All work is in onConfirmClick, placed between the paired trace enter and exit
 * calls.
 */
@NBSInstrumented
class AddPeopleActivity$1
  implements View.OnClickListener
{
  final AddPeopleActivity activity;

  AddPeopleActivity$1(AddPeopleActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    this.activity.onConfirmClick();
    NBSEventTraceEngine.onClickEventExit();
  }
}

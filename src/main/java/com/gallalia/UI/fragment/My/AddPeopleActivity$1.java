package com.gallalia.UI.fragment.My;

import android.view.View;


/**
 * Confirm handler. All work is in onConfirmClick, placed between the paired trace enter and exit
 * calls.
 */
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
    this.activity.onConfirmClick();
  }
}

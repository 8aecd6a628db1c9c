package com.gallalia.UI.fragment.My;

import android.view.View;

import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

class AddPeopleActivity$2
  implements View.OnClickListener
{
  final AddPeopleActivity activity;

  AddPeopleActivity$2(AddPeopleActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    // The keyboard is hidden before the close check, so it is dismissed even when interceptClose
    // keeps the screen open.
    DisplayUtils.hideKeyboard(this.activity.context);
    if (!this.activity.interceptClose())
    {
      // The exit animation is set right after finish() so it replaces the default transition.
      this.activity.finish();
      this.activity.overridePendingTransition(0, R.anim.slide_out_from_bottom_300);
    }
  }
}

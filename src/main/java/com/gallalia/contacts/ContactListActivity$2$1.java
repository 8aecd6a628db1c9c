package com.gallalia.contacts;

import android.content.DialogInterface;

/**
 * Cancel on the rationale dialog closes the picker without setting a result, so the caller sees a
 * cancellation.
 */
class ContactListActivity$2$1
  implements DialogInterface.OnClickListener
{
  final ContactListActivity$2 listener;

  ContactListActivity$2$1(ContactListActivity$2 listener)
  {
    this.listener = listener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.listener.activity.finish();
  }
}

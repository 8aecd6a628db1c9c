package com.gallalia.contacts;

import android.content.DialogInterface;

/**
 * Cancel after a permanent denial closes the picker with no result.
 */
class ContactListActivity$2$3
  implements DialogInterface.OnClickListener
{
  final ContactListActivity$2 listener;

  ContactListActivity$2$3(ContactListActivity$2 listener)
  {
    this.listener = listener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.listener.activity.finish();
  }
}

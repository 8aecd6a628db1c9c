package com.gallalia.contacts;

import android.content.DialogInterface;

/**
 * Asks for READ_CONTACTS again from the rationale dialog.
 */
class ContactListActivity$2$2
  implements DialogInterface.OnClickListener
{
  final ContactListActivity$2 listener;

  ContactListActivity$2$2(ContactListActivity$2 listener)
  {
    this.listener = listener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.listener.activity.permissionRequester.requestPermissions(new String[] { "android.permission.READ_CONTACTS" });
  }
}

package com.gallalia.contacts;

import android.content.DialogInterface;

import com.longshihan.permissionlibrary.PermissionSettings;

/**
 * Opens the app's settings screen so the user can grant the permission by hand. The picker itself
 * stays open.
 */
class ContactListActivity$2$4
  implements DialogInterface.OnClickListener
{
  final ContactListActivity$2 listener;

  ContactListActivity$2$4(ContactListActivity$2 listener)
  {
    this.listener = listener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    PermissionSettings.openSettings(this.listener.activity);
  }
}

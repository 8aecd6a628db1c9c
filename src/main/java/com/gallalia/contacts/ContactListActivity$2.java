package com.gallalia.contacts;

import com.almenex.common.dialog.DialogHelper;
import com.longshihan.permissionlibrary.Permission;
import com.longshihan.permissionlibrary.PermissionListener;
import com.gallalia.R;

/**
 * Handles the READ_CONTACTS request result.
 */
class ContactListActivity$2
  implements PermissionListener
{
  final ContactListActivity activity;

  ContactListActivity$2(ContactListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onResult(Permission permission)
  {
    // A null result is ignored and the activity stays open.
    if (permission == null)
      return;
    if (permission.granted)
    {
      this.activity.loadContacts();
      return;
    }
    // Denied but still askable: offer a retry. Otherwise the denial is permanent and only the
    // settings screen can change it.
    if (permission.shouldShowRationale)
    {
      DialogHelper.getInstance().showTwoTextButtons(this.activity, null, "", this.activity.getResources().getString(R.string.msg_199), "取消", new ContactListActivity$2$1(this), "立即开启", new ContactListActivity$2$2(this)).show();
      return;
    }
    DialogHelper.getInstance().showTwoTextButtons(this.activity, null, "", "您已拒绝读取通讯录权限", "取消", new ContactListActivity$2$3(this), "前往设置", new ContactListActivity$2$4(this)).show();
  }
}

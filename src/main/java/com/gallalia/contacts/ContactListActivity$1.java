package com.gallalia.contacts;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.gallalia.Common.CommonUtils;
import com.gallalia.contacts.logic.ContactItem;

/**
 * Hands the tapped contact back to the caller as the "entity" extra and closes the picker.
 */
class ContactListActivity$1
  implements AdapterView.OnItemClickListener
{
  final ContactListActivity activity;

  ContactListActivity$1(ContactListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    ContactItem item = null;
    // Index into the filtered list while searching, otherwise the full list. An out-of-range
    // position leaves item null, and a null "entity" is still returned with RESULT_OK.
    if ((this.activity.isSearching) && (!CommonUtils.isEmpty(this.activity.filteredContacts)) && (position < this.activity.filteredContacts.size()))
      item = (ContactItem)this.activity.filteredContacts.get(position);
    else if ((!CommonUtils.isEmpty(this.activity.contacts)) && (position < this.activity.contacts.size()))
      item = (ContactItem)this.activity.contacts.get(position);
    // Strips all whitespace in place on the shared list item, e.g. "12 34 5" becomes "12345".
    if ((item != null) && (!TextUtils.isEmpty(item.getNumber())))
      item.setNumber(item.getNumber().replaceAll("\\s*", ""));
    Intent intent = new Intent();
    intent.putExtra("entity", item);
    this.activity.setResult(-1, intent);
    this.activity.finish();
  }
}

/*
 * onCreate wires the list, the search field and a PermissionRequester, then asks for
 * READ_CONTACTS. Contacts load only in the grant branch of the permission callback, so the list
 * stays empty until then. A refusal shows one of two dialogs, and the cancel button of each closes
 * the picker. The isSearching flag, set by filter on every edit, decides whether the adapter and
 * the click handler read filteredContacts or contacts, so both index the list the user actually
 * sees.
 */
package com.gallalia.contacts;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.almenex.common.dialog.DialogHelper;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;
import com.gallalia.contacts.logic.ContactItem;
import com.gallalia.contacts.logic.ContactLoader;
import com.longshihan.permissionlibrary.Permission;
import com.longshihan.permissionlibrary.PermissionListener;
import com.longshihan.permissionlibrary.PermissionRequester;
import com.longshihan.permissionlibrary.PermissionSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Address book picker: lists the phone's contacts, filters them by the search text (name, number
 * or pinyin) and returns the tapped one as the "entity" extra.
 */
public class ContactListActivity extends AbstractBaseActivity {

    /**
     * True while the trimmed search text is non-empty.
     */
    boolean isSearching;
    /**
     * Replaced as a whole by loadContacts and never null.
     */
    List<ContactItem> contacts = new ArrayList<ContactItem>();
    List<ContactItem> filteredContacts = new ArrayList<ContactItem>();
    PermissionRequester permissionRequester;
    private ContactAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_list_activity);
        ListView listView = (ListView) findViewById(R.id.contact_list_lv);
        adapter = new ContactAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactItem item = null;
                // Takes the item from the same list the adapter shows; a position outside it
                // leaves item null, and that null is still returned as the extra.
                if ((isSearching) && (!CommonUtils.isEmpty(filteredContacts)) && (position < filteredContacts.size()))
                    item = (ContactItem)filteredContacts.get(position);
                else if ((!CommonUtils.isEmpty(contacts)) && (position < contacts.size()))
                    item = (ContactItem)contacts.get(position);
                // The pattern drops all whitespace, e.g. "138 0013 8000" becomes "13800138000".
                if ((item != null) && (!TextUtils.isEmpty(item.getNumber())))
                    item.setNumber(item.getNumber().replaceAll("\\s*", ""));
                Intent intent = new Intent();
                intent.putExtra("entity", item);
                // -1 is RESULT_OK.
                setResult(-1, intent);
                finish();
            }
        });
        ((EditText) findViewById(R.id.contact_search_et)).addTextChangedListener(new SearchWatcher());
        permissionRequester = new PermissionRequester(this);
        permissionRequester.setCallback(new PermissionListener() {
            @Override
            public void onResult(Permission permission) {
                // A null result is ignored, leaving the picker open with an empty list.
                if (permission == null)
                    return;
                if (permission.granted) {
                    loadContacts();
                    return;
                }
                // The confirm button asks again, and that answer comes back through this same
                // callback.
                if (permission.shouldShowRationale) {
                    DialogHelper.getInstance().showTwoTextButtons(ContactListActivity.this, null, "", getResources().getString(R.string.msg_199), "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }, "立即开启", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            permissionRequester.requestPermissions(new String[] { "android.permission.READ_CONTACTS" });
                        }
                    }).show();
                    return;
                }
                // With no rationale to show, this dialog sends the user to the system settings
                // instead of asking again.
                DialogHelper.getInstance().showTwoTextButtons(ContactListActivity.this, null, "", "您已拒绝读取通讯录权限", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, "前往设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionSettings.openSettings(ContactListActivity.this);
                    }
                }).show();
            }
        });
        // Asked only after setCallback, so the answer reaches the listener above.
        permissionRequester.requestPermissions(new String[]{"android.permission.READ_CONTACTS"});
    }

    void loadContacts() {
        List<ContactItem> loaded = ContactLoader.getContacts(this);
        // A null from the loader becomes an empty list, so filter and the adapter need no null
        // checks.
        contacts = loaded != null ? loaded : new ArrayList<ContactItem>();
        adapter.notifyDataSetChanged();
    }

    private void filter(String text) {
        // Empty text turns searching off, so the full list returns. Name and number are matched
        // case-sensitively, the number with spaces removed, and both pinyin forms in lower case:
        // typing "ZS" matches a short pinyin "zs".
        isSearching = text.length() > 0;
        filteredContacts.clear();
        String lower = text.toLowerCase();
        for (ContactItem item : contacts) {
            if (item.getName().contains(text) || item.getNumber().replace(" ", "").contains(text)
                    || item.getPinyin().toLowerCase().contains(lower) || item.getPinyinShort().toLowerCase().contains(lower)) {
                filteredContacts.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Only afterTextChanged acts, refiltering after every edit.
     */
    private class SearchWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimmed, so spaces alone count as no search.
            filter(s.toString().trim());
        }
    }

    private class ContactAdapter extends BaseAdapter {
        /**
         * Count, items and rows all read through here, so they follow the same isSearching choice
         * as the click handler.
         */
        private List<ContactItem> shown() {
            return isSearching ? filteredContacts : contacts;
        }

        @Override
        public int getCount() {
            return shown().size();
        }

        @Override
        public Object getItem(int position) {
            return shown().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever the filter does.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every row uses one layout, so any recycled view can be refilled.
            View row = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.contact_list_item, parent, false);
            ContactItem item = shown().get(position);
            ((TextView) row.findViewById(R.id.contact_item_name)).setText(item.getName());
            ((TextView) row.findViewById(R.id.contact_item_number)).setText(item.getNumber());
            return row;
        }
    }
}

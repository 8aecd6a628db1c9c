package com.gallalia.contacts;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;
import com.gallalia.contacts.logic.ContactItem;
import com.gallalia.contacts.logic.ContactLoader;
import com.longshihan.permissionlibrary.PermissionRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * Address book picker: lists the phone's contacts, filters them by the search text (name, number
 * or pinyin) and returns the tapped one as the "entity" extra.
 */
public class ContactListActivity extends AbstractBaseActivity {

    boolean isSearching;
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
        listView.setOnItemClickListener(new ContactListActivity$1(this));
        ((EditText) findViewById(R.id.contact_search_et)).addTextChangedListener(new SearchWatcher());
        permissionRequester = new PermissionRequester(this);
        permissionRequester.setCallback(new ContactListActivity$2(this));
        permissionRequester.requestPermissions(new String[]{"android.permission.READ_CONTACTS"});
    }

    void loadContacts() {
        List<ContactItem> loaded = ContactLoader.getContacts(this);
        contacts = loaded != null ? loaded : new ArrayList<ContactItem>();
        adapter.notifyDataSetChanged();
    }

    private void filter(String text) {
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

    private class SearchWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            filter(s.toString().trim());
        }
    }

    private class ContactAdapter extends BaseAdapter {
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.contact_list_item, parent, false);
            ContactItem item = shown().get(position);
            ((TextView) row.findViewById(R.id.contact_item_name)).setText(item.getName());
            ((TextView) row.findViewById(R.id.contact_item_number)).setText(item.getNumber());
            return row;
        }
    }
}

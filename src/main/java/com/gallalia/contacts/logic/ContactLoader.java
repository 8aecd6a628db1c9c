/*
 * Reads phone contacts from the Android contacts provider and picks one of three query paths based
 * on the platform SDK level. Each phone number of a contact becomes one ContactItem with a
 * normalized number. Items are collected in a HashSet, which merges entries with the same name and
 * number. getContacts then sorts the result by pinyin. The result can be null when the SDK is
 * below 4 or when the sorted query returns no cursor.
 */
package com.gallalia.contacts.logic;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.Contacts;
import android.provider.ContactsContract;

import com.almenex.utils.AppLogger;
import com.gallalia.Common.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactLoader
{
  public static List<ContactItem> getContacts(Context context)
  {
    // SDK 8 and up uses the sort_key query, 6 and 7 the ContactsContract query without a sort key,
    // and 4 and 5 the legacy People table. Below 4 no branch runs and null is returned.
    int i = Build.VERSION.SDK_INT;
    List list = null;
    if (i >= 8)
      list = loadContactsSorted(context);
    else if (i >= 6)
      list = loadContactsSdk6(context);
    else if (i >= 4)
      list = loadContactsLegacy(context);
    if (list != null)
    {
      // Sorting is needed because the loaders return their HashSet contents in arbitrary order.
      // Each comparison calls getPinyin, which reruns the conversion for every item that has a
      // name.
      Collections.sort(list, new Comparator()
      {
        @Override
        public int compare(Object first, Object second)
        {
          return compareItems((ContactItem)first, (ContactItem)second);
        }

        public int compareItems(ContactItem first, ContactItem second)
        {
          return PinyinUtils.comparePinyin(first.getPinyin(), second.getPinyin());
        }
      });
    }
    return list;
  }

  private static List<ContactItem> loadContactsLegacy(Context context)
  {
    // Deduplication happens after normalizeNumber, so "+8613800000000" and "13800000000" under the
    // same name collapse into one item.
    Set<ContactItem> contacts = new HashSet<ContactItem>();
    Cursor cursor = null;
    try
    {
      String[] projection = { "_id", "name", "number" };
      cursor = context.getContentResolver().query(Contacts.People.CONTENT_URI, null, null, null, null);
      if ((cursor != null) && (cursor.moveToFirst()))
      {
        int idIndex = cursor.getColumnIndex("_id");
        int nameIndex = cursor.getColumnIndex("display_name");
        do
        {
          String id = cursor.getString(idIndex);
          String name = cursor.getString(nameIndex);
          String primaryPhone = cursor.getString(cursor.getColumnIndex("primary_phone"));
          // Only contacts whose primary_phone parses to a positive integer get a phone lookup; the
          // others are skipped.
          if ((primaryPhone != null) && (Integer.parseInt(primaryPhone) > 0))
          {
            Cursor phoneCursor = context.getContentResolver().query(Contacts.Phones.CONTENT_URI, null, "person = ?", new String[] { id }, null);
            if (phoneCursor != null)
            {
              try
              {
                if (phoneCursor.moveToFirst())
                {
                  int numberIndex = phoneCursor.getColumnIndex("number");
                  do
                    contacts.add(new ContactItem(name, normalizeNumber(phoneCursor.getString(numberIndex))));
                  while (phoneCursor.moveToNext());
                }
              }
              finally
              {
                // Closing in finally releases the per-contact cursor even when reading a row
                // throws.
                phoneCursor.close();
              }
            }
          }
        }
        while (cursor.moveToNext());
      }
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
    // The returned list is a copy of the set, so its order carries no meaning.
    return new ArrayList<ContactItem>(contacts);
  }

  private static List<ContactItem> loadContactsSdk6(Context context)
  {
    Set<ContactItem> contacts = new HashSet<ContactItem>();
    Cursor cursor = null;
    try
    {
      // No sort order or sort key is requested, so these items get their pinyin from the display
      // name alone.
      cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
      if ((cursor != null) && (cursor.moveToFirst()))
      {
        int idIndex = cursor.getColumnIndex("_id");
        int nameIndex = cursor.getColumnIndex("display_name");
        int count = 0;
        do
        {
          // The count covers every contact row, including those without numbers, while the later
          // log reports unique items.
          count++;
          String id = cursor.getString(idIndex);
          String name = cursor.getString(nameIndex);
          if (cursor.getInt(cursor.getColumnIndex("has_phone_number")) > 0)
          {
            // The contact id is placed directly into the selection string rather than passed as an
            // argument.
            Cursor phoneCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = " + id, null, null);
            if (phoneCursor != null)
            {
              try
              {
                if (phoneCursor.moveToFirst())
                {
                  int numberIndex = phoneCursor.getColumnIndex("data1");
                  do
                  {
                    ContactItem item = new ContactItem(name, normalizeNumber(phoneCursor.getString(numberIndex)));
                    contacts.add(item);
                  }
                  while (phoneCursor.moveToNext());
                }
              }
              finally
              {
                phoneCursor.close();
              }
            }
          }
        }
        while (cursor.moveToNext());
        AppLogger.logError("contacts", count + "个联系人");
      }
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
    AppLogger.logError("contacts", contacts.size() + ">>>");
    return new ArrayList<ContactItem>(contacts);
  }

  private static List<ContactItem> loadContactsSorted(Context context)
  {
    Set<ContactItem> contacts = new HashSet<ContactItem>();
    Cursor cursor = null;
    try
    {
      // The localized sort_key order is lost once rows enter the HashSet; the query is mainly
      // needed to obtain each row's sort_key.
      cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, "sort_key COLLATE LOCALIZED asc");
      // With no cursor the method returns null at once, the finally block skips the close, and
      // getContacts passes the null on.
      if (cursor == null)
        return null;
      if (cursor.moveToFirst())
      {
        int idIndex = cursor.getColumnIndex("_id");
        int nameIndex = cursor.getColumnIndex("display_name");
        int sortKeyIndex = cursor.getColumnIndex("sort_key");
        int count = 0;
        do
        {
          count++;
          String id = cursor.getString(idIndex);
          String name = cursor.getString(nameIndex);
          // The same sort key is copied into every number item of the contact, so getPinyin can
          // fall back on it when the display name is empty.
          String sortKey = cursor.getString(sortKeyIndex);
          if (cursor.getInt(cursor.getColumnIndex("has_phone_number")) > 0)
          {
            Cursor phoneCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = " + id, null, null);
            if (phoneCursor != null)
            {
              try
              {
                if (phoneCursor.moveToFirst())
                {
                  int numberIndex = phoneCursor.getColumnIndex("data1");
                  do
                    contacts.add(new ContactItem(name, normalizeNumber(phoneCursor.getString(numberIndex)), sortKey));
                  while (phoneCursor.moveToNext());
                }
              }
              finally
              {
                phoneCursor.close();
              }
            }
          }
        }
        while (cursor.moveToNext());
        AppLogger.logError("contacts", count + "个联系人");
      }
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
    AppLogger.logError("contacts", contacts.size() + ">>>");
    return new ArrayList<ContactItem>(contacts);
  }

  // Drops the country code or one of the known five-digit dialing prefixes
  private static String normalizeNumber(String number)
  {
    // Empty input becomes an empty string, so stored numbers are never left as the raw value here.
    if (CommonUtils.isEmpty(number))
      return "";
    // Example: "+8613800000000" becomes "13800000000". Only one prefix is removed, because each
    // branch returns immediately.
    if ((number.startsWith("+86")) || (number.startsWith("086")))
      return number.substring(3);
    // Example: "1795113800000000" loses its first five digits and becomes "13800000000".
    if ((number.startsWith("12593")) || (number.startsWith("17951")) || (number.startsWith("12520")))
      return number.substring(5);
    return number;
  }
}

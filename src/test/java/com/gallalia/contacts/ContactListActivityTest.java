/*
 * Runs the contact picker screen against a fake ContactsContract provider registered under the
 * contacts authority, with READ_CONTACTS granted before each test. The provider answers contact
 * queries with two fixed rows and phone queries with a number chosen from the selection text. The
 * test filters the list by typed text, taps the single match, and checks the result. The screen
 * must finish with RESULT_OK and return a ContactItem whose number has the +86 prefix and the
 * spaces removed.
 */
package com.gallalia.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;

import com.gallalia.R;
import com.gallalia.contacts.logic.ContactItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactListActivityTest {

    /** The phone's address book: two contacts, one of them with a +86 number. */
    public static class AddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Any URI under the phone content URI gets a one-column cursor with data1; every other
            // URI gets the contacts table.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{"data1"});
                // The selection's last character picks the number. A selection ending in 1 gets
                // "+86 138 0000 0001", which the screen must turn into 13800000001; anything else
                // gets a number without a prefix.
                phones.addRow(new Object[]{selection.endsWith("1") ? "+86 138 0000 0001" : "139 0000 0002"});
                return phones;
            }
            // Both contacts report has_phone_number 1, so both are listed. sort_key holds the
            // romanised name that the search text is matched against.
            MatrixCursor people = new MatrixCursor(new String[]{"_id", "display_name", "sort_key", "has_phone_number"});
            people.addRow(new Object[]{1, "王芳", "wang fang", 1});
            people.addRow(new Object[]{2, "李雷", "li lei", 1});
            return people;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void addressBook() {
        // The provider is registered before any activity is built, so the screen's first query
        // already reaches it.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CONTACTS");
    }

    @Test
    public void searchingAndTappingReturnsTheNumberWithoutPrefixOrSpaces() {
        ContactListActivity screen = Robolectric.buildActivity(ContactListActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.contact_list_lv);
        assertEquals(2, list.getAdapter().getCount());

        ((EditText) screen.findViewById(R.id.contact_search_et)).setText("wang");
        // Typing "wang" matches only the row whose sort_key is "wang fang", leaving one item.
        assertEquals(1, list.getAdapter().getCount());
        // Position 0 of the filtered list is that contact; the item click is fired without a view.
        list.performItemClick(null, 0, 0);

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ContactItem picked = (ContactItem) shadowOf(screen).getResultIntent().getSerializableExtra("entity");
        assertEquals("王芳", picked.getName());
        assertEquals("13800000001", picked.getNumber());
    }
}

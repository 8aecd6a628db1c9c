/*
 * Opens UsualActivity after signing in, with usual_switchtype choosing the opening tab (1 and 2
 * are used here). The invoice test reads the list adapter directly and joins every InvoiceTitle's
 * Title. The layout test compares on-screen y positions to check that the tab strip sits between
 * the action bar and the list, then switches tabs by their text and checks each list's entries.
 * The last test hosts UsualHotelFragment alone after inserting a saved hotel for member 80000001.
 */
package com.gallalia.UI.fragment.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.almenex.htrip.htripv2.FMHtripBaseV2Test.find;
import static com.almenex.htrip.htripv2.FMHtripBaseV2Test.layOut;
import static com.almenex.htrip.htripv2.FMHtripBaseV2Test.tap;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.almenex.htrip.htripv2.FMHtripBaseV2Test;
import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.entity.InvoiceTitle;
import com.gallalia.memberCenter.UsualActivity;
import com.gallalia.testing.AppTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Frequent information: the tabs under the bar switch between guests, invoice titles and addresses. */
public class UsualPeopleFragmentTest extends AppTest {

    @Test
    public void listsTheInvoiceTitles() {
        signIn("13800000001");
        UsualActivity usual = Robolectric.buildActivity(UsualActivity.class,
                new Intent().putExtra("usual_switchtype", 2)).setup().get();
        settle();
        ListAdapter items = ((ListView) usual.findViewById(R.id.listView)).getAdapter();
        String titles = "";
        for (int i = 0; i < items.getCount(); i++) {
            // Adapter items of any other type are skipped, so only invoice titles add to the
            // string.
            if (items.getItem(i) instanceof InvoiceTitle) {
                titles += ((InvoiceTitle) items.getItem(i)).Title;
            }
        }
        // The titles are joined with no separator, so a second stored title would change the
        // string; this check therefore also pins the count at one.
        assertEquals("上海悦途科技有限公司", titles);
    }

    @Test
    public void tabsUnderTheBarShowEachList() {
        signIn("13800000001");
        UsualActivity usual = Robolectric.buildActivity(UsualActivity.class,
                new Intent().putExtra("usual_switchtype", 1)).setup().get();
        settle();
        View root = layOut(usual);
        // A smaller y is higher on the screen, so the two comparisons order the action bar, the
        // guests tab and the list from top to bottom.
        assertTrue(screenY(usual.findViewById(R.id.actionBar)) < screenY(find(root, "常用入住人")));
        assertTrue(screenY(find(root, "常用入住人")) < screenY(usual.findViewById(R.id.listView)));
        // Guest mobiles are shown with the middle four digits masked: 13800000002 appears as
        // 138****0002.
        assertNotNull(find(root, "138****0002"));
        tap(root, "发票抬头");
        settle();
        // layOut runs again after the tab switch, so the text search and the positions reflect the
        // new list.
        root = layOut(usual);
        assertTrue(usual.findViewById(R.id.listView).isShown());
        int[] at = new int[2];
        find(root, "上海悦途科技有限公司").getLocationOnScreen(at);
        // The title's left edge must fall within the root's width, meaning the list is on screen
        // and not pushed off to the side.
        assertTrue(at[0] >= 0 && at[0] < root.getWidth());
        tap(root, "邮寄地址");
        settle();
        // Addresses show the contact's masked mobile in parentheses.
        assertNotNull(find(layOut(usual), "(138****0001)"));
    }

    /**
     * Returns the view's top edge in screen coordinates; getLocationOnScreen fills x at index 0
     * and y at index 1.
     */
    private static int screenY(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1];
    }

    @Test
    public void usualHotelsListTheSavedHotel() {
        signIn("13800000001");
        JsonObject usual = new JsonObject();
        usual.addProperty("MemberID", "80000001");
        usual.addProperty("hotelID", "1000101");
        // The saved hotel goes straight into the store before the fragment is created, so the
        // fragment's first load can already find it.
        Backend.store().insert("usualHotels", usual);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UsualHotelFragment()).commitNow();
        settle();
        assertNotNull(FMHtripBaseV2Test.find(FMHtripBaseV2Test.layOut(activity), "悦途酒店(上海人民广场店)"));
    }
}

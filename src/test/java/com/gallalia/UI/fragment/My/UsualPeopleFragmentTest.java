package com.gallalia.UI.fragment.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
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

/** Frequent information: the invoice-title tab lists the member's titles. */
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
            if (items.getItem(i) instanceof InvoiceTitle) {
                titles += ((InvoiceTitle) items.getItem(i)).Title;
            }
        }
        assertEquals("上海悦途科技有限公司", titles);
    }

    @Test
    public void usualHotelsListTheSavedHotel() {
        signIn("13800000001");
        JsonObject usual = new JsonObject();
        usual.addProperty("MemberID", "80000001");
        usual.addProperty("hotelID", "1000101");
        Backend.store().insert("usualHotels", usual);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UsualHotelFragment()).commitNow();
        settle();
        assertNotNull(FMHtripBaseV2Test.find(FMHtripBaseV2Test.layOut(activity), "悦途酒店(上海人民广场店)"));
    }
}

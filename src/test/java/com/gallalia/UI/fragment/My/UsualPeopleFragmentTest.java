package com.gallalia.UI.fragment.My;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.gallalia.R;
import com.gallalia.entity.InvoiceTitle;
import com.gallalia.memberCenter.UsualActivity;
import com.gallalia.testing.AppTest;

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
}

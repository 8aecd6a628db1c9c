/*
 * Tests three wallet screens for a signed-in member: the points history, the red-bag history, and
 * the recharge screen handing a chosen tier to HotelPayActivity. Both ListViews wrap their
 * adapters in HeaderViewListAdapter, so rows are counted and built through the wrapped adapter,
 * leaving header views out.
 */
package com.almenex.hwallet.walletActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.almenex.htrip.htripv2.FMHtripBaseV2Test;
import com.gallalia.R;
import com.gallalia.pay.hotelpay.HotelPayActivity;
import com.gallalia.testing.AppTest;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WalletScreensTest extends AppTest {

    @Test
    public void pointsHistoryShowsTheBalanceAndItsEntries() {
        signIn("13800000001");
        // The thisActivityType extra selects which history the screen shows; this test expects 1
        // to show the points balance 1200.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBanlanceOrPointActivity.class).putExtra("thisActivityType", 1);
        MyBanlanceOrPointActivity activity = Robolectric.buildActivity(MyBanlanceOrPointActivity.class, intent).setup().get();
        settle();
        assertEquals("1200", ((TextView) activity.findViewById(R.id.wellet_detail_desc)).getText().toString());
        HeaderViewListAdapter rows = (HeaderViewListAdapter) ((ListView) activity.findViewById(R.id.listCardCredit)).getAdapter();
        // The wrapped adapter's count leaves out header and footer views, so exactly one points
        // entry is listed.
        assertEquals(1, rows.getWrappedAdapter().getCount());
    }

    @Test
    public void redBagHistoryShowsTheBalanceAndSignedAmounts() {
        signIn("13800000001");
        MyRedBagActivity activity = Robolectric.buildActivity(MyRedBagActivity.class).setup().get();
        settle();
        assertEquals("¥50.0", ((TextView) activity.findViewById(R.id.wellet_detail_desc)).getText().toString());
        ListView list = activity.findViewById(R.id.listBonus);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // getView with a null convertView builds each row fresh, so its text can be read without
        // laying out the list. The two entries, −20 and +70, net to the ¥50.0 balance.
        assertEquals("-20", ((TextView) rows.getView(0, null, list).findViewById(R.id.txtChargeBonus)).getText().toString());
        assertEquals("+70", ((TextView) rows.getView(1, null, list).findViewById(R.id.txtChargeBonus)).getText().toString());
    }

    @Test
    public void aRechargeTierGoesToThePayScreen() throws JSONException {
        loadStartConfig();
        signIn("13800000001");
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        settle();
        // The invoice line starts empty, so its hint is checked, not its text.
        assertEquals("如需发票，请选择发票抬头", ((TextView) activity.findViewById(R.id.recharge_bill_tv)).getHint().toString());
        FMHtripBaseV2Test.tap(activity.getWindow().getDecorView(), "充500送20");
        activity.findViewById(R.id.recharge_submit).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(HotelPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("CardRecharge", pay.getStringExtra("businessId"));
        // Floats are compared with a 0.001 tolerance; if the extra is missing, the default 0 fails
        // the check.
        assertEquals(500f, pay.getFloatExtra("payTotalPrice", 0), 0.001);
    }
}

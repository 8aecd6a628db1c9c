package com.almenex.hwallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.almenex.hwallet.walletActivity.MyRedBagActivity;
import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FMHWalletTest extends AppTest {

    @Test
    public void walletShowsTheBalancesAndOpensTheRedBags() {
        signIn("13800000001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FMHWallet()).commitNow();
        settle();
        assertEquals("¥800.00", ((TextView) host.findViewById(R.id.wallet_balance_tv)).getText().toString());
        assertEquals("1200", ((TextView) host.findViewById(R.id.wallet_integral_tv)).getText().toString());
        host.findViewById(R.id.wallet_red_ll).performClick();
        assertEquals(MyRedBagActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paymentCodeOpensItsPage() throws Exception {
        loadStartConfig();
        signIn("13800000001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FMHWallet()).commitNow();
        settle();
        host.findViewById(R.id.wallet_payment_code_ll).performClick();
        assertEquals(Backend.baseUrl() + "/h5/paycode", shadowOf(host).getNextStartedActivity().getStringExtra("URL"));
    }
}

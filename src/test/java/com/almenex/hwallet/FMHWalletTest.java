/*
 * Tests the wallet fragment for a signed-in member, hosted in a bare FragmentActivity. The first
 * test checks that the balance and integral texts come from the account's data and that the
 * red-bag row opens MyRedBagActivity. The second checks that the payment code row opens a paycode
 * web page. It then fetches that page itself, with the same headers the WebView sent, to confirm
 * the member's code is in the HTML.
 */
package com.almenex.hwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.almenex.hwallet.walletActivity.MyRedBagActivity;
import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class FMHWalletTest extends AppTest {

    @Test
    public void walletShowsTheBalancesAndOpensTheRedBags() {
        signIn("13800000001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be found right away; a
        // plain commit would defer this to a later looper pass.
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
        View row = host.findViewById(R.id.wallet_payment_code_ll);
        // isShown requires the row and all its ancestors to be visible, so the payment code row
        // must be laid out on screen, not merely present.
        assertTrue(row.isShown() && texts(row).contains("付款码"));
        row.performClick();
        Intent page = shadowOf(host).getNextStartedActivity();
        assertTrue(page.getStringExtra("URL").startsWith(Backend.baseUrl() + "/h5/paycode"));
        // The web activity is built from the captured intent, so it loads the same paycode URL the
        // click produced.
        WebView web = Robolectric.buildActivity(MemberCenterWebViewActivity.class, page).setup().get().findViewById(R.id.webview);
        // The page request is replayed outside the WebView: a connection to the last loaded URL
        // gets every extra header the WebView sent, so the server answers as it would to the page.
        HttpURLConnection http = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        shadowOf(web).getLastAdditionalHttpHeaders().forEach(http::setRequestProperty);
        // The whole body is read as UTF-8, and the member's code must appear as the full text
        // between two tags.
        assertTrue(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains(">80000001<"));
    }
}

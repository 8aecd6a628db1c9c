/*
 * Checks the hello tab's bridge between its web page and native code. Asking for the room's
 * devices calls back into the page with a JSON list. Asking to open a device control starts
 * GuestControlActivity with the chosen device and the order ids.
 */
package com.almenex.hello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.almenex.guestcontrol.GuestControlActivity;
import com.almenex.guestcontrol.model.RoomDevItem;
import com.gallalia.UI.BaseWebViewFragment;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HelloTabTest extends AppTest {

    /**
     * Depth-first search for the first WebView under v, returning null if there is none.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    @Test
    public void pageListsTheRoomDevicesAndOpensTheLightsControl() {
        signIn("13800000001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FMHello hello = new FMHello();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hello).commitNow();
        // The test uses the listener returned by goBackOrFinish as the page bridge and calls its
        // methods as the page script would.
        BaseWebViewFragment.WebViewFragmentListener page = hello.goBackOrFinish();

        page.toGetListRoomDev("R20002", "RC30002", "showDevices");
        settle();
        String js = shadowOf(findWebView(hello.getView())).getLastLoadedUrl();
        // The reply reaches the page as a javascript: URL that calls the named function with the
        // list, and the door lock must be in it.
        assertTrue(js, js.startsWith("javascript:showDevices({") && js.contains("\"deviceTypeCode\":\"DoorLock\""));

        page.toOpenDeviceCtrl("light");
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(GuestControlActivity.class.getName(), next.getComponent().getClassName());
        // Opening light hands over the L-1208 device and the receive order id given in the earlier
        // device request.
        assertEquals("L-1208", ((RoomDevItem) next.getSerializableExtra("device")).getDeviceId());
        assertEquals("RC30002", next.getStringExtra("DEVICECONTRAL_receiveOrderId"));
    }
}

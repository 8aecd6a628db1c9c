/*
 * Checks hotel navigation through installed map apps, faking installs in the package manager.
 * Choosing an entry in the chooser list starts a route intent aimed at that app's package. The
 * route URI carries start and destination as sname, slat, slon and dname, dlat, dlon. The same
 * path is reached from a web page through the JavaScript bridge's RoutePlan. With no map app
 * installed, a toast is shown instead.
 */
package com.gallalia.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.almenex.utils.WebPageLauncher;
import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

public class MapNavigatorTest extends AppTest {

    private final Activity activity = Robolectric.buildActivity(AbstractBaseActivity.class).setup().get();

    /**
     * Registers a package by name only, which is enough for the chooser to list it.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private MapNavigator navigator() {
        // Only the destination name, latitude and longitude are filled in; the route URI later
        // carries them as dname, dlat and dlon.
        return new MapNavigator(activity, "", "", "", "西湖店", "30.25", "120.15", "0", "");
    }

    @Test
    public void choosingTheInstalledMapAppStartsItsRoute() {
        install("com.autonavi.minimap");
        navigator().showMapChooser();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = (ListView) chooser.findViewById(R.id.list);
        // One installed map app gives exactly one row in the chooser.
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);

        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", route.getPackage());
        assertTrue(route.getDataString().contains("&dname=西湖店&dlat=30.25&dlon=120.15"));
    }

    @Test
    public void pageRoutePlanStartsAtTheUserAndEndsAtTheHotel() throws Exception {
        install("com.autonavi.minimap");
        // The web page is opened through the launcher, and its started intent is then used to
        // build the real web screen.
        WebPageLauncher.startWebActivity(activity, MemberCenterWebViewActivity.FRAGMENT_KIND_WEB, Backend.baseUrl() + "/h5/hotel", "酒店", "");
        MemberCenterWebViewActivity page = Robolectric.buildActivity(MemberCenterWebViewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        settle();
        WebView web = page.findViewById(R.id.webview);
        // The page exposes its bridge to JavaScript under the name "almenex". RoutePlan takes
        // seven strings and is invoked by reflection, with setAccessible in case the class or
        // method is not public.
        Object bridge = shadowOf(web).getJavascriptInterface("almenex");
        Method routePlan = bridge.getClass().getDeclaredMethod("RoutePlan", String.class, String.class, String.class,
                String.class, String.class, String.class, String.class);
        routePlan.setAccessible(true);
        // The argument order is destination latitude, longitude and name, then start name,
        // latitude, longitude and "0". The expected URI lists the start first, so the start is
        // "我的位置" at 31.2304, 121.4737, and the destination is the hotel at 31.2335, 121.4756.
        routePlan.invoke(bridge, "31.2335", "121.4756", "人民广场店", "我的位置", "31.2304", "121.4737", "0");
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.list);
        shadowOf(list).performItemClick(0);
        assertTrue(shadowOf(page).getNextStartedActivity().getDataString().contains(
                "&sname=我的位置&slat=31.2304&slon=121.4737&dname=人民广场店&dlat=31.2335&dlon=121.4756"));
    }

    @Test
    public void withoutMapAppsTheUserIsTold() {
        navigator().showMapChooser();
        // The toast uses a custom view, so its text is read from the showtosttext view rather than
        // the toast's own text.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.showtosttext);
        assertEquals("没有找到有效地图软件", toast.getText().toString());
    }
}

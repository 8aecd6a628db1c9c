/*
 * Tests LocationHelper and the debug location window. A fix at 30.25, 120.15 must be written to
 * ApiClient.latitude as text and resolved to a city. The debug window must save a fix, stop
 * locating when dismissed, and stay open when given a latitude that is not a number.
 * openDebugWindow opens the window from ActHzDebug's location button and fetches it as the
 * application's latest popup.
 */
package com.almenex.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.almenex.home.homeview.CVLatLonDebugPopupWindow;
import com.almenex.hzdebug.ActHzDebug;
import com.almenex.model.city.CityInfo;
import com.amap.api.location.AMapLocation;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class LocationHelperTest extends AppTest {

    @Test
    public void aFixIsResolvedToTheNearestCity() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<CityInfo> cities = new ArrayList<>();
        LocationHelper helper = new LocationHelper(activity);
        helper.setCallback(new LocationHelper.LocationCallback() {
            public void onLocationChanged(AMapLocation location, boolean isLocked) {
            }

            public void OnNewLocationCityInfo(CityInfo city, boolean isLocked) {
                // Every reported city is collected, and only the last one is checked, so earlier
                // reports do not matter.
                cities.add(city);
            }
        });
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(30.25);
        fix.setLongitude(120.15);
        helper.onLocationChanged(fix);
        settle();
        // The double 30.25 is expected to reach ApiClient.latitude as the string "30.25".
        assertEquals("30.25", ApiClient.latitude);
        assertEquals("杭州", cities.get(cities.size() - 1).getCityName());
    }

    @Test
    public void theDebugWindowSavesTheFixOfCurrentLocationMode() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(30.25);
        fix.setLongitude(120.15);
        new CVLatLonDebugPopupWindow(activity).onLocationChanged(fix);
        assertEquals("30.25", ApiClient.latitude);
    }

    private static PopupWindow openDebugWindow() {
        ActHzDebug screen = Robolectric.buildActivity(ActHzDebug.class).setup().get();
        screen.findViewById(R.id.hzdebug_location).performClick();
        // The window is shown as a PopupWindow, so the application shadow's latest popup is the
        // one just opened.
        return shadowOf(screen.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void theDebugWindowStopsLocatingWhenClosed() {
        PopupWindow popup = openDebugWindow();
        View window = popup.getContentView();
        window.findViewById(R.id.cv_latlon_debug_start_current_location_tv_id).performClick();
        popup.dismiss();
        settle();
        // After dismissal, the current-location city info is expected to read as "|" through
        // texts(), not as a resolved city.
        assertEquals("|", texts(window.findViewById(R.id.cv_latlan_debug_current_location_cityinfo_tv_id)));
    }

    @Test
    public void theDebugWindowIgnoresALatitudeThatIsNoNumber() {
        PopupWindow popup = openDebugWindow();
        View window = popup.getContentView();
        ((EditText) window.findViewById(R.id.cv_latlon_debug_lat_et_id)).setText(".");
        ((EditText) window.findViewById(R.id.cv_latlon_debug_lon_et_id)).setText("120.15");
        // DisplayUtils.mockLocating is static and outlives this test, so the finally block resets
        // it even when the assertion fails.
        try {
            window.findViewById(R.id.cv_latlon_debug_start_ocation_tv_id).performClick();
            settle();
            // A popup still showing after the click means the "." latitude was not accepted.
            assertTrue(popup.isShowing());
        } finally {
            DisplayUtils.mockLocating = false;
        }
    }
}

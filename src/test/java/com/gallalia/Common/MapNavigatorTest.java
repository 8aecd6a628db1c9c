package com.gallalia.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.gallalia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapNavigatorTest {

    private final Activity activity = Robolectric.buildActivity(AbstractBaseActivity.class).setup().get();

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private MapNavigator navigator() {
        return new MapNavigator(activity, "", "", "", "西湖店", "30.25", "120.15", "0", "");
    }

    @Test
    public void choosingTheInstalledMapAppStartsItsRoute() {
        install("com.autonavi.minimap");
        navigator().showMapChooser();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = (ListView) chooser.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);

        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", route.getPackage());
        assertTrue(route.getDataString().contains("&dname=西湖店&dlat=30.25&dlon=120.15"));
    }

    @Test
    public void withoutMapAppsTheUserIsTold() {
        navigator().showMapChooser();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.showtosttext);
        assertEquals("没有找到有效地图软件", toast.getText().toString());
    }
}

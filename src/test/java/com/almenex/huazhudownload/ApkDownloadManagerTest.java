package com.almenex.huazhudownload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;

import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

public class ApkDownloadManagerTest extends AppTest {

    @Test
    public void acceptingAnUpdateDownloadsTheNewApk() {
        Activity host = Robolectric.buildActivity(AbstractBaseActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String url = System.getProperty("gallalia.api") + "app/update/app-2.0.apk";
        new ApkDownloadManager(host, null).showUpdateDialog("2.0", "修复已知问题", url, false, "0cc175b9c0f1b6a831c399e269772661");

        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.custom_dialog_ok_tv_id).performClick();
        Dialog mobileData = ShadowDialog.getLatestDialog();
        mobileData.findViewById(R.id.custom_dialog_ok_tv_id).performClick();

        DownloadManager downloads = (DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(downloads);
        assertEquals(1, shadow.getRequestCount());
    }
}

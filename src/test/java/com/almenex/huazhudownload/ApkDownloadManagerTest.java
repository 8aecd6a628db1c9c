/*
 * Tests the update flow of ApkDownloadManager. The first test checks that accepting an update
 * offer queues exactly one request with the system DownloadManager. The second starts from the
 * settings screen's 检查更新 entry and plays the download manager's part: it copies the requested URL
 * to the request's destination, marks the request successful and broadcasts
 * ACTION_DOWNLOAD_COMPLETE, then checks that an install intent was started. Both tests grant
 * WRITE_EXTERNAL_STORAGE before the flow begins and click through the same two dialogs with
 * acceptUpdate.
 */
package com.almenex.huazhudownload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.almenex.htrip.htripv2.FMHtripBaseV2Test;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;
import com.gallalia.UI.SetInfoActivity;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

public class ApkDownloadManagerTest extends AppTest {

    /** Taps 立即更新 on the update offer, then 继续 on the mobile-data warning. */
    private static void acceptUpdate() {
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.custom_dialog_ok_tv_id).performClick();
        // getLatestDialog returns the most recently shown dialog, so this finds the warning only
        // because the click above opened it; if no new dialog had opened, the offer would be
        // clicked again.
        Dialog mobileData = ShadowDialog.getLatestDialog();
        mobileData.findViewById(R.id.custom_dialog_ok_tv_id).performClick();
    }

    @Test
    public void acceptingAnUpdateDownloadsTheNewApk() {
        Activity host = Robolectric.buildActivity(AbstractBaseActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The URL is built from the gallalia.api system property; if that property is unset,
        // concatenation yields a URL starting with "null".
        String url = System.getProperty("gallalia.api") + "app/update/app-2.0.apk";
        new ApkDownloadManager(host, null).showUpdateDialog("2.0", "修复已知问题", url, false, "0cc175b9c0f1b6a831c399e269772661");
        acceptUpdate();

        DownloadManager downloads = (DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(downloads);
        // getRequestCount counts every request enqueued on this shadow, so 1 means the single
        // accept queued exactly one download.
        assertEquals(1, shadow.getRequestCount());
    }

    @Test
    public void checkedUpdateIsDownloadedAndInstalled() throws Exception {
        // FileProvider keeps an authority's roots for the whole process: drop the storage roots an earlier test left there
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it must be made accessible, and get(null) reads it
        // without an instance.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Lets the package manager report that this app may request package installs before the
        // flow reaches the install step.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        SetInfoActivity settings = Robolectric.buildActivity(SetInfoActivity.class).setup().get();
        FMHtripBaseV2Test.tap(settings.getWindow().getDecorView(), "检查更新");
        settle();
        acceptUpdate();

        // the system's download manager: fetch the file its latest request names, then report it done
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // Robolectric hands out request ids 0, 1, 2 in enqueue order, so the count minus one is
        // the latest id; with one request this gives id 0.
        long id = shadowOf(downloads).getRequestCount() - 1;
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        // try-with-resources closes the network stream, and REPLACE_EXISTING keeps Files.copy from
        // throwing FileAlreadyExistsException when a file from an earlier run is still at the
        // destination.
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            Files.copy(in, new File(shadowOf(request).getDestination().getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The status is set before the broadcast, so any query of this id made while the broadcast
        // is handled already reads successful.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        settings.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Drains the main looper so the queued broadcast reaches its receiver before the started
        // activities are inspected.
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedActivity returns null if nothing was started, which would make the next
        // assertion fail with a NullPointerException.
        Intent install = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}

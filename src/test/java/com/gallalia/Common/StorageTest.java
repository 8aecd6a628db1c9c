/*
 * Checks the file cache, which stores a map under a key and reads it back only while the file is
 * younger than the given number of minutes. It also checks the recently-viewed hotel list, which
 * is stored as a comma-separated preference string.
 */
package com.gallalia.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    private static final String KEY = "/local/hotel/QueryHotelList/0571";

    @Test
    public void cachedReplyIsReadBackUntilItExpires() {
        HashMap<String, String> reply = new HashMap<>();
        reply.put("ResultType", "0");
        FileCache.writeCache(reply, KEY);
        // In this test the second argument is read as minutes: a file backdated 11 minutes fails a
        // 10-minute limit.
        assertEquals(reply, FileCache.readCache(KEY, 10));

        // The cache file is named by the MD5 digest of the key inside UserSession.cacheDir.
        File file = new File(UserSession.cacheDir + new Md5Digest().digest(KEY));
        file.setLastModified(System.currentTimeMillis() - 11 * 60 * 1000);
        assertNull(FileCache.readCache(KEY, 10));

        FileCache.deleteCache(KEY);
        // After deletion, even a generous 100-minute limit finds nothing.
        assertNull(FileCache.readCache(KEY, 100));
    }

    @Test
    public void recentlyViewedHotelsKeepNewestFirstWithoutDuplicates() {
        AppPreferences.saveHotelId("H1");
        AppPreferences.saveHotelId("H2");
        AppPreferences.saveHotelId("h1");
        // The newest id comes first, and "H1" is dropped as a duplicate of "h1" when case is
        // ignored.
        assertEquals("h1,H2", AppPreferences.getString("lastScanHotelIds", ""));
    }
}

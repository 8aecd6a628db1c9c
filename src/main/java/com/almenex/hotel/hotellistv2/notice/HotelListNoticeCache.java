/*
 * Counts how many times each notice id has been recorded and persists the counts as one JSON
 * string in AppPreferences under cacheKey, stamped with the formatted date of the last write.
 * addNoticeId parses the stored data, raises or adds the id's entry and writes everything back.
 * getNoticeCount reads the same data and returns a count only while the stored stamp equals the
 * current formatted date, otherwise it clears the stored value. addNoticeId does not compare dates
 * itself, so a caller that wants stale counts dropped calls getNoticeCount first, as the list
 * header does.
 */
package com.almenex.hotel.hotellistv2.notice;

import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.JsonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HotelListNoticeCache {
    private HotelListNoticeCache() {

    }

    /**
     * Lazily created on first getInstance call with no locking; the counts themselves live in
     * preferences, not in this object.
     */
    private static HotelListNoticeCache instance;

    public static HotelListNoticeCache getInstance() {
        if (instance == null) {
            instance = new HotelListNoticeCache();
        }

        return instance;
    }

    public static String cacheKey = "HotelListNoticeIdCache";


    /**
     * Every branch below leaves noticeCacheData non-null, so the final write always has something
     * to serialize; an empty id writes nothing. Example: stored {A:2}, addNoticeId("a") matches A
     * ignoring case and stores {A:3}, then addNoticeId("B") appends {B:1}.
     */
    public void addNoticeId(String noticeId) {
        if (!CommonUtils.isEmpty(noticeId)) {
            String localCacheStr = AppPreferences.getString2(cacheKey, null);

            NoticeCacheData noticeCacheData = null;

            if (CommonUtils.isEmpty(localCacheStr)) {
                noticeCacheData = new NoticeCacheData();
                List<NoticeCacheItem> cacheItems = new ArrayList<>();
                cacheItems.add(new NoticeCacheItem(noticeId, 1));
                noticeCacheData.setCacheItems(cacheItems);
            } else {
                noticeCacheData = JsonUtils.getGson().fromJson(localCacheStr, NoticeCacheData.class);
                // A null parse result or an item list that is empty falls to the else branch,
                // which starts a fresh single-entry list.
                if (noticeCacheData != null && !CommonUtils.isEmpty(noticeCacheData.getCacheItems())) {
                    boolean isContain = false;
                    for (NoticeCacheItem item : noticeCacheData.getCacheItems()) {
                        // Null items are skipped, and an item with a null id never matches because
                        // equalsIgnoreCase(null) is false.
                        if (item != null && noticeId.equalsIgnoreCase(item.getId())) {
                            isContain = true;
                            item.setCount(item.getCount() + 1);

                            break;
                        }
                    }

                    if (!isContain) {
                        noticeCacheData.getCacheItems().add(new NoticeCacheItem(noticeId, 1));
                    }
                } else {
                    noticeCacheData = new NoticeCacheData();
                    List<NoticeCacheItem> cacheItems = new ArrayList<>();
                    cacheItems.add(new NoticeCacheItem(noticeId, 1));
                    noticeCacheData.setCacheItems(cacheItems);
                }
            }

            // Every write restamps the whole list with the current date, including counts carried
            // over from earlier dates.
            Date currentDate = new Date();
            String cacheDate = DisplayUtils.dateFormat.format(currentDate);
            noticeCacheData.setCacheDate(cacheDate);
            AppPreferences.putString2(cacheKey, JsonUtils.getGson().toJson(noticeCacheData));
        }
    }


    /**
     * Returns -1 for an empty id and 0 when nothing is stored, when the id is absent or when the
     * stamp differs from the current formatted date; otherwise returns the stored count.
     */
    public int getNoticeCount(String noticeId) {
        if (CommonUtils.isEmpty(noticeId)) {
            return -1;
        }

        String localCacheStr = AppPreferences.getString2(cacheKey, null);

        if (CommonUtils.isEmpty(localCacheStr)) {
            return 0;
        }

        NoticeCacheData noticeCacheData = JsonUtils.getGson().fromJson(localCacheStr, NoticeCacheData.class);

        if (noticeCacheData != null && !CommonUtils.isEmpty(noticeCacheData.getCacheItems())) {
            String cacheDate = noticeCacheData.getCacheDate();

            Date currentData = new Date();

            String currentDateStr = DisplayUtils.dateFormat.format(currentData);

            // A stamp mismatch discards the counts of every id at once by writing null under the
            // key.
            if (currentDateStr.equalsIgnoreCase(cacheDate)) {
                for (NoticeCacheItem item : noticeCacheData.getCacheItems()) {
                    if (item != null && noticeId.equalsIgnoreCase(item.getId())) {
                        return item.getCount();
                    }
                }

                return 0;
            } else {
                //清空本地缓存
                AppPreferences.putString2(cacheKey, null);
                return 0;
            }
        } else {
            //清空本地缓存
            AppPreferences.putString2(cacheKey, null);

            return 0;
        }
    }


}

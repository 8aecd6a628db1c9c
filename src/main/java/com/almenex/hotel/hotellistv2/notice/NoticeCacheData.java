/*
 * Mutable cache record that pairs a date string with a list of NoticeCacheItem entries;
 * setCacheItems keeps the given list itself, so later changes to that list show through.
 */
package com.almenex.hotel.hotellistv2.notice;

import java.io.Serializable;
import java.util.List;

public class NoticeCacheData implements Serializable {
    private String cacheDate;
    private List<NoticeCacheItem> cacheItems;

    public String getCacheDate() {
        return cacheDate;
    }

    public void setCacheDate(String cacheDate) {
        this.cacheDate = cacheDate;
    }

    public List<NoticeCacheItem> getCacheItems() {
        return cacheItems;
    }

    public void setCacheItems(List<NoticeCacheItem> cacheItems) {
        this.cacheItems = cacheItems;
    }
}

/*
 * Id and count pair for a notice cache; the id is fixed at construction, while the count can be
 * updated in place.
 */
package com.almenex.hotel.hotellistv2.notice;

import java.io.Serializable;

public class NoticeCacheItem implements Serializable {
    private String id;
    private int count;

    public NoticeCacheItem(String id, int count) {
        this.id = id;
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

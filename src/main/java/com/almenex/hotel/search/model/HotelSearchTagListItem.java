/*
 * Serializable pair of a tag name and an integer type. Both are set only through the constructor
 * and never change afterwards.
 */
package com.almenex.hotel.search.model;

import java.io.Serializable;

public class HotelSearchTagListItem implements Serializable {
    private String name;
    private int type;

    public HotelSearchTagListItem(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}

package com.almenex.home.entity;

import java.io.Serializable;
import java.util.List;

/**
 * An honour gift bag that can be added to a booking; ValueCount is the number of nights it
 * covers.
 */
public class GiftBag implements Serializable {
    public String Id;
    public String Name;
    public int ValueCount;
    public List<GiftItem> GiftContent;

    public static class GiftItem implements Serializable {
        public String Name;
    }
}

/*
 * Read-only serializable data for the low-price popup: a title image string and its list of items.
 * This class has no setters.
 */
package com.almenex.hotel.search.model;

import java.io.Serializable;
import java.util.List;

public class LowPriceData implements Serializable {
    private String titleImage;
    private List<LowPriceListItem> lowPriceList;

    public String getTitleImage() {
        return titleImage;
    }

    public List<LowPriceListItem> getLowPriceList() {
        return lowPriceList;
    }
}

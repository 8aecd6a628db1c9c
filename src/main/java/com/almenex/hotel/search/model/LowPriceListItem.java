/*
 * Read-only serializable row of the low-price popup, holding an icon string, a title and a text.
 */
package com.almenex.hotel.search.model;

import java.io.Serializable;

public class LowPriceListItem implements Serializable {
    private String icon;
    private String title;
    private String text;

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}

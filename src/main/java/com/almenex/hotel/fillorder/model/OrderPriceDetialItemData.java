/*
 * Immutable row of a price breakdown: a title and a price string, plus an optional int type and
 * unit string. The two-argument constructor leaves type at 0 and topTitleUnitStr null, and the
 * four-argument one calls it first and then sets both.
 */
package com.almenex.hotel.fillorder.model;

import java.io.Serializable;

public class OrderPriceDetialItemData implements Serializable {

    private String titleStr;
    private String priceStr;
    private int type;
    private String topTitleUnitStr;


    public String getTitleStr() {
        return titleStr;
    }

    public String getPriceStr() {
        return priceStr;
    }

    public int getType() {
        return type;
    }

    public String getTopTitleUnitStr() {
        return topTitleUnitStr;
    }

    public OrderPriceDetialItemData(String titleStr, String priceStr) {
        this.titleStr = titleStr;
        this.priceStr = priceStr;
    }

    public OrderPriceDetialItemData(String titleStr, String priceStr, int type, String topTitleUnitStr) {
        this(titleStr, priceStr);
        this.type = type;
        this.topTitleUnitStr = topTitleUnitStr;
    }
}

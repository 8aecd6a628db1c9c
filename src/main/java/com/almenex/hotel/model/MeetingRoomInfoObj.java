/*
 * Describes a meeting room entry: a redirect URL, a price with its currency code, two image URLs
 * and a list of tip strings, all readable through getters with no setters.
 */
package com.almenex.hotel.model;

import java.io.Serializable;
import java.util.List;

public class MeetingRoomInfoObj implements Serializable {
    private String redirectUrl;
    /**
     * The price is text paired with currencyCode. Nothing here parses or formats it.
     */
    private String price;
    private String currencyCode;
    private String leftImage;
    private String titleImage;
    private List<String> tips;

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getLeftImage() {
        return leftImage;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public List<String> getTips() {
        return tips;
    }
}

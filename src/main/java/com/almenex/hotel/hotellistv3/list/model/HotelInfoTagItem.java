/*
 * Holds one hotel tag's text with its text color and background color strings, readable only
 * through getters and serializable along with the hotel entry that holds it.
 */
package com.almenex.hotel.hotellistv3.list.model;

import java.io.Serializable;

public class HotelInfoTagItem implements Serializable {
    private String text;
    private String color;
    private String backcolor;

    public String getText() {
        return text;
    }

    public String getColor() {
        return color;
    }

    public String getBackcolor() {
        return backcolor;
    }
}

/*
 * Check-in tag with text and an image URL, in the same read-only shape as a guide item, used in
 * OnlineCheckInModule's tag list.
 */
package com.almenex.hotel.onlinecheckin.model;

import java.io.Serializable;

public class OnlineCheckinTag implements Serializable {

    private String text;
    private String imgUrl;


    public String getText() {
        return text;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}

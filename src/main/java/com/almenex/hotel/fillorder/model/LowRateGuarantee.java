/*
 * Read-only title, list of subtitle lines and url string; the getters hand back the stored
 * references directly.
 */
package com.almenex.hotel.fillorder.model;

import java.io.Serializable;
import java.util.List;

public class LowRateGuarantee implements Serializable {

    private String title;
    private List<String> subTitle;
    private String url;


    public String getTitle() {
        return title;
    }

    public List<String> getSubTitle() {
        return subTitle;
    }

    public String getUrl() {
        return url;
    }
}

/*
 * Alert content for order sharing: an integer alert type, a title, text, two button labels, a
 * redirect URL and tag strings. The fields have getters only, so they keep their defaults (0,
 * null) unless filled by deserialization or reflection.
 */
package com.almenex.hotel.order.shareorder.model;

import java.io.Serializable;
import java.util.List;

public class OrderShareAlertData implements Serializable {

    private int alertType;
    private String title;
    private String text;
    private String buttonText;
    private String buttonText2;
    private String redirectUrl;
    private List<String> tags;


    public int getAlertType() {
        return alertType;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getButtonText2() {
        return buttonText2;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public List<String> getTags() {
        return tags;
    }
}

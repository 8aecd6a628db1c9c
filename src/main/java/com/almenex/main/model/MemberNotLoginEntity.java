/*
 * Serializable bean with four private strings for a not-logged-in member panel: title, subtitle,
 * button text and background image. Each has a plain getter and a void setter that stores the
 * value unchanged, and all start null.
 */
package com.almenex.main.model;

import java.io.Serializable;

public class MemberNotLoginEntity implements Serializable {
    private String notLoginTitle;
    private String notLoginSubTitle;
    private String notLoginButtonText;
    /**
     * Held as a string like the other fields; nothing here loads or validates it.
     */
    private String backgroundImage;

    public String getNotLoginButtonText() {
        return notLoginButtonText;
    }

    public void setNotLoginButtonText(String notLoginButtonText) {
        this.notLoginButtonText = notLoginButtonText;
    }

    public String getNotLoginSubTitle() {
        return notLoginSubTitle;
    }

    public void setNotLoginSubTitle(String notLoginSubTitle) {
        this.notLoginSubTitle = notLoginSubTitle;
    }

    public String getNotLoginTitle() {
        return notLoginTitle;
    }

    public void setNotLoginTitle(String notLoginTitle) {
        this.notLoginTitle = notLoginTitle;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }
}

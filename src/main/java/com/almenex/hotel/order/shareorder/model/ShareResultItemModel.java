/*
 * One member's share result: name, mobile, status as a string, card info text, and the title,
 * text, image and URL used for sharing. All eight fields are private strings with getters only, so
 * they stay null unless filled by deserialization or reflection.
 */
package com.almenex.hotel.order.shareorder.model;

import java.io.Serializable;

public class ShareResultItemModel implements Serializable {

    private String memberName;
    private String memberMobile;
    private String shareStatus;
    private String cardInfoText;
    private String shareTitle;
    private String shareText;
    private String shareImage;
    private String shareUrl;


    public String getMemberName() {
        return memberName;
    }

    public String getMemberMobile() {
        return memberMobile;
    }

    public String getShareStatus() {
        return shareStatus;
    }

    public String getCardInfoText() {
        return cardInfoText;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareText() {
        return shareText;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}

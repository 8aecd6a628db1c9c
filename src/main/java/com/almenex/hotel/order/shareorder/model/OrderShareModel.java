/*
 * Order-share configuration that ShareOrderActivity receives as a serialized extra: a support
 * flag, texts for the scenario, share, card-info and more-info sections, and three counts.
 * IsSupportOrderShare is public and writable and is also read through isSupportOrderShare(). Every
 * other field is private with a getter only, so it keeps its default unless deserialized.
 */
package com.almenex.hotel.order.shareorder.model;

import java.io.Serializable;

public class OrderShareModel implements Serializable {

    public boolean IsSupportOrderShare;
    private String scenarioTitle;
    private String scenarioSubText;
    private String scenarioButtonText;
    private String orderShareTitle;
    private String orderShareSubText;
    private String cardInfoTitle;
    private String cardInfoText;
    private String moreInfoTitle;
    private String moreInfoText;
    /**
     * Separate from the maxShareCount intent extra: ShareOrderActivity passes the extra to its
     * fragment, not this field.
     */
    private int maxShareCount;
    private int levelACount;
    private int levelBCount;


    public String getScenarioTitle() {
        return scenarioTitle;
    }

    public String getScenarioSubText() {
        return scenarioSubText;
    }

    public String getScenarioButtonText() {
        return scenarioButtonText;
    }

    public String getOrderShareTitle() {
        return orderShareTitle;
    }

    public String getOrderShareSubText() {
        return orderShareSubText;
    }

    public String getCardInfoTitle() {
        return cardInfoTitle;
    }

    public String getCardInfoText() {
        return cardInfoText;
    }

    public String getMoreInfoTitle() {
        return moreInfoTitle;
    }

    public String getMoreInfoText() {
        return moreInfoText;
    }

    public int getMaxShareCount() {
        return maxShareCount;
    }

    public int getLevelACount() {
        return levelACount;
    }

    public int getLevelBCount() {
        return levelBCount;
    }

    public boolean isSupportOrderShare() {
        return IsSupportOrderShare;
    }
}

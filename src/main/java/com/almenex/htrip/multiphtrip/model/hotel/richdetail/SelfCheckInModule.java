/*
 * Self check-in module that adds an int AutoRecommendPattern and a check-in URL to BaseModule.
 */
package com.almenex.htrip.multiphtrip.model.hotel.richdetail;


public class SelfCheckInModule extends BaseModule {
    private int AutoRecommendPattern;
    private String CheckInURL;

    public int getAutoRecommendPattern() {
        return AutoRecommendPattern;
    }

    public String getCheckInURL() {
        return CheckInURL;
    }
}

/*
 * Gives static access to the site id PortalChecker last parsed; its callback methods ignore every
 * result.
 */
package com.almenex.home.redpackage;

public class SiteIdProvider implements PortalChecker.PortalCallback {
    @Override
    public void onSiteIdResult(String siteId, boolean success) {

    }

    @Override
    public void onPortalResult(boolean success) {

    }

    public static String getSiteId(){
        return PortalChecker.getSiteId();
    }
}

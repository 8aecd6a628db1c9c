package com.almenex.home.redpackage;

/**
 * Login to a hotel's captive Wi-Fi portal; listeners hear the outcome.
 */
public class PortalLogin {

    public interface LoginListener {
        void onLoginResult(String ssid, boolean success);

        void onLoginStateChanged(boolean success);
    }
}

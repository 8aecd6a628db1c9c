package com.gallalia.UI.fragment.My;

/**
 * Result of a login page, with the login type it was opened for.
 */
public interface LoginCallback {
    void onLoginSuccess(int type);

    void onLoginFail(int type);
}

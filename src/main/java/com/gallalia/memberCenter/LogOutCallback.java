/*
 * Callback for a successful logout, receiving the logout type.
 */
package com.gallalia.memberCenter;

/**
 * 登出成功回调
 */
public interface LogOutCallback {
    void OnLogOutSuccess(int logoutType);

}

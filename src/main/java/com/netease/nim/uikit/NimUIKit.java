/*
 * Gives the UI kit two shared entry points: the app context held by NimAppCache, and one provider
 * that looks up IM user info through the SDK's UserService.
 */
package com.netease.nim.uikit;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.vellavan.base.NimAppCache;

/**
 * Entry of the IM UI kit: the app context and the user info of IM accounts.
 */
public class NimUIKit {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String account);
    }

    /**
     * Stateless, so one instance serves all callers, and each lookup goes straight to the SDK.
     */
    private static final UserInfoProvider userInfoProvider = new UserInfoProvider() {
        @Override
        public UserInfo getUserInfo(String account) {
            return NIMClient.getService(UserService.class).getUserInfo(account);
        }
    };

    public static Context getContext() {
        return NimAppCache.getContext();
    }

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }
}

/*
 * Shows SetFragment_YiSu as the whole screen and acts as its logout callback. On logout it posts
 * the server logout request, clears the cached and in-memory guest, and then finishes with
 * RESULT_OK and the LogOutSuccess flag.
 */
package com.gallalia.UI;

import android.content.Intent;
import android.os.Bundle;

import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.UI.fragment.SetFragment_YiSu;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.entity.GuestInfo;
import com.gallalia.memberCenter.LogOutCallback;

/**
 * Settings screen of the profile tab; a logout closes the server session, drops the stored member
 * and returns RESULT_OK with "LogOutSuccess".
 */
public class SetInfoActivity extends AbstractBaseActivity implements LogOutCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            fm.beginTransaction().replace(android.R.id.content, SetFragment_YiSu.GetInstance(this)).commit();
        }
    }

    @Override
    public void OnLogOutSuccess(int logoutType) {
        // The local guest is cleared in the same call, right after this request, so sign-out on
        // the device does not depend on the server reply.
        ApiClient.sendRequest(this, new RequestInfo(-100, "/client/guest/Logout/", null, new BaseResponse(), null, true));
        GuestInfo.SaveCache("");
        GuestInfo.setInstance(null);
        setResult(RESULT_OK, new Intent().putExtra("LogOutSuccess", true));
        finish();
    }
}

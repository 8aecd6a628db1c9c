/*
 * Wraps LoginFragment so a caller can start login for a result. The fragment's position listener
 * and action callback both end in onLoginAction, which puts the chosen code into the result Intent
 * and finishes. The prePageNumStr extra is passed through to the fragment.
 */
package com.almenex.main;

import android.content.Intent;
import android.os.Bundle;

import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;
import com.gallalia.UI.fragment.My.ActionCallback;
import com.gallalia.UI.fragment.My.LoginFragment;
import com.gallalia.UI.fragment.My.PositionListener;

/**
 * Hosts LoginFragment and returns the int extra "loginResult": 1 after a login, 3 when closed.
 */
public class LoginActivity extends AbstractBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_host);
        LoginFragment fragment = LoginFragment.newInstance(1, new PositionListener() {
            @Override
            public void onItemClosed(int position) {
            }

            /**
             * Opening an item starts login action 1. Closing does nothing.
             */
            @Override
            public void onItemOpened(int position) {
                onLoginAction(1);
            }
        },
                new ActionCallback() {
                    @Override
                    public void onAction() {
                        // Any action on this callback starts login action 3.
                        onLoginAction(3);
                    }
                }, null, false, getIntent().getStringExtra("prePageNumStr"));
        // The fragment is replaced into the host container on every create, including after
        // recreation.
        getSupportFragmentManager().beginTransaction().replace(R.id.login_host_container, fragment).commit();
    }

    void onLoginAction(int result) {
        Intent data = new Intent();
        data.putExtra("loginResult", result);
        // Only code 1 gives RESULT_OK; 3 or any other code gives RESULT_CANCELED, with the code
        // still in the loginResult extra.
        setResult(result == 1 ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }
}

package com.almenex.main;

import android.content.Intent;
import android.os.Bundle;

import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;
import com.gallalia.UI.fragment.My.LoginFragment;

/**
 * Hosts LoginFragment and returns the int extra "loginResult": 1 after a login, 3 when closed.
 */
public class LoginActivity extends AbstractBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_host);
        LoginFragment fragment = LoginFragment.newInstance(1, new LoginActivity$1(this),
                new LoginActivity$2(this), null, false, getIntent().getStringExtra("prePageNumStr"));
        getSupportFragmentManager().beginTransaction().replace(R.id.login_host_container, fragment).commit();
    }

    void onLoginAction(int result) {
        Intent data = new Intent();
        data.putExtra("loginResult", result);
        setResult(result == 1 ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }
}

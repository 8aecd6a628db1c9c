package com.almenex.main;

import com.gallalia.UI.fragment.My.ActionCallback;

class LoginActivity$2
        implements ActionCallback {
    final LoginActivity this$0;

    LoginActivity$2(LoginActivity paramLoginActivity) {
        this$0 = paramLoginActivity;
    }

    @Override
    public void onAction() {
        // Any action on this callback starts login action 3.
        this$0.onLoginAction(3);
    }
}

package com.almenex.main;

import com.gallalia.UI.fragment.My.PositionListener;

class LoginActivity$1
        implements PositionListener {
    final LoginActivity this$0;

    LoginActivity$1(LoginActivity paramLoginActivity) {
        this$0 = paramLoginActivity;
    }

    @Override
    public void onItemClosed(int paramInt) {
    }

    /**
     * Opening an item starts login action 1. Closing does nothing.
     */
    @Override
    public void onItemOpened(int paramInt) {
        this$0.onLoginAction(1);
    }
}

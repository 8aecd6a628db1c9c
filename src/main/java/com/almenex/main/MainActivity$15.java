package com.almenex.main;

import com.almenex.hello.FMHello;
import com.almenex.hello.RecentContactManager;

class MainActivity$15
        implements RecentContactManager.UnreadChangeListener {
    final MainActivity this$0;

    MainActivity$15(MainActivity paramMainActivity) {
        this$0 = paramMainActivity;
    }

    @Override
    public void onUnreadCount(boolean paramBoolean, int paramInt) {
        // Nothing is updated while the Hello button is absent. The fragment is updated only if it
        // is an FMHello.
        if (this$0.bottomBar.getHelloBtn() != null) {
            this$0.bottomBar.getHelloBtn().setDotShowCount(paramInt);
            if ((this$0.bottomBar.getHelloBtn().getFragment() != null) && ((this$0.bottomBar.getHelloBtn().getFragment() instanceof FMHello))) {
                ((FMHello) this$0.bottomBar.getHelloBtn().getFragment()).updateUnreadCount(paramBoolean, paramInt);
            }
        }
    }

    @Override
    public void onUnreadFlag(boolean paramBoolean) {
        if (this$0.bottomBar.getHelloBtn() != null) {
            this$0.bottomBar.getHelloBtn().setDotVisiable(paramBoolean);
            // For a flag-only change, the fragment is given a count of 0.
            if ((this$0.bottomBar.getHelloBtn().getFragment() != null) && ((this$0.bottomBar.getHelloBtn().getFragment() instanceof FMHello))) {
                ((FMHello) this$0.bottomBar.getHelloBtn().getFragment()).updateUnreadCount(paramBoolean, 0);
            }
        }
    }
}

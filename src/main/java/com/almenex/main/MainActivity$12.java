package com.almenex.main;

class MainActivity$12
        implements Runnable {
    final MainActivity this$0;

    MainActivity$12(MainActivity paramMainActivity) {
        this$0 = paramMainActivity;
    }

    @Override
    public void run() {
        // Reads homeData when it runs, not when it was posted, so it uses the latest Bottom data.
        this$0.bottomBar.setData(this$0.homeData.Bottom);
    }
}

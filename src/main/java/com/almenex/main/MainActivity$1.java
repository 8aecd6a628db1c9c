package com.almenex.main;

class MainActivity$1
        implements Runnable {
    final MainActivity this$0;

    MainActivity$1(MainActivity paramMainActivity) {
        this$0 = paramMainActivity;
    }

    @Override
    public void run() {
        // Defers handleDelayedTask until this runnable is run.
        this$0.handleDelayedTask();
    }
}

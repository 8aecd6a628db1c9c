/*
 * Runs a self-repeating timer on the looper of the thread that created it: each handled message
 * goes to a weakly held callback, then message 1 is posted again after the delay.
 */
package com.almenex.widget.recycleview.banner;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class BannerHandler extends Handler {
    private WeakReference<BannerHandler.MessageCallback> optionsRef;
    private int                                          delay = 1000;


    public BannerHandler(BannerHandler.MessageCallback call, int delay) {
        if (delay != 0){
            this.delay = delay;
        }
        this.optionsRef = new WeakReference<>(call);
    }

    @Override
    public void handleMessage(Message msg) {
        BannerHandler.MessageCallback optionss = (BannerHandler.MessageCallback)this.optionsRef.get();
        if (null != optionss) {
            optionss.handleMessage(msg);
        }
        // Reposts even when the callback has been collected, so the chain ends only when message 1
        // is removed.
        this.sendEmptyMessageDelayed(1, (long)this.delay);
    }

        public interface MessageCallback {
            void handleMessage(Message msg);
    }
}

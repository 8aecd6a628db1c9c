/*
 * Runs a callback after a fixed delay on the thread of the given Looper, once for each schedule
 * call. schedule posts message 3 to a WeakHandler that refers back to this object, onMessage runs
 * the callback, and cancel removes any messages still pending.
 */
package com.almenex.utils.handler;

import android.os.Looper;
import android.os.Message;

public class DelayedRunner implements WeakHandler.MessageCallback {

    private int messageWhat=3;
    private int delayMillis=400;
    private WeakHandler handler;

    private boolean cancelled=false;

    private DelayCallback callback;

    /**
     * A delay of 0 becomes 400 ms; any other value is used as given.
     */
    public DelayedRunner(Looper looper, int delayMillis) {
        if (delayMillis==0){
            this.delayMillis=400;
        }else{
            this.delayMillis=delayMillis;
        }
        handler=new WeakHandler(looper,this);
    }


    public void schedule(){
        handler.sendEmptyMessageDelayed(messageWhat,delayMillis);
    }

    public void setCallback(DelayCallback callback) {
        this.callback = callback;
    }

    /**
     * The callback is read when the message arrives, so setCallback may follow schedule. The
     * handler holds this object only weakly, so the caller must keep a reference, or nothing runs.
     */
    @Override
    public void onMessage(Message msg) {
        if (callback!=null && !cancelled){
            callback.onDelayElapsed();
        }
    }

    public void cancel() {
        if (handler!=null){
            handler.removeMessages(messageWhat);
        }

    }


    public interface DelayCallback{
        void onDelayElapsed();
    }
}

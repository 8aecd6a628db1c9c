/*
 * Counts down a fixed span on a Handler, calling onTick with the milliseconds left at each
 * interval and onFinish once when time runs out. start records an end time from elapsedRealtime
 * and posts message 1. Each handled message recomputes the time left, ticks, and reposts itself
 * with a delay that subtracts the time onTick took. cancel sets a flag and drops pending messages,
 * and both cancel and the handler body lock the timer instance. The Handler is built with the
 * no-argument constructor, so it runs on the Looper of the thread that creates the timer.
 */
package com.almenex.widget;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * @describe：使用Handler实现的倒计时相关类，可以在UI线程中实现定时任务
 */

public abstract class CountDownTimer2 {

    private final long millisInFuture;

    private final long countDownInterval;

    private long stopTimeMillis;

    private boolean cancelled = false;

    public CountDownTimer2(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public final synchronized void cancel() {
        cancelled = true;
        handler.removeMessages(1);
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public final synchronized CountDownTimer2 start() {
        cancelled = false;
        // A zero or negative span finishes at once, inside start itself, and posts no message.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        stopTimeMillis = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(1));
        return this;
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (CountDownTimer2.this) {
                // A message already being dispatched when cancel runs still sees the flag here and
                // stops.
                if (cancelled) {
                    return;
                }

                final long millisLeft = stopTimeMillis - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    long delay;
                    if (millisLeft < countDownInterval) {
                        // 剩余时间不足一个间隔时，减去onTick耗时后再等待
                        delay = millisLeft - (SystemClock.elapsedRealtime() - lastTickStart);
                        if (delay < 0)
                            delay = 0;
                    } else {
                        // Keeps ticks on a fixed grid: with a 1000 ms interval, a tick started at
                        // 5000 and an onTick that took 30 ms give 5000 + 1000 - 5030 = 970.
                        delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();

                        // When onTick overran, whole intervals are added back: a 1500 ms onTick
                        // gives -500, then 500, so missed ticks are skipped rather than fired in a
                        // burst.
                        while (delay < 0)
                            delay += countDownInterval;
                    }

                    sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
    };
}

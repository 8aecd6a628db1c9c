package com.norsabex.android.msky.push;

import android.content.Intent;

/**
 * Starts the push service with the configuration just written.
 */
final class PushStartRunnable implements Runnable {
    private final PushConfig config;

    PushStartRunnable(PushConfig config) {
        this.config = config;
    }

    @Override
    public final void run() {
        config.context.startService(new Intent(config.context, NotificationService.class));
    }
}

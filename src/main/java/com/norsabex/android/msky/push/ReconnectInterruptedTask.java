/*
 * Runnable that passes the InterruptedException that ended a reconnect thread to
 * reconnectionFailed on the connection listener of that thread's push service.
 */
package com.norsabex.android.msky.push;

/**
 * Reports an interrupted reconnect loop to the connection listener.
 */
final class ReconnectInterruptedTask implements Runnable {
    private final ReconnectThread thread;
    private final InterruptedException exception;

    ReconnectInterruptedTask(ReconnectThread thread, InterruptedException exception) {
        this.thread = thread;
        this.exception = exception;
    }

    @Override
    public final void run() {
        thread.pushService.getConnectionListener().reconnectionFailed(exception);
    }
}

package com.norsabex.android.msky.push;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs the connection tasks one at a time on a background thread.
 */
public final class TaskSubmitter {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public Future<?> submit(Runnable task) {
        if (executor.isTerminated() || executor.isShutdown() || task == null) {
            return null;
        }
        return executor.submit(task);
    }

    void shutdown() {
        executor.shutdown();
    }
}

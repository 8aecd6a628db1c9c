/*
 * Lazily created, process-wide singleton that holds two single-thread executors. Serial work and
 * uploads each run one task at a time in submission order, and neither queue blocks the other.
 */
package com.quabelio.hudata.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局线程池
 */

public class ThreadPool {
    private static volatile ThreadPool instance;
    /**
     * Neither executor is shut down here. Both execute methods drop null runnables without any
     * error.
     */
    private ExecutorService serialExecutor, uploadExecutor;

    private ThreadPool() {
        serialExecutor = Executors.newSingleThreadExecutor();
        uploadExecutor = Executors.newSingleThreadExecutor();
    }

    public static ThreadPool getInstance() {
        if (instance == null) {
            synchronized (ThreadPool.class) {
                if (instance == null) {
                    instance = new ThreadPool();
                }
            }
        }
        return instance;
    }

    public void executeSerial(Runnable runnable) {
        if (runnable != null) {
            serialExecutor.execute(runnable);
        }
    }

    public void executeUpload(Runnable runnable) {
        if (runnable != null) {
            uploadExecutor.execute(runnable);
        }
    }
}

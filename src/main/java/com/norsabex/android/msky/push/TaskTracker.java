/*
 * Counts tasks handed to PushConnectionManager: addTask2 raises the count and decrementTaskCount
 * lowers it.
 */
package com.norsabex.android.msky.push;

import com.logging.util.DebugLog;

public final class TaskTracker {
    public int taskCount;
    final NotificationService notificationService;
    final NotificationService service;

    /**
     * The first argument is stored as service and the second as notificationService; the counting
     * code uses notificationService.
     */
    public TaskTracker(NotificationService notificationService, NotificationService notificationService2) {
        this.notificationService = notificationService2;
        this.service = notificationService;
        this.taskCount = 0;
    }

    public final void decrementTaskCount() {
        // Locks the tracker returned by the service, the same lock addTask2 takes, so an increment
        // and a decrement cannot interleave.
        synchronized (this.notificationService.getTaskTracker()) {
            this.notificationService.getTaskTracker().taskCount--;
            DebugLog.log("Decremented task count to " + this.taskCount);
        }
    }
}

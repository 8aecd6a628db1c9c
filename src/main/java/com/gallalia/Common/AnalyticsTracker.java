/*
 * Process-wide singleton that sends single events at once through TalkingDataTracker and queues
 * search-session events, named filter, area and search, until flush. Every event is tagged with
 * pageNum as it stands when sent, so a queued event takes the page that is set at flush time.
 */
package com.gallalia.Common;

import com.almenex.common.TalkingDataTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the current page number and the events of one search session; the events go to tracking when the
 * session is flushed.
 */
public class AnalyticsTracker {

    private static final AnalyticsTracker instance = new AnalyticsTracker();

    private String pageNum = "-1";
    /**
     * init, reset and prepare all just empty this queue. Duplicates are kept, so two filter
     * notifications send two events.
     */
    private final List<String> pending = new ArrayList<>();

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void onEvent(String eventId) {
        TalkingDataTracker.trackEvent(MyApplication.getInstance(), pageNum, eventId);
    }

    public void init() {
        pending.clear();
    }

    public void reset() {
        pending.clear();
    }

    public void prepare() {
        pending.clear();
    }

    public void notifyFilterChanged() {
        pending.add("filter");
    }

    public void notifyFilterConfirmed() {
        pending.add("filter");
    }

    public void onFilterConfirm() {
        pending.add("filter");
    }

    public void trackConfirm() {
        pending.add("area");
    }

    public void onSearchConfirm() {
        pending.add("search");
    }

    public void flush() {
        // Events are sent in the order they were added, and the queue is cleared afterwards.
        for (String event : pending) {
            TalkingDataTracker.trackEvent(MyApplication.getInstance(), pageNum, event);
        }
        pending.clear();
    }

    public void sendPendingEvents() {
        flush();
    }
}

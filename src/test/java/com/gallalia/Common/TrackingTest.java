/*
 * Checks that a filter confirmation is held by the tracker until flush, then stored on the fake
 * backend's "dataTraces" table with its page id and event key.
 */
package com.gallalia.Common;

import static org.junit.Assert.assertEquals;

import com.gallalia.backend.Backend;
import com.gallalia.testing.AppTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

/** A confirmed hotel-list filter is reported to tracking, with the page it happened on, once the search is flushed. */
public class TrackingTest extends AppTest {

    @Test
    public void filterConfirmReachesTheTrackingServerOnFlush() {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        // The tracker is a shared instance, so it is reset to drop events left by other tests.
        tracker.reset();
        tracker.setPageNum("HotelList");
        tracker.onFilterConfirm();
        settle();
        // settle runs pending work, so an empty table here shows the event was queued rather than
        // sent.
        assertEquals(0, Backend.store().table("dataTraces").size());

        tracker.flush();
        settle();

        JsonArray traces = Backend.store().table("dataTraces");
        assertEquals(1, traces.size());
        // Each trace wraps its fields in a "Msg" object.
        JsonObject msg = traces.get(0).getAsJsonObject().getAsJsonObject("Msg");
        assertEquals("HotelList", msg.get("pageid").getAsString());
        assertEquals("filter", msg.get("eventkey").getAsString());
    }
}

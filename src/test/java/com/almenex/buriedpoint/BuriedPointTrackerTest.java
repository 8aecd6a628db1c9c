/*
 * Tracks one event with a single parameter for a signed-in member and checks the trace the backend
 * stored. The trace holds the member id and platform, and a Msg object carries the page id, event
 * key, memo and parameter map.
 */
package com.almenex.buriedpoint;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.almenex.common.TalkingDataTracker;
import com.gallalia.backend.Backend;
import com.gallalia.testing.AppTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BuriedPointTrackerTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eventWithParamReachesTheBackendAtOnce() {
        signIn("13800000001");
        TalkingDataTracker.trackEventWithParam(context, "2002", "001", "预订", "hotelId", "1001");
        settle();

        // Only one settle separates the call from this read, so the event must be sent right away
        // rather than held for a later upload.
        JsonObject trace = Backend.store().table("dataTraces").get(0).getAsJsonObject();
        JsonObject msg = trace.getAsJsonObject("Msg");
        assertEquals("80000001", trace.get("MemberID").getAsString());
        assertEquals("ANDRIOD", trace.get("Platform").getAsString());
        assertEquals("2002", msg.get("pageid").getAsString());
        assertEquals("001", msg.get("eventkey").getAsString());
        assertEquals("预订", msg.get("memo").getAsString());
        assertEquals("1001", msg.getAsJsonObject("paras").get("hotelId").getAsString());
    }
}

/*
 * Starts the online check-in guide for one order id. It checks the page title and that the guide
 * list holds exactly three steps.
 */
package com.almenex.hotel.onlinecheckin;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.gallalia.R;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ActOnlineCheckinGuideTest extends AppTest {

    @Test
    public void guideStepsAreListed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActOnlineCheckinGuide.class).putExtra("orderId", "R20001");
        ActOnlineCheckinGuide activity = Robolectric.buildActivity(ActOnlineCheckinGuide.class, intent).setup().get();
        settle();
        assertEquals("在线入住指引", ((TextView) activity.findViewById(R.id.act_online_checkin_guide_title)).getText().toString());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.act_online_checkin_guide_list);
        // The count comes from the adapter rather than from laid-out children, so it holds even
        // for steps off screen.
        assertEquals(3, list.getAdapter().getItemCount());
    }
}

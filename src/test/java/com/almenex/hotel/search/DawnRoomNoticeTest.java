/*
 * Starts the main activity with a dawn room config and advances the main looper two seconds so the
 * delayed notice can appear. The test checks the notice's message. Its OK button must store
 * yesterday's date, formatted like the app's dates, as the check-in date.
 */
package com.almenex.hotel.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.almenex.main.Main2Activity;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.UserSession;
import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

/** The first search home of the day asks, in the hours after midnight, whether to stay from yesterday. */
public class DawnRoomNoticeTest extends AppTest {

    @Test
    public void afterMidnightTheNoticeMovesTheStayToYesterday() {
        // The config value is put in the backend store before the activity starts, so the first
        // load sees it.
        Backend.store().object("appConfig").addProperty("dawnRoomEndTime", 24);
        // Both cities are cleared before the activity is built.
        UserSession.currentCity = null;
        UserSession.locationCity = null;
        Robolectric.buildActivity(Main2Activity.class).setup();
        settle();
        // idleFor advances the looper clock by two seconds, which runs work posted with delays up
        // to that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("当前已过零点，入住日期可选择昨天，是否按昨天入住查询？",
                ((TextView) notice.findViewById(R.id.custom_dialog_message_tv_id)).getText().toString());
        notice.findViewById(R.id.custom_dialog_ok_tv_id).performClick();
        // Yesterday is computed here the same way, by taking the current date and subtracting one
        // day, and then formatted with DisplayUtils.dateFormat.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        assertEquals(DisplayUtils.dateFormat.format(yesterday.getTime()), AppPreferences.getString2("check_in_data", ""));
    }
}

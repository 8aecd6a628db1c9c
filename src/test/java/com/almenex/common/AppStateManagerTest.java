/*
 * Checks that the date helpers compare by calendar day and ignore the time of day.
 */
package com.almenex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AppStateManagerTest {

    /**
     * clear() zeroes every field first, so only the day and hour change between dates, each at
     * half past.
     */
    private static Date at(int day, int hour) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(2026, Calendar.DECEMBER, day, hour, 30);
        return cal.getTime();
    }

    @Test
    public void stayDatesCompareByCalendarDay() {
        // 22:30 on the 20th to 08:30 on the 22nd is under 48 hours but crosses two midnights, so
        // the count is 2.
        assertEquals(2, AppStateManager.getDaysBetween(at(20, 22), at(22, 8)));
        assertEquals(0, AppStateManager.compareDates(at(20, 1), at(20, 23)));
        assertTrue(AppStateManager.isDateBefore(at(19, 23), at(20, 0)));
        assertFalse(AppStateManager.isDateBefore(at(20, 0), at(20, 23)));
    }
}

/*
 * Checks that parseTimeRanges reads "HH:mm-HH:mm" as a start and an end DateTime on today's date,
 * and moves an end that falls before its start to the next day.
 */
package com.belnonix.postmysms.util;

import static org.junit.Assert.assertEquals;

import org.joda.time.DateTime;
import org.joda.time.Minutes;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeRangeParserTest {

    private static int minutes(String range) {
        DateTime[] times = TimeRangeParser.parseTimeRanges(range);
        return Minutes.minutesBetween(times[0], times[1]).getMinutes();
    }

    @Test
    public void rangeEndingBeforeItsStartEndsTheNextDay() {
        assertEquals(7 * 60 + 30, minutes("22:30-06:00"));
        // 08:10 comes before 08:30, so the end moves to the next day: 1440 - 20 = 1420 minutes,
        // which is 23*60+40.
        assertEquals(23 * 60 + 40, minutes("08:30-08:10"));
        assertEquals(9 * 60, minutes("08:00-17:00"));
        assertEquals(new DateTime().withTimeAtStartOfDay().withHourOfDay(22).withMinuteOfHour(30),
                TimeRangeParser.parseTimeRanges("22:30-06:00")[0]);
    }
}

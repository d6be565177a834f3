/*
 * Turns a text range such as "22:00-06:30" into start and end DateTimes on the current day, in the
 * default time zone.
 */
package com.belnonix.postmysms.util;

public class TimeRangeParser {

    /**
     * Expects "H:M-H:M" with integer fields; a missing part throws ArrayIndexOutOfBoundsException
     * and a non-number throws NumberFormatException. Both times start from today's midnight:
     * "09:00-17:00" stays within today, while "22:00-06:30" runs from 22:00 today to 06:30
     * tomorrow. Equal times give a zero-length range today.
     */
    public static org.joda.time.DateTime[] parseTimeRanges(String timeRange) {

        String[] parts = timeRange.split("-");
        String startTimePart = parts[0];
        String endTimePart = parts[1];

        String[] startTimeComps = startTimePart.split(":");

        Integer StartHour = Integer.parseInt(startTimeComps[0]);
        Integer StartMin = Integer.parseInt(startTimeComps[1]);

        String[] endTimeComps = endTimePart.split(":");

        Integer EndHour = Integer.parseInt(endTimeComps[0]);
        Integer EndMin = Integer.parseInt(endTimeComps[1]);

        org.joda.time.DateTime now = new org.joda.time.DateTime();
        org.joda.time.DateTime today = now
                .withSecondOfMinute(now.secondOfMinute().getMinimumValue())
                .withMillisOfSecond(now.millisOfSecond().getMinimumValue())
                .withMillisOfDay(now.millisOfDay().getMinimumValue());
        org.joda.time.DateTime todayCopy = new org.joda.time.DateTime(today);

        org.joda.time.DateTime start = today.withHourOfDay(StartHour).withMinuteOfHour(StartMin);
        org.joda.time.DateTime end = todayCopy.withHourOfDay(EndHour).withMinuteOfHour(EndMin);

        // the range ends on the following day when the end lies before the start
        if (EndHour < StartHour) {
            end = end.plusDays(1);
        } else if (EndHour == StartHour && EndMin < StartMin) {
            end = end.plusDays(1);
        }

        return new org.joda.time.DateTime[]{start, end};
    }
}

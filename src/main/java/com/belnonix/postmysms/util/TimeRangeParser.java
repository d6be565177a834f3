package com.belnonix.postmysms.util;

public class TimeRangeParser {

    /**
     * Input is "HH:mm-HH:mm". A missing part throws ArrayIndexOutOfBoundsException, and a
     * non-numeric field throws NumberFormatException. For "22:30-06:00", 6 < 22, so the end moves
     * to the following day. For "08:00-08:00", neither branch applies.
     */
    public static org.a.a.b_2[] parseTimeRanges(String timeRange) {

        String[] parts = timeRange.split("-");
        String startTimePart = parts[0];
        String endTimePart = parts[1];

        String[] startTimeComps = startTimePart.split(":");

        Integer StartHour = Integer.parseInt(startTimeComps[0]);
        Integer StartMin = Integer.parseInt(startTimeComps[1]);

        String[] endTimeComps = endTimePart.split(":");

        Integer EndHour = Integer.parseInt(endTimeComps[0]);
        Integer EndMin = Integer.parseInt(endTimeComps[1]);

        org.a.a.b_2 now = new org.a.a.b_2();
        org.a.a.b_2 today = now
                .d(now.b().f())
                .e(now.f_().f())
                .f(now.g_().f());
        // A separate copy, so start and end are derived from independent objects.
        org.a.a.b_2 todayCopy = new org.a.a.b_2(today);

        org.a.a.b_2 start = today.b(StartHour).c(StartMin);
        org.a.a.b_2 end = todayCopy.b(EndHour).c(EndMin);

        // the range ends on the following day when the end lies before the start
        if (EndHour < StartHour) {
            end = end.a(1);
        } else if (EndHour == StartHour && EndMin < StartMin) {
            end = end.a(1);
        }

        return new org.a.a.b_2[]{start, end};
    }
}

// Stand-in for the riontech calendar's CalendarUtils (com.riontech:calendar, not served): its section and event names.
package com.riontech.calendar.utils;

public class CalendarUtils {

    private static final String[] NAMES = {"Morning", "Afternoon", "Evening"};
    private static final String[] EVENTS = {"Training", "Workshop", "Assessment"};

    public static String[] getNAMES() {
        return NAMES;
    }

    public static String[] getEVENTS() {
        return EVENTS;
    }
}

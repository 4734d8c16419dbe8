/*
 * Stand-in for ScrollGridCalendar's CalendarUtils: shared state of the calendar screen, the day
 * last picked in the grid (year, month and day as text, empty until one is picked) and the row
 * scale step, 1 / (rows - 1) of the month grid: 0.2 for six rows, 0.25 for five.
 */
package com.kayroc.scrollcalendarlib.utils;

public class CalendarUtils {
    public static String zYear = "";
    public static String zMonth = "";
    public static String zDay = "";
    public static float scale = 0.2f;
}

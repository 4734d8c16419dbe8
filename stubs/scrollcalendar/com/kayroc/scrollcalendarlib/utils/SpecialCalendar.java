/*
 * Stand-in for ScrollGridCalendar's SpecialCalendar: leap years, days of a month and the weekday of
 * a month's first day.
 */
package com.kayroc.scrollcalendarlib.utils;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class SpecialCalendar {

    public boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    /**
     * @param month 1 to 12
     */
    public int getDaysOfMonth(boolean isLeapYear, int month) {
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            case 2:
                return isLeapYear ? 29 : 28;
            default:
                throw new IllegalArgumentException("month " + month);
        }
    }

    /**
     * @param month 1 to 12
     * @return the weekday of the month's 1st, 0 for Sunday to 6 for Saturday, which is also the
     * number of empty cells before the 1st in a grid whose weeks start on Sunday
     */
    public int getWeekdayOfMonth(int year, int month) {
        return new GregorianCalendar(year, month - 1, 1).get(Calendar.DAY_OF_WEEK) - 1;
    }
}

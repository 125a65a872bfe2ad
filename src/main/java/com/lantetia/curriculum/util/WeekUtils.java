/*
 * Builds the seven days of the current week, starting from the locale's first weekday, as pairs of
 * an English short weekday name and a month/day string.
 */
package com.lantetia.curriculum.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class WeekUtils {

    public static class WeekDay {
        public String week;
        public String day;

        @Override
        public String toString() {
            return "WeekDay{" +
                    "week='" + week + '\'' +
                    ", day='" + day + '\'' +
                    '}';
        }
    }

    public static List<WeekDay> getWeekDay() {
        Calendar calendar = Calendar.getInstance();
        //获取当前地区一周的第一天
        int firstDayOfWeek = calendar.getFirstDayOfWeek();
        List<WeekDay> weekDays = new ArrayList<>();
        // Each pass moves the same Calendar to firstDayOfWeek + day within the current week; with
        // Sunday (1) first, day 0 to 6 gives Sunday to Saturday.
        for (int day = 0; day < 7; day++) {
            //修改当前日期的值 = 一周的第一天 +day
            calendar.set(Calendar.DAY_OF_WEEK, firstDayOfWeek + day);
            WeekDay weekDay = new WeekDay();
            // Names are always English, such as "Mon", whatever the device locale; the date part
            // is a two-digit month and day joined by a slash.
            weekDay.week = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.ENGLISH);
            weekDay.day = new SimpleDateFormat("MM/dd").format(calendar.getTime());
            weekDays.add(weekDay);
        }
        return weekDays;
    }
}

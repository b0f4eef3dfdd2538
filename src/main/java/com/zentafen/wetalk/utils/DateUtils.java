/*
 * Reformats timestamp strings of the form "yyyy-MM-dd HH:mm:ss" into patterns the caller passes
 * in. One variant also inserts a weekday name taken from a string-array resource. Both formatting
 * methods print a parse failure and return null. Parsing and formatting use new SimpleDateFormat
 * instances with the default locale and time zone.
 */
package com.zentafen.wetalk.utils;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @ClassName: DateUtils.java
 */
public class DateUtils {
    public static String formatDateWithWeek(String source,String dateFormat,String timeFormat)
    {
        String date = null;
        Calendar calendar = Calendar.getInstance();
        try {
            java.util.Date sourceDate= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(source);
            calendar.setTime(sourceDate);
            int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
            String[] weekDays = null;
            // With a Sunday-first calendar, DAY_OF_WEEK (Sunday 1 to Saturday 7) is shifted so
            // that Monday is 1 and Sunday is 7. For example, Wednesday 4 becomes 3 and reads
            // week[2]. Otherwise the raw value indexes week_english, so Sunday reads index 0.
            if (calendar.getFirstDayOfWeek()==Calendar.SUNDAY){
                weekDays = BaseApplication.getInstance().getResources().getStringArray(R.array.week);
                if (weekDay-1==0){
                    weekDay= 7;
                }else {
                    weekDay= weekDay-1;
                }
            }else {
                weekDays = BaseApplication.getInstance().getResources().getStringArray(R.array.week_english);
            }
            // The time text is appended straight after the weekday name with no separator, and a
            // null timeFormat leaves the time out.
            date = new SimpleDateFormat(dateFormat).format(sourceDate)+" "+ weekDays[weekDay-1]+(timeFormat!=null?new SimpleDateFormat(timeFormat).format(sourceDate):"");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
    public static String formatDateAndTime(String source){
        return formatDateWithWeek(source,"MM/dd","HH:mm");
    }
    public static String formatDateShort(String source){
        return formatDateWithWeek(source,"MM/dd",null);
    }
    public static String formatDate(String source,String dateFormat)
    {
        String date = null;
        try {
            java.util.Date sourceDate= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(source);
            date = new SimpleDateFormat(dateFormat).format(sourceDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}

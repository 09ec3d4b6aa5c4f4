/*
 * Static helpers for time arithmetic and text: spans in hours, the current date, time, weekday and
 * AM/PM marker, same-day tests, and day counts to a future date. SimpleDateFormat and Calendar
 * work in the device's default time zone and locale. The android.text.format helpers format
 * through the given Context. Each call builds its own formatter, so no formatter state is shared
 * between calls.
 */
package com.cmcm.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static final long nhour = 60 * 60 * 1000; // 一小时的毫秒数
    public static final long nday = 24 * 60 * 60 * 1000; // 一天的毫秒数

    private static final String TIME_FORMAT_12H = "hh:mm";
    /**
     * The k pattern counts hours from 1 to 24, so midnight prints as "24:". getCurrentTime
     * rewrites that to "00:".
     */
    private static final String TIME_FORMAT_24H = "kk:mm";

    /**
     * The result is signed and fractional: start 0 and end 5,400,000 ms give 5,400,000 / 3,600,000
     * = 1.5. An end before the start gives a negative value.
     */
    public static float getHoursInterval(long startTimeMili, long endTimeMili) {
        return (endTimeMili - startTimeMili) / (float) nhour;
    }

    public static boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    public static String getCurrentDate(Context context) {
        String mDate = android.text.format.DateUtils.formatDateTime(context, System.currentTimeMillis(), android.text.format.DateUtils.FORMAT_SHOW_DATE);
        return mDate;
    }

    /**
     * Null yields an empty string. Only the calendar's millisecond instant is used, so its own
     * time zone is ignored in favour of the default one.
     */
    public static String format(Calendar calendar) {
        if(calendar == null){
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS");
        return format.format(calendar.getTimeInMillis());
    }

    public static String getCurrentTime(Context context,boolean is24HourFormat) {
        String format = is24HourFormat ? TIME_FORMAT_24H : TIME_FORMAT_12H;
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String time = sdf.format(new Date());
        // At 00:15 the 24-hour pattern yields "24:15", which is returned as "00:15". The 12-hour
        // "hh" pattern never produces "24:".
        return time.replace("24:","00:");
    }

    public static String getCurrentWeek(Context context) {
        return android.text.format.DateUtils.formatDateTime(context, System.currentTimeMillis(), android.text.format.DateUtils.FORMAT_SHOW_WEEKDAY);
    }

    public static String getCurrentAmPm(Context context){
        String time = "";
        // The "a" pattern gives only the AM/PM marker in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("a");
        time = sdf.format(new Date());
        return time;
    }

    /**
     * 判断是否是今天
     **/
    public static boolean isToday(long time) {
        // Compares year, month and day of month in the default time zone, so a timestamp just past
        // local midnight counts as the next day.
        Calendar currentCalendar = Calendar.getInstance();
        Calendar timeCalendar = Calendar.getInstance();
        timeCalendar.setTimeInMillis(time);

        boolean isSameYear = timeCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR);//是否同一年
        boolean isSameMonth = timeCalendar.get(Calendar.MONTH) == currentCalendar.get(Calendar.MONTH);//是否同一月
        boolean isSameDay = timeCalendar.get(Calendar.DAY_OF_MONTH) == currentCalendar.get(Calendar.DAY_OF_MONTH);//是否同一天

        return isSameYear && isSameMonth && isSameDay;
    }

    /**
     * 是否同一天
     */
    public static boolean isSameDay(final Calendar cal1, final Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            return false;
        }

        // Era, year and day of year together identify a calendar day without comparing month
        // fields.
        return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA)
                && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.DAY_OF_YEAR) == cal2
                .get(Calendar.DAY_OF_YEAR);
    }

    /**
     * <p>
     * 是否是同一天
     * </p>.
     *
     * @param date1 the first date, not altered
     * @param date2 the second date, not altered
     * @return true if they represent the same day, false if either date is {@code null}
     */
    public static boolean isSameDay(final Date date1, final Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        final Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        final Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        return isSameDay(cal1, cal2);
    }

    public static String remainingTime(String remaingTime) {
        if (TextUtils.isEmpty(remaingTime)) {
            return "";
        }

        // The input is a millisecond count. Non-numeric text throws NumberFormatException, which
        // is not caught here.
        long currentTime = Long.valueOf(remaingTime);
        String day = "";
        long day_long = currentTime / (nday);
        day += day_long;

        long hour_long = (currentTime % nday)/(nhour);

        String hour = "";
        hour += hour_long;
        long min_long = (currentTime % nday % (nhour)) / (1000 * 60);
        String min = "";
        min += min_long;
        long second_long = (currentTime % nday % (nhour)) % (1000 * 60) / 1000;
        String second = "";
        second += second_long;


        String remainingTime = "";
        // Only whole days shape the result, plus one. 90,000,000 ms is 1 day of 86,400,000 plus an
        // hour, which gives "2天". Anything under a day, including zero or a negative count, gives
        // "1天".
        if(day_long>0){
            remainingTime = (day_long+1)+"天";
        }else {
            remainingTime = "1天";
        }

        return remainingTime;
    }
    /**
     * 给定日期距离今天还有多少天
     *
     * @param str1
     *            日期参数 格式：2009-01-01
     * @return 相差天数，已过去则返回空串
     */
    public static String getRemainngTime(String str1) {
        String day = "";
        try {
            String str2 = getCurrentDate();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date one;
            Date two;
            long days = 0;
            // Both dates parse to midnight of their day, so dividing the gap by 86,400,000 ms
            // gives whole days: a date two days ahead gives "2" and today gives "0". Unparseable
            // input is caught and yields the empty string.
            one = sdf.parse(str1);
            two = sdf.parse(str2);
            long time1 = one.getTime();
            long time2 = two.getTime();
            long diff = time1 - time2;
            days = diff / (1000 * 60 * 60 * 24);

            if(days>=0){
                day = "" + days;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day;
    }

    public static String getCurrentDate(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String data = sdf.format(new Date());
        return data;
    }

    /**
     * Millisecond distance from now to a "yyyy-MM-dd HH:mm:ss" time, negative once that time has
     * passed.
     */
    public static long getRemaingTimeLong(String str1){
        Date one = strToDateLong(str1);
        long time1 = one.getTime();
        return time1-System.currentTimeMillis();
    }
    /**
     * 将字符串转为时间
     */
    public static Date strToDateLong(String time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // This ParsePosition form of parse returns null for unparseable text instead of throwing
        // ParseException.
        Date date = formatter.parse(time, new ParsePosition(0));
        return date;
    }

}

/*
 * Static helpers that format epoch times as date strings in a chosen time zone, check daylight
 * saving for a zone, compute the gap between two GMT offset strings and format millisecond
 * durations as hh:mm:ss. Formatting uses SimpleDateFormat with Locale.US, so digits and AM/PM
 * markers stay in English; only the day word in getPauseTimeAlwaysFormat comes from resources.
 */
package com.galrifen.utils;

import android.content.Context;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.data.ConstantClass;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {
    private static final long SECOND_TIME = 1000;
    private static final long MINUTE_TIME = 60 * 1000;
    private static final long HOUR_TIME = 60 * 60 * 1000;

    /**
     * Throws so the class cannot be instantiated, even through reflection.
     */
    private TimeUtils() {
        throw new UnsupportedOperationException();
    }

    /**
     * Drops every parenthesis wherever it occurs, so "(GMT+08:00) Taipei" becomes "GMT+08:00
     * Taipei".
     */
    public static String removeBrackets(String selectedTimeZone) {
        char[] chars = selectedTimeZone.toCharArray();
        StringBuilder stringBuilder = new StringBuilder();

        for (char c : chars) {
            if (c != '(' && c != ')') {
                stringBuilder.append(c);
            }
        }
        return stringBuilder.toString();

    }

    public static int getCurrentTime() {
        return (int) (System.currentTimeMillis() / 1000);
    }


    /**
     * deviceTime is in seconds; the cast to long comes before multiplying by 1000, so large values
     * do not overflow int. Seconds are always shown.
     */
    public static String convertsDeviceTimeToDate(int deviceTime, TimeZone timeZone, boolean isSummerTime, boolean is24) {
        return getAmPmDate((long) deviceTime * 1000L, timeZone, true, isSummerTime, is24);
    }

    public static String getTimeByTimeZone(TimeZone timeZone, boolean showSeconds) {
        return getDate(Calendar.getInstance().getTimeInMillis(), timeZone, showSeconds);
    }

    /**
     * With is24 false and seconds shown, the pattern is "yyyy-MM-dd hh:mm:ss a". isSummerTime
     * moves the instant forward one hour before formatting, so 10:00 in the zone prints as 11:00.
     * A null zone leaves the formatter on the default zone.
     */
    private static String getAmPmDate(long time, TimeZone timeZone, boolean isDisplaySecond, boolean isSummerTime, boolean is24) {
        Date date = new Date(time);
        String dateToPattern = "yyyy-MM-dd " + (is24 ? "HH" : "hh") + ":mm";
        if (isDisplaySecond) {
            dateToPattern += (is24 ? ":ss" : ":ss a");
        }
        SimpleDateFormat df = new SimpleDateFormat(dateToPattern, Locale.US);
        if (timeZone != null) {
            df.setTimeZone(timeZone);
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        if (isSummerTime) {
            cal.add(Calendar.HOUR, 1);
        }

        return df.format(cal.getTime());
    }

    private static String getDate(long time, TimeZone timeZone, boolean isDisplaySecond) {
        Date date = new Date(time);
        // KK is the 0-11 hour, so 12:30 in the afternoon prints as "PM 00:30".
        String dateToPattern = "yyyy.MM.dd a KK:mm";
        if (isDisplaySecond) {
            dateToPattern += ":ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(dateToPattern, Locale.US);
        if (timeZone != null) {
            sdf.setTimeZone(timeZone);
        }
        return sdf.format(date);
    }

    /**
     * Tells whether the matched zone is in daylight time right now, not whether it ever uses it.
     * When the area contains a comma its last character is cut, so "Taipei," becomes "Taipei". The
     * last available zone ID containing that text is then used.
     */
    public static boolean isSupportDST(String area) {
        String[] areaId = TimeZone.getAvailableIDs();
        // Kept when no ID matches; TimeZone.getTimeZone gives GMT for an unknown ID, which has no
        // daylight time, so the result is false.
        String realArea = " ";
        if (area.contains(",")) {
            area = area.substring(0, area.length() - 1);
        }
        for (String ids : areaId) {
            if (ids.contains(area)) {
                realArea = ids;
            }
        }

        TimeZone timeZone = TimeZone.getTimeZone(realArea);
        return timeZone.inDaylightTime(new Date());
    }

    public static String getCurrentGMT() {
        // Only the calendar gets GMT; the formatter keeps the default zone, so the printed offset
        // is the default zone's.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        DateFormat dateFormat = new SimpleDateFormat("ZZZZ", Locale.US);
        return dateFormat.format(calendar.getTime());
    }

    public static String getCurrentTimeZoneCity() {
        TimeZone timezone = TimeZone.getDefault();
        // Takes the part after the first "/", so "Asia/Taipei" gives "Taipei". An ID without "/"
        // is returned whole.
        String[] parts = timezone.getID().split("/");
        return parts.length > 1 ? parts[1] : parts[0];

    }

    /**
     * Both strings need the sign at index 3 and "hh:mm" at 4-8; destGMT may be wrapped in
     * brackets. The sign is '-' when the source offset is ahead. For example, "GMT+08:00" and
     * "(GMT-05:00)" give 480 and -300 minutes, a gap of 780, and so "GMT-1300" with no colon.
     * Equal offsets give "GMT+0000".
     */
    public static String getGMTOffset(String srcGMT, String destGMT) {
        destGMT = destGMT.replace("(", "").replace(")", "");

        int timEndIndex = 9;
        int timeStartIndex = 4;
        ConstantClass.printForLog("getGMTOffset","getGMTOffset srcGMT=  "+srcGMT+",destGMT="+destGMT);

        char deviceSign = srcGMT.charAt(timeStartIndex - 1);
        char currentSign = destGMT.charAt(timeStartIndex - 1);

        ConstantClass.printForLog("getGMTOffset","deviceSign =  "+deviceSign+",currentSign =  "+currentSign);

        String deviceTimeValue = srcGMT.substring(timeStartIndex, timEndIndex);
        String currentTimeValue = destGMT.substring(timeStartIndex, timEndIndex);

        ConstantClass.printForLog("getGMTOffset","deviceTimeValue =  "+deviceTimeValue+",currentTimeValue =  "+currentTimeValue);

        String[] deviceTime = deviceTimeValue.split(":");
        String[] currentTime = currentTimeValue.split(":");

        int deviceMinutes = ((Integer.valueOf(deviceTime[0]) * 60) + Integer.valueOf(deviceTime[1])) * (deviceSign == '-' ? -1 : 1);
        int currentMinutes = ((Integer.valueOf(currentTime[0]) * 60) + Integer.valueOf(currentTime[1])) * (currentSign == '-' ? -1 : 1);

        ConstantClass.printForLog("getGMTOffset","deviceMinutes =  "+deviceMinutes+",currentMinutes =  "+currentMinutes);

        int minutesOffset = Math.abs(deviceMinutes - currentMinutes);
        int offsetHours = minutesOffset / 60;
        int minutesRemainder = minutesOffset - (offsetHours * 60);
        char offsetSign = (deviceMinutes > currentMinutes) ? '-' : '+';
        ConstantClass.printForLog("getGMTOffset","offsetSign="+offsetSign+",offsetH = " + offsetHours +",deviceMinutes - currentMinutes =  =" + (deviceMinutes - currentMinutes));
        StringBuilder stringBuilder = new StringBuilder();
        int setH = Math.abs(offsetHours);
        return stringBuilder.append("GMT")
                .append(offsetSign)
                .append(setH < 10 ? "0"+setH : setH )
                .append((minutesRemainder < 10 ? "0" + minutesRemainder : minutesRemainder)).toString();
    }

    /**
     * startTime is in seconds and pause in minutes, and the sum is in milliseconds: 100 and 5 give
     * 100000 + 300000 = 400000.
     */
    public static long getPauseTime(long startTime,long pause){
        return startTime*1000+pause*60*1000;
    }

    /**
     * "0" is placed before an hour below 10. For example, 3723000 ms gives "01:02:03".
     */
    public static String getPauseTimeFormat(long time) {
        int hour = (int) (time / HOUR_TIME);
        int minute = (int) ((time - (hour * HOUR_TIME)) / MINUTE_TIME);
        int second = (int) ((time - (hour * HOUR_TIME) - (minute * MINUTE_TIME)) / SECOND_TIME);

        String hourValue = ((hour < 10) ? "0" : "") + hour + ":";
        String minuteValue = ((minute < 10) ? "0" + minute : minute) + ":";
        String secondValue =  (second < 10 ? "0" + second : String.valueOf(second));
        return hourValue + minuteValue + secondValue;
    }
    /**
     * Same output as getPauseTimeFormat.
     */
    public static String getPauseTimerFormat(long time) {
        return getPauseTimeFormat(time);
    }

    /**
     * Like getPauseTimeFormat, but whole days are split off first. For example, 90000000 ms is 25
     * hours, which gives "1 ", the days string, then " 01:00:00". Under 24 hours no day prefix
     * appears.
     */
    public static String getPauseTimeAlwaysFormat(Context context, long time) {
        int hour = (int) (time / HOUR_TIME);
        int minute = (int) ((time - (hour * HOUR_TIME)) / MINUTE_TIME);
        int second = (int) ((time - (hour * HOUR_TIME) - (minute * MINUTE_TIME)) / SECOND_TIME);
        int days = 0;
        if (hour >= 24) {
            days = hour / 24;
            hour = hour % 24;
        }
        String daysValue = "";
        String hourValue;
        String minuteValue;
        String secondValue =  (second < 10 ? "0" + second : String.valueOf(second));

        if(days > 0) {
            daysValue = days + " " + context.getString(R.string.days) + " ";
        }
        hourValue =  ((hour < 10) ? "0" : "")+ hour + ":";
        minuteValue = ((minute < 10) ? "0" + minute : minute) + ":";


        return daysValue + hourValue + minuteValue + secondValue;
    }

}

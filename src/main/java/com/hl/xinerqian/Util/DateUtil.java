package com.hl.xinerqian.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text for the UI and the agreements. Local times use the device time zone; a value that
 * is not a number shows as it came.
 */
public class DateUtil {
    private static final String DAY = "yyyy-MM-dd";
    private static final String MINUTE = "yyyy-MM-dd HH:mm";

    /**
     * Epoch milliseconds, e.g. System.currentTimeMillis()+"", to "2018-05-04".
     */
    public static String getDateToStringNOS(String millis) {
        return format(millis, 1, DAY);
    }

    /**
     * Server timestamps in seconds (not ×1000) to "2018-05-04 14:30".
     */
    public static String getDateToStringNo1000(String seconds) {
        return format(seconds, 1000, MINUTE);
    }

    /**
     * Complaint times, server seconds as well, to "2018-05-04 14:30".
     */
    public static String getDateToStringNoNOS(String seconds) {
        return format(seconds, 1000, MINUTE);
    }

    /**
     * Seconds to the "2018-05-04" form the server takes as date1.
     */
    public static String getDateStr(long seconds) {
        return new SimpleDateFormat(DAY, Locale.CHINA).format(new Date(seconds * 1000));
    }

    /**
     * "2018-05-04" (a trailing time is ignored) to epoch milliseconds; 0 when it cannot be read.
     */
    public static long getStringToDate(String date) {
        try {
            return new SimpleDateFormat(DAY, Locale.CHINA).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    private static String format(String time, long factor, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(time.trim()) * factor));
        } catch (NumberFormatException | NullPointerException e) {
            return time;
        }
    }
}

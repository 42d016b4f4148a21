package com.hy.frame.util.utils.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    /**
     * Formats epoch milliseconds with the given pattern, e.g. "yyyy-MM-dd HH:mm:ss".
     */
    public static String millis2String(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}

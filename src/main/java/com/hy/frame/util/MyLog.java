package com.hy.frame.util;

import android.util.Log;

/**
 * Log helper. A Class tag is logged by its simple name; a missing tag becomes "MyLog".
 */
public class MyLog {
    private static final String TAG = "MyLog";

    public static void e(Object msg) {
        e(TAG, msg);
    }

    public static void e(Object tag, Object msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void d(Object tag, Object msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(Object tag, Object msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    private static String tag(Object tag) {
        return tag instanceof Class ? ((Class<?>) tag).getSimpleName() : String.valueOf(tag);
    }
}

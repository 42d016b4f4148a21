package com.ralvetec.client.dfp.android.utilities;

import android.util.Log;

/**
 * Fingerprint SDK stand-in: its log; debug lines only when debugging is on.
 */
public class BSLog {
    private static final String TAG = "BSLog";
    private static boolean debug;

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void debug(String msg) {
        if (debug) Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}

package com.lorritor.util;

import android.util.Log;

/**
 * Face-verification SDK stand-in: its log.
 */
public class AuthLogger {

    public static void log(String msg) {
        Log.d("AuthSDK", String.valueOf(msg));
    }
}

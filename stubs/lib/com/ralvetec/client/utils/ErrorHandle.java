package com.ralvetec.client.utils;

import android.util.Log;

/**
 * Data SDK stand-in: logs a handled error.
 */
public class ErrorHandle {

    public static void b(String msg, Exception e) {
        Log.w("MoxieSDK", msg, e);
    }
}

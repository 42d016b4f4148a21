package com.garlevel.face;

import android.util.Log;

/**
 * Face engine stand-in: its log.
 */
public class LLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}

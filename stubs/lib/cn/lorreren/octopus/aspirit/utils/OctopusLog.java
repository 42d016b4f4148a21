package cn.lorreren.octopus.aspirit.utils;

import android.util.Log;

/**
 * Data-authorisation SDK stand-in: its log.
 */
public class OctopusLog {

    public static void e(String msg) {
        Log.e("Octopus", String.valueOf(msg));
    }
}

package com.external.sdk.init;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/**
 * Stand-in for an outside SDK the verification screens start (settings urlprefix, appkey,
 * isdebug); that SDK is not here, so this only logs the settings.
 */
public class SdkInitializer {

    public static void init(Context context, HashMap<String, String> settings) {
        Log.d("SdkInitializer", "init " + settings);
    }
}

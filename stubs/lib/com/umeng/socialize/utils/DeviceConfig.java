package com.umeng.socialize.utils;

import android.content.Context;

/**
 * Stand-in for the UMeng share device config: the application context, set when a ShareAction
 * is created.
 */
public class DeviceConfig {
    public static Context context;
}

/*
 * Stores strings, ints and booleans in one private preferences file that every instance shares,
 * opened through the application context. Writes use apply, so they return before the data reaches
 * disk. Missing keys read as 0 for ints and false for booleans.
 */
package com.hy.frame.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences wrapper. putString with null removes the key, and getString returns null for
 * a missing key.
 */
public class MyShare {
    private static final String NAME = "hy_share";
    private final SharedPreferences sp;

    public MyShare(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static MyShare get(Context context) {
        // Each call builds a new wrapper; they all read and write the same named file.
        return new MyShare(context);
    }

    public String getString(String key) {
        return sp.getString(key, null);
    }

    public void putString(String key, String value) {
        if (value == null) {
            // Removing the key instead of storing null keeps null from getString meaning "not
            // set".
            sp.edit().remove(key).apply();
        } else {
            sp.edit().putString(key, value).apply();
        }
    }

    public int getInt(String key) {
        // An absent key and a stored 0 both return 0 and can't be told apart.
        return sp.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}

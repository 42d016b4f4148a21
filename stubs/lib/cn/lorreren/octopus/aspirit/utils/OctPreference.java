package cn.lorreren.octopus.aspirit.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Data-authorisation SDK stand-in: its key-value store, on SharedPreferences.
 */
public class OctPreference {
    private final SharedPreferences sp;

    public OctPreference(Context context) {
        sp = context.getSharedPreferences("octopus", Context.MODE_PRIVATE);
    }

    public String getValue(String key, String def) {
        return sp.getString(key, def);
    }

    public void saveValue(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}

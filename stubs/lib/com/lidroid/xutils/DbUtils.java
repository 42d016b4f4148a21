package com.lidroid.xutils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Stand-in for xUtils 2's DbUtils: opens (creating it if needed) the app's named SQLite database.
 */
public class DbUtils {
    private final SQLiteDatabase database;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static DbUtils create(Context context, String dbName) {
        return new DbUtils(context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }
}

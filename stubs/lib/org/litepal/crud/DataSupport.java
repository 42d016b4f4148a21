/*
 * Maps model objects to SQLite tables by reflection. Save, update, find and delete all go through
 * open, which creates each class's table on first use. Rows are turned back into objects field by
 * field.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for LitePal's DataSupport: a small object store over Android's SQLite. Each entity
 * class has a table named after the class, with an auto "id" column and one column per
 * non-static, non-transient field of a simple type (String, int, long, short, double, float,
 * boolean and their boxed types) declared in the class and its superclasses below DataSupport.
 * A field named "id" is not a column; when it is an int or long it receives the row id. The
 * database belongs to the running Application, found through ActivityThread.
 */
public class DataSupport {
    /**
     * Unlike LitePal, which takes the database name, version and mapped classes from litepal.xml,
     * this stub uses one fixed file at version 1 and never upgrades its schema.
     */
    private static final String DB_NAME = "litepal.db";
    private static Context appContext;
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> tables = new HashSet<>();

    /** Row id once saved or loaded, 0 before. Transient so Gson leaves it out. */
    private transient long baseObjId;

    /** Inserts this object, or updates its row when it was saved or loaded before. */
    public boolean save() {
        synchronized (DataSupport.class) {
            SQLiteDatabase db = open(getClass());
            ContentValues values = values(this, false);
            if (baseObjId > 0 && db.update(table(getClass()), values, "id = ?",
                    new String[]{String.valueOf(baseObjId)}) > 0) {
                return true;
            }
            long id = db.insert(table(getClass()), "id", values);
            if (id == -1) return false;
            setRowId(this, id);
            return true;
        }
    }

    /** Writes the fields of this object that differ from their Java defaults into row id. */
    public int update(long id) {
        synchronized (DataSupport.class) {
            SQLiteDatabase db = open(getClass());
            ContentValues values = values(this, true);
            if (values.size() == 0) return 0;
            return db.update(table(getClass()), values, "id = ?", new String[]{String.valueOf(id)});
        }
    }

    /** conditions: an optional where clause with ? placeholders, then its arguments. */
    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return open(modelClass).delete(table(modelClass), where, args);
    }

    public static synchronized <T extends DataSupport> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, null, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static synchronized <T extends DataSupport> T find(Class<T> modelClass, long id) {
        List<T> list = query(modelClass, "id = ?", new String[]{String.valueOf(id)}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /** All rows in id order, or only the rows with the given ids. */
    public static synchronized <T extends DataSupport> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids.length == 0) return query(modelClass, null, null, null);
        StringBuilder where = new StringBuilder("id IN (");
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(ids[i]);
        }
        return query(modelClass, where.append(")").toString(), args, null);
    }

    /** Saves every object in one transaction. */
    public static synchronized <T extends DataSupport> void saveAll(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) return;
        SQLiteDatabase db = open(collection.iterator().next().getClass());
        db.beginTransaction();
        try {
            for (T model : collection) {
                model.save();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static <T extends DataSupport> List<T> query(Class<T> modelClass, String where, String[] args, String limit) {
        List<T> list = new ArrayList<>();
        Cursor cursor = open(modelClass).query(table(modelClass), null, where, args, null, null, "id", limit);
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                for (Field field : columns(modelClass)) {
                    int i = cursor.getColumnIndex(field.getName());
                    if (i >= 0 && !cursor.isNull(i)) field.set(model, read(cursor, i, field.getType()));
                }
                setRowId(model, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot load " + modelClass.getName(), e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static Object read(Cursor cursor, int i, Class<?> type) {
        if (type == String.class) return cursor.getString(i);
        if (type == int.class || type == Integer.class) return cursor.getInt(i);
        if (type == long.class || type == Long.class) return cursor.getLong(i);
        if (type == short.class || type == Short.class) return cursor.getShort(i);
        if (type == double.class || type == Double.class) return cursor.getDouble(i);
        if (type == float.class || type == Float.class) return cursor.getFloat(i);
        return cursor.getInt(i) != 0;
    }

    /** SQLite column type for a field type, or null when the type is not stored. */
    private static String sqlType(Class<?> type) {
        if (type == String.class) return "TEXT";
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) return "REAL";
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        return null;
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || field.getName().equalsIgnoreCase("id") || sqlType(field.getType()) == null) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static ContentValues values(DataSupport model, boolean skipDefaults) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(model.getClass())) {
                Object v = field.get(model);
                boolean isDefault = v == null || field.getType().isPrimitive()
                        && (Boolean.FALSE.equals(v) || v instanceof Number && ((Number) v).doubleValue() == 0);
                if (skipDefaults && isDefault) continue;
                String key = quote(field.getName());
                if (v == null) values.putNull(key);
                else if (v instanceof String) values.put(key, (String) v);
                else if (v instanceof Boolean) values.put(key, (Boolean) v ? 1 : 0);
                else if (v instanceof Double || v instanceof Float) values.put(key, ((Number) v).doubleValue());
                else values.put(key, ((Number) v).longValue());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** Keeps the row id, and copies it into an int or long field named id. */
    private static void setRowId(DataSupport model, long id) {
        model.baseObjId = id;
        for (Class<?> c = model.getClass(); c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !field.getName().equalsIgnoreCase("id")) continue;
                try {
                    field.setAccessible(true);
                    if (field.getType() == long.class || field.getType() == Long.class) field.set(model, id);
                    else if (field.getType() == int.class || field.getType() == Integer.class) field.set(model, (int) id);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    private static String table(Class<?> modelClass) {
        return quote(modelClass.getSimpleName());
    }

    /** The database of the running Application, with the table of modelClass created. */
    private static synchronized SQLiteDatabase open(Class<?> modelClass) {
        Context app;
        try {
            // LitePal needs LitePal.initialize or LitePalApplication to get its Context; this stub
            // instead finds the Application by reflection on ActivityThread and throws when there
            // is none.
            app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running Application", e);
        }
        if (app == null) throw new IllegalStateException("no running Application");
        if (helper == null || app != appContext) {
            if (helper != null) helper.close();
            appContext = app;
            tables.clear();
            helper = new SQLiteOpenHelper(app, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (tables.add(modelClass)) {
            // CREATE TABLE IF NOT EXISTS never alters an existing table, so a field added to a
            // class after its table exists gets no column in this stub, and its insert then fails,
            // making save return false; LitePal adds the column when the version is raised.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(modelClass))
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(modelClass)) {
                sql.append(", ").append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }
}

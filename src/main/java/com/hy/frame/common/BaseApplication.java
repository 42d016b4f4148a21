/*
 * On startup, initialises the image loader with default settings and installs this object as the
 * default handler for uncaught exceptions. It also serves as the process-wide registry of live
 * activities and as a shared key-value store. On a crash the stack trace is captured before any
 * screen is finished, so the text is ready for the crash screen.
 */
package com.hy.frame.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Process;

import com.hl.mushroomcredit.Exception.ExceptionActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the open activities (BaseActivity registers itself) and app-wide values, and shows an
 * uncaught exception on the crash screen.
 */
public class BaseApplication extends Application implements Thread.UncaughtExceptionHandler {
    private final List<Activity> acts = new ArrayList<>();
    /**
     * A plain HashMap held in memory: values are lost when the process ends, and access is not
     * synchronized.
     */
    private final Map<String, Object> values = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Done before any activity exists, so screens can request images from their first
        // onCreate.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Covers only threads that have no handler of their own.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Closes every screen, opens ExceptionActivity with the stack trace as "content" and ends the
     * process.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        StringWriter trace = new StringWriter();
        e.printStackTrace(new PrintWriter(trace));
        exit();
        Intent intent = new Intent(this, ExceptionActivity.class);
        // NEW_TASK is needed to start an activity from the application context, and CLEAR_TASK
        // drops whatever remains of the old task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent.putExtra("content", trace.toString()));
        Process.killProcess(Process.myPid());
    }

    public void addActivity(Activity act) {
        acts.add(act);
    }

    public void removeActivity(Activity act) {
        acts.remove(act);
    }

    /**
     * Finishes every open activity.
     */
    public void exit() {
        // The loop runs over a copy, so a removeActivity call during the loop cannot disturb it;
        // clear then empties the original.
        for (Activity act : new ArrayList<>(acts)) {
            act.finish();
        }
        acts.clear();
    }

    public void putValue(String key, Object value) {
        values.put(key, value);
    }

    public Object getValue(String key) {
        return values.get(key);
    }
}

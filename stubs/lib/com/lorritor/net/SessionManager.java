package com.lorritor.net;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Face-verification SDK stand-in: the requests of the current step; clear cancels them.
 */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    private final List<AsyncTask<?, ?, ?>> tasks = new ArrayList<>();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addTask(AsyncTask<?, ?, ?> task) {
        tasks.add(task);
    }

    public synchronized void clear() {
        // cancel(true) may interrupt tasks already running. The list is then emptied, so no
        // cancelled task is kept.
        for (AsyncTask<?, ?, ?> t : tasks) t.cancel(true);
        tasks.clear();
    }
}

package com.lorritor.event;

import android.util.Log;

import com.lorritor.module.LogBean;

/**
 * Stand-in for the face-verification SDK's telemetry upload: there is no telemetry service
 * here, so every event goes to the device log with what it was tagged with, at once.
 */
public class EventLogger {
    private static final String TAG = "AuthEvent";

    public static void report(LogBean.BodyBean body) {
        Log.d(TAG, "report " + body);
    }

    public static void record(EventConstants.CaptureMode mode, LogBean.BodyBean body, boolean now) {
        Log.d(TAG, mode + " " + body);
    }

    public static void record(LogBean.BodyBean body, int priority) {
        Log.d(TAG, body + " p" + priority);
    }

    public static void recordEvent(LogBean.BodyBean body, String tag) {
        Log.d(TAG, tag + " " + body);
    }

    public static void log(LogBean.BodyBean body, boolean front) {
        Log.d(TAG, (front ? "front " : "back ") + body);
    }

    public static void log(LogBean.BodyBean body, int priority) {
        Log.d(TAG, body + " p" + priority);
    }

    public static void logStart(LogBean.BodyBean body) {
        Log.d(TAG, "start " + body);
    }

    public static void logWithPriority(LogBean.BodyBean body, int priority, boolean front) {
        Log.d(TAG, (front ? "front " : "back ") + body + " p" + priority);
    }

    public static void logDetect(LogBean.BodyBean body, boolean now, boolean front) {
        Log.v(TAG, (front ? "front " : "back ") + body);
    }

    public static void logManual(LogBean.BodyBean body, int priority) {
        Log.d(TAG, "manual " + body + " p" + priority);
    }

    public static void flush() {
    }

    public static void commit() {
    }
}

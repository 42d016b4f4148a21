package com.lorritor.api;

/**
 * Stand-in for the face-verification SDK's result callback: one JSON string with ret_code.
 */
public interface OnResultListener {
    void onResult(String json);
}

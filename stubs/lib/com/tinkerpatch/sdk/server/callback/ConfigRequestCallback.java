package com.tinkerpatch.sdk.server.callback;

import java.util.HashMap;

/**
 * Stand-in for the TinkerPatch dynamic-config callback.
 */
public interface ConfigRequestCallback {
    void onSuccess(HashMap<String, String> configs);

    void onFail(Exception e);
}

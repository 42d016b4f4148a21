package com.tinkerpatch.sdk;

import android.util.Log;

import com.tinkerpatch.sdk.server.callback.ConfigRequestCallback;

import java.io.IOException;

/**
 * Stand-in for the TinkerPatch client. There is no patch server here: a patch check finds
 * nothing and a config request fails through its callback.
 */
public class TinkerPatch {
    private static final TinkerPatch INSTANCE = new TinkerPatch();

    public static TinkerPatch with() {
        return INSTANCE;
    }

    public TinkerPatch fetchPatchUpdate(boolean immediately) {
        Log.d("TinkerPatch", "fetchPatchUpdate: no patch server");
        return this;
    }

    public TinkerPatch fetchDynamicConfig(ConfigRequestCallback callback, boolean immediately) {
        if (callback != null) callback.onFail(new IOException("no patch server"));
        return this;
    }
}

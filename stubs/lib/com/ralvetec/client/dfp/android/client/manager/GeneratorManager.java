package com.ralvetec.client.dfp.android.client.manager;

import android.content.Context;

import com.ralvetec.client.dfp.android.client.cache.StorageManagerSpec;

import java.util.HashMap;
import java.util.Map;

/**
 * Fingerprint SDK stand-in: the device-data collector is the SDK's own and is not here, so it
 * collects nothing and answers with the fingerprint the fingerprint server stored, if any.
 */
public class GeneratorManager {
    private static final GeneratorManager INSTANCE = new GeneratorManager();

    public static GeneratorManager getInstance() {
        return INSTANCE;
    }

    public static String getDfp(Context context) {
        return StorageManagerSpec.getFingerprint(context);
    }

    public String getFingerprint(Context context) {
        return getDfp(context);
    }

    public Map<String, String> getInternalMap(Context context) {
        return new HashMap<>();
    }

    public void shutdown() {
    }
}

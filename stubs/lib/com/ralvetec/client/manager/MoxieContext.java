package com.ralvetec.client.manager;

import android.app.Activity;

/**
 * Stand-in for the data SDK's screen handle: finish closes the SDK's screen.
 */
public class MoxieContext {
    private final Activity activity;

    public MoxieContext(Activity activity) {
        this.activity = activity;
    }

    public void finish() {
        activity.finish();
    }
}

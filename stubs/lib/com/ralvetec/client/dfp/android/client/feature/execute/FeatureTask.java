package com.ralvetec.client.dfp.android.client.feature.execute;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Fingerprint SDK stand-in: the background device-data collection; the collector is not here,
 * so the task does nothing.
 */
public class FeatureTask extends AsyncTask<Void, Void, Void> {

    public FeatureTask(Context context) {
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return null;
    }
}

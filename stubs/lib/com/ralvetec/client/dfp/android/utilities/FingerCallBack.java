package com.ralvetec.client.dfp.android.utilities;

import com.ralvetec.client.dfp.android.obj.ex.FingerprintException;

/**
 * Fingerprint SDK stand-in: the result of generateFingerprint.
 */
public interface FingerCallBack {
    void onSuccess(String fingerprint);

    void onFailed(FingerprintException e);
}

package com.ralvetec.client.dfp.android.obj.ex;

/**
 * Fingerprint SDK stand-in: failure code 2.
 */
public class TimeoutException extends FingerprintException {
    public TimeoutException(String message) {
        super(2, message);
    }
}

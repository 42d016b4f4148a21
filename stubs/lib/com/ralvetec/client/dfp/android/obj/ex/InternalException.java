package com.ralvetec.client.dfp.android.obj.ex;

/**
 * Fingerprint SDK stand-in: failure code 1.
 */
public class InternalException extends FingerprintException {
    public InternalException(String message) {
        super(1, message);
    }
}

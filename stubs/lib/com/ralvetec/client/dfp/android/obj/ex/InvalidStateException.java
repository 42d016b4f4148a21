package com.ralvetec.client.dfp.android.obj.ex;

/**
 * Fingerprint SDK stand-in: failure code 3.
 */
public class InvalidStateException extends FingerprintException {
    public InvalidStateException(String message) {
        super(3, message);
    }
}

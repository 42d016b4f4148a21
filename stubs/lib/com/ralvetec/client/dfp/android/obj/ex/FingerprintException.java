package com.ralvetec.client.dfp.android.obj.ex;

/**
 * Fingerprint SDK stand-in: a failure with a code; unchecked, as the SDK throws it freely.
 */
public class FingerprintException extends RuntimeException {
    private final int code;

    public FingerprintException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

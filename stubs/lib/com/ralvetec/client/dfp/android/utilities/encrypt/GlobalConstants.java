package com.ralvetec.client.dfp.android.utilities.encrypt;

/**
 * Fingerprint SDK stand-in: the service's key material belongs to the SDK and is not here, so
 * requests cannot be encrypted ("request encrypt failed").
 */
public class GlobalConstants {
    public static final String RSA_PUBLIC_KEY = null;
    public static final String SIGN_KEY = null;
}

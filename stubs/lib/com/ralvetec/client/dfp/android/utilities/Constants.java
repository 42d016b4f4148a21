package com.ralvetec.client.dfp.android.utilities;

/**
 * Fingerprint SDK stand-in: its settings. The parameter-name mapping is the SDK's own and is not
 * here, so it is empty and requests keep their raw keys.
 */
public class Constants {
    public static String config = "";
    public static String PARAM_KEY_MAPPING = "{}";
}

package com.ralvetec.client.dfp.android.utilities;

import com.ralvetec.client.dfp.android.utilities.encrypt.Hex;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Fingerprint SDK stand-in: the hex SHA-256 digest used for cache names.
 */
public class DFPUtils {

    public static String hash(String s) {
        try {
            return Hex.encode(MessageDigest.getInstance("SHA-256").digest(s.getBytes(Charset.forName("UTF-8"))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

package com.ralvetec.client.dfp.android.utilities.encrypt;

/**
 * Fingerprint SDK stand-in: lower-case hex text of bytes.
 */
public class Hex {

    public static String encode(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }
}

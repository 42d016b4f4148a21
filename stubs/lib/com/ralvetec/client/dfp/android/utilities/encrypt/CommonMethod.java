package com.ralvetec.client.dfp.android.utilities.encrypt;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Fingerprint SDK stand-in: request signature, hex HMAC-SHA256 of the data under the key.
 */
public class CommonMethod {

    public static String sign(String key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
        return Hex.encode(mac.doFinal(data.getBytes("UTF-8")));
    }
}

package com.ralvetec.client.dfp.android.obj.transfer;

import java.util.Map;

/**
 * Fingerprint SDK stand-in: an optional rewrite of a request into other headers and body.
 */
public interface Transcode {
    Map.Entry<Map<String, String>, String> convert();
}

package com.ralvetec.client.dfp.android.obj.transfer;

import java.util.Map;

/**
 * Fingerprint SDK stand-in: one request's headers and body.
 */
public class DFPSender {
    private final Map<String, String> headers;
    private final String body;

    public DFPSender(Map<String, String> headers, String body) {
        this.headers = headers;
        this.body = body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }
}

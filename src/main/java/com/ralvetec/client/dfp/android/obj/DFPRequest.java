/*
 * Turns a request hash, algorithm id and an "&"-joined params string into the flat string map that
 * NetworkClient.buildSender serializes to JSON and encrypts. The setters fill the fields, and
 * toMap reads them directly.
 */
package com.ralvetec.client.dfp.android.obj;

import android.util.Log;

import com.ralvetec.client.dfp.android.utilities.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The Class DFPRequest for sending request to server to generate the device fingerprint. Also provides the parsing
 * method of request as {@link DFPRequest#toMap(DFPRequest)}.
 */
public class DFPRequest {
    private String requestHash;
    private String algorithmId;
    private String params;

    /**
     * 
     * set requestHash
     * 
     * @param requestHash
     */

    public final void setRequestHash(String requestHash) {
        this.requestHash = requestHash;
    }

    /**
     * 
     * set algorithmId
     * 
     * @param algorithmId
     */
    public final void setAlgorithmId(String algorithmId) {
        this.algorithmId = algorithmId;
    }

    /**
     * 
     * set params
     * 
     * @param params
     */
    public final void setParams(String params) {
        this.params = params;
    }

    public static Map<String, String> toMap(DFPRequest request) {
        Map<String, String> map = null;
        if (request != null) {
            map = new HashMap<String, String>();

            map.put("hashCode", request.requestHash);
            map.put("algID", request.algorithmId);
            // params must not be null once the request is non-null, since split is called on it.
            String[] keyValuePair = request.params.split("&");
            for (int i = 0; i < keyValuePair.length; i++) {
                String[] arrayTemp = keyValuePair[i].split("=");
                // A pair is kept only when it splits into exactly a key and a non-empty value:
                // "a=1&b=&c=2=3" keeps only a.
                if (arrayTemp.length == 2 && arrayTemp[1] != null && !arrayTemp[1].isEmpty()) {
                    try {
                        JSONObject key = new JSONObject(Constants.PARAM_KEY_MAPPING);
                        // The key is renamed through Constants.PARAM_KEY_MAPPING. If the mapping
                        // lacks the key or fails to parse, getString throws and the raw key is
                        // stored instead.
                        map.put(key.getString(arrayTemp[0]), arrayTemp[1]);
                    } catch (Exception e) {
                        map.put(arrayTemp[0], arrayTemp[1]);
                    }
                }
            }

            Log.d("ddd", map.toString());
        }

        // A null request gives null, not an empty map.
        return map;

    }
}

package com.ralvetec.client.dfp.android.obj;

import com.ralvetec.client.dfp.android.utilities.BSLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * <b>The Fingerprint Entity.</b>
 * <p>
 * Containing the elements observer the below.
 * <ul>
 * <li>Fingerprint value</li>
 * <li>The expiry attribute (time marked)</li>
 * <li>The Udid mark of the user who upload the F.P (option)</li>
 * </ul>
 * 
 */
public class DFPResponse {
    private String dfp;

    private long expiry;

    private String udid;

    private DFPResponse(String dfp, long expiry) {
        this.dfp = dfp;
        this.expiry = expiry;
    }

    private DFPResponse(String dfp, long expiry, String udid) {
        this.dfp = dfp;
        this.expiry = expiry;
        this.udid = udid;
    }

    /**
     * get dfp.
     * 
     * @return the dfp
     */
    public final String getDfp() {
        return dfp;
    }

    /**
     * get expiry.
     * 
     * @return the expiry
     */
    public final long getExpiry() {
        return expiry;
    }

    /**
     * get udid.
     * 
     * @return the udid
     */
    public final String getUdid() {
        return udid;
    }

    /**
     * To UD from JSON Entity {@link JSONObject}.
     * 
     * @param json the ud in JSON string form.
     * @return UD
     */
    public static DFPResponse fromJson(JSONObject json) {
        // "dfp" and "exp" are required; if either is missing the result is null. A non-numeric
        // "exp" throws NumberFormatException, which is not caught here.
        try {
            String dfp = json.getString("dfp");
            String exp = json.getString("exp");
            if (json.has("UDID")) {
                String udid = json.getString("UDID");
                // An empty UDID is treated as absent, so udid stays null.
                if (udid == null || udid.isEmpty()) { return new DFPResponse(dfp, Long.parseLong(exp)); }
                return new DFPResponse(dfp, Long.parseLong(exp), udid);
            }
            return new DFPResponse(dfp, Long.parseLong(exp));
        } catch (JSONException e) {
            BSLog.error("JSON_TO_UD Catch JSONException");
            return null;
        }
    }

}

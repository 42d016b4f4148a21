/*
 * Names the keys the SDK stores and wraps StorageManager with fixed modes. store(Context,
 * DFPResponse) packs a fingerprint response into one '#'-separated string and writes it both to
 * preferences and to the external file. getFingerprint reads that string back, preferring
 * preferences. The remaining helpers read and write single values in preferences only.
 */
package com.ralvetec.client.dfp.android.client.cache;

import android.content.Context;
import android.text.TextUtils;

import com.ralvetec.client.dfp.android.obj.DFPResponse;
import com.ralvetec.client.dfp.android.utilities.BSLog;

public class StorageManagerSpec extends StorageManager {

    public static class Key{
        public static final String F_SK = "MXBS_FINGERPRINT";
        public static final String U_SK = "MXBS_UUID";
        public static final String TIME_SK = "MXBS_TIME";
        /**
         * Same string as F_SK, but used with the external mode, where it becomes a hashed file
         * name rather than a preference key.
         */
        public static final String F_SK2 = "MXBS_FINGERPRINT";
    }

    private StorageManagerSpec() {
        super();
    }

    public static final StorageManagerSpec getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final StorageManagerSpec instance = new StorageManagerSpec();
    }

    /**
     * Returns after an error log, storing nothing, when the context or response is null or dfp is
     * empty.
     */
    public static void store(Context context, DFPResponse response) {
        if (context == null) {
            BSLog.error("context is null dfp store failed");
            return;
        }
        if (response == null) {
            BSLog.error("response is null dfp store failed");
            return;
        }
        String dfp = response.getDfp();
        long expiry = response.getExpiry();
        long storeTime = System.currentTimeMillis();
        String udid = response.getUdid();
        if (TextUtils.isEmpty(dfp)) {
            BSLog.error("external dfp is null dfp store failed");
            return;
        }
        // A negative expiry is only logged; the value below is still written.
        if (expiry < 0) {
            BSLog.error("illegal expiration time dfp store failed");
        }
        // Example: dfp "abc", expiry 3600, udid null and storeTime 1000 give "abc#3600#null#1000".
        // A null udid is written as the text null here but is skipped for U_SK.
        String dfpValue = dfp + "#" + expiry + "#" + udid + "#" + storeTime;
        store(context, StorageManagerSpec.Key.F_SK, dfpValue, 33815);
        if (udid != null) {
            store(context, StorageManagerSpec.Key.U_SK, udid, 33815);
        }
        // getFingerprint falls back to this external copy when the preference is missing or empty.
        store(context, StorageManagerSpec.Key.F_SK2, dfpValue, 33816);
    }

    public static String getFingerprint(Context context) {

        // Returns the packed string written by store, not the bare fingerprint. A null or empty
        // preference falls back to the external file, which yields null from API 23 on.
        String result = load(context, StorageManagerSpec.Key.F_SK, 33815);
        if (result != null) {
            if (!result.isEmpty()) {
                return result;
            }
        }
        result = load(context, StorageManagerSpec.Key.F_SK2, 33816);
        return result;
    }
    public static String getUuid(Context context) {
        String result = load(context, StorageManagerSpec.Key.U_SK, 33815);
        return result;
    }

    /**
     * Only saveTime writes TIME_SK; store(Context, DFPResponse) does not set it.
     */
    public static String getTime(Context context) {
        String result = load(context, StorageManagerSpec.Key.TIME_SK, 33815);
        return result;
    }

    public static void saveTime(Context context,String time){
        store(context, StorageManagerSpec.Key.TIME_SK, time,33815);
    }

    /**
     * putPreference, savePreference and writePreference behave the same, as do getPreference,
     * readPreference and fetchPreference; all of them use the preferences mode.
     */
    public static void putPreference(String key,String value,Context context){
        store(context, key, value,33815);
    }
    public static String getPreference(String key,Context context){
        String result = load(context, key, 33815);
        return result;
    }
    public static void savePreference(String key,String value,Context context){
        store(context, key, value,33815);
    }
    public static String readPreference(String key,Context context){
        String result = load(context, key, 33815);
        return result;
    }
    public static String fetchPreference(String key,Context context){
        String result = load(context, key, 33815);
        return result;
    }
    public static void writePreference(String key,String value,Context context){
        store(context, key, value,33815);
    }
}

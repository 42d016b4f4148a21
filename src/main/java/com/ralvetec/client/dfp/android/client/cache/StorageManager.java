/*
 * Persists small string values in one of two places, chosen by an int mode: a private
 * SharedPreferences file, or a file in the root of external storage. Subclasses call store and
 * load with a key and a mode. In the external mode, buildFileName turns the key into a hashed file
 * name that also depends on the package name and the request URL in NetworkClientSpec. External
 * storage is used only below API 23 and only when the card is mounted. Otherwise, and on an I/O
 * error or an unknown mode, store writes nothing and load returns null, each after a warning.
 */
package com.ralvetec.client.dfp.android.client.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

import com.ralvetec.client.dfp.android.client.network.NetworkClientSpec;
import com.ralvetec.client.dfp.android.utilities.BSLog;
import com.ralvetec.client.dfp.android.utilities.DFPUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public abstract class StorageManager {

    /**
     * Example: type MXBS_FINGERPRINT with package a.b hashes "MXBS_FINGERPRINT" + "a.b" +
     * "mx_bs4.2.5" + url, after '=' and '&' are stripped from the package name. If that throws,
     * for example on a null context, type and package are dropped, so every type maps to the same
     * name.
     */
    public static String buildFileName(Context context, String type) {
        String result;
        try {
            String packageName = context.getPackageName().replace("=", "").replace("&", "");
            String version = "mx_bs4.2.5";
            result = DFPUtils.hash(type + packageName + version + NetworkClientSpec.getInstance().getRequestUrl());
        } catch (Exception e) {
            result = DFPUtils.hash("mx_bs4.2.5" + NetworkClientSpec.getInstance().getRequestUrl());
        }

        return result;
    }

    // mode 33815: SharedPreferences, mode 33816: file on external storage
    protected static void store(Context context, String type, String value, int mode) {
        if (33815 == mode) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("9eb50bc4924533ef_mxbs",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(type, value);
            // apply writes asynchronously, but the in-memory preferences update at once, so a load
            // straight afterwards already sees the value.
            editor.apply();

        } else if (33816 == mode) {
            
            // From API 23 on, the external mode only logs a warning and writes nothing.
            if (Build.VERSION.SDK_INT >= 23) {
                BSLog.warn("sdk version more than 23, don't support");
            } else {
                String sdStatus = Environment.getExternalStorageState();
                if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                    BSLog.warn("storage manager no sdcard");
                } else {
                    FileOutputStream fos = null;
                    try {
                        File file = Environment.getExternalStorageDirectory();
                        // The file sits directly in the external storage root under the hashed
                        // name, so each type gets its own file.
                        File fileName = new File(file, buildFileName(context, type));
                        if (!fileName.exists()) {
                            fileName.createNewFile();
                        }
                        // FileOutputStream truncates the file, so it holds only the latest value.
                        // getBytes uses the platform default charset, which is also what load's
                        // InputStreamReader decodes with.
                        fos = new FileOutputStream(fileName);
                        fos.write(value.getBytes());
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        BSLog.warn("storage manager can not be able to write");
                    } finally {
                        try {
                            if (fos != null) {
                                // This close covers the case where write threw before the close
                                // inside the try ran.
                                fos.flush();
                                fos.close();
                            }
                        } catch (IOException e) {
                            BSLog.warn("storage manager can not be able to write");
                        }
                    }

                }
            }
        } else {
            BSLog.warn("unknown storage mode may be hacked");
        }
    }

    protected static String load(Context context, String type, int mode) {
        String result = null;
        if (33815 == mode) {
            SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(
                    "9eb50bc4924533ef_mxbs", Context.MODE_PRIVATE);
            // A key that was never stored yields null.
            String timestamp = sharedPreferences.getString(type, null);
            result = timestamp;
        } else if (33816 == mode) {

            if (Build.VERSION.SDK_INT >= 23) {
                BSLog.warn("the sdk version more than 23");
            } else {
                String status = Environment.getExternalStorageState();
                if (!status.equals(Environment.MEDIA_MOUNTED)) {
                    BSLog.warn("storage manager no sdcard");
                } else {
                    FileInputStream fis = null;
                    BufferedReader reader = null;
                    try {
                        File sdcard = Environment.getExternalStorageDirectory();
                        File file = new File(sdcard.getAbsolutePath(), buildFileName(context, type));
                        if (file.exists()) {
                            fis = new FileInputStream(file);
                            reader = new BufferedReader(new InputStreamReader(fis));
                            StringBuilder sb = new StringBuilder("");

                            String line;
                            // readLine strips line breaks, so a stored value that contained
                            // newlines comes back with its lines joined.
                            while ((line = reader.readLine()) != null) {
                                sb.append(line);
                            }
                            String content = sb.toString();
                            reader.close();
                            fis.close();
                            result = content;

                        } else {
                            BSLog.warn("storage manager cache file is exist");
                        }
                    } catch (IOException e) {
                        BSLog.warn("storage manager can not be able to read");
                    } finally {
                        try {
                            if (reader != null) {
                                reader.close();
                            }
                            if (fis != null) {
                                fis.close();
                            }
                        } catch (Exception e) {
                            BSLog.warn("storage manager can not be able to read");
                        }
                    }
                }
            }
        } else {
            BSLog.warn("unknown storage mode may be hacked");
        }
        // null on a missing key, missing file, API 23 or later, unmounted card, I/O error or
        // unknown mode.
        return result;
    }
}

/*
 * Copies raw resources into the app-private directory that Context.getDir creates for ll_model,
 * names each copy from a fixed table of known resource names, and returns their absolute paths.
 * FaceAr and FaceUtil call getRawFilePath and then rebuild the same paths from modelDir, so the
 * file names here must match what they expect. deleteFile removes a file and asks the media
 * scanner to recheck its path; makeDir ensures a directory exists.
 */
package com.garlevel.face;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtil {

    /**
     * Name passed to Context.getDir, which Android stores as an app_-prefixed directory in the
     * app's data folder.
     */
    static public final String modelDir = "ll_model";

    /**
     * Returns null when no IDs are given. Otherwise it returns an array as long as rawId, where a
     * failed copy leaves a null entry and is only logged. Each call overwrites existing files,
     * since FileOutputStream truncates.
     */
    public static String[] getRawFilePath(Context context, int... rawId) {
        String[] filePath = null;
        if (rawId != null && rawId.length != 0) {
            filePath = new String[rawId.length];
            for (int i = 0; i < rawId.length; i++) {
                try {
                    InputStream is = context.getResources().openRawResource(rawId[i]);

                    File cascadeDir = context.getDir(modelDir, Context.MODE_PRIVATE);

                    File cascadeFile = null;
                    // Each ID is compared with the IDs of the known names in turn. For example,
                    // the ID of eye_open is written as eye_open.bin, and an unlisted ID becomes a
                    // file named by its decimal value.
                    if (rawId[i] == context.getResources().getIdentifier("angle_super_v1", "raw", context.getPackageName())) {
                        cascadeFile = new File(cascadeDir, "angle_super_v1.bin");
                    } else if (rawId[i] == context.getResources().getIdentifier("eye_close", "raw", context.getPackageName())) {
                        cascadeFile = new File(cascadeDir, "eye_close.bin");
                    } else if (rawId[i] == context.getResources().getIdentifier("eye_open", "raw", context.getPackageName())) {
                        cascadeFile = new File(cascadeDir, "eye_open.bin");
                    } else if (rawId[i] == context.getResources().getIdentifier("eye_svm", "raw", context.getPackageName())) {
                        cascadeFile = new File(cascadeDir, "eye_svm.bin");
                    } else if (rawId[i] == context.getResources().getIdentifier("lab", "raw", context.getPackageName())) {
                        cascadeFile = new File(cascadeDir, "lab.bin");
                    } else if (rawId[i] == context.getResources().getIdentifier("ll_md", "raw", context.getPackageName())) {
                        cascadeFile = new File(cascadeDir, "ll_md.bin");
                    } else if (rawId[i] == context.getResources().getIdentifier("ll_ss", "raw", context.getPackageName())) {
                        cascadeFile = new File(cascadeDir, "ll_ss.bin");
                    } else if (rawId[i] == context.getResources().getIdentifier("haarcascade_frontalface_alt2", "raw", context.getPackageName())) {
                        cascadeFile = new File(cascadeDir, "haarcascade_frontalface_alt2.xml");
                    } else if (rawId[i] == context.getResources().getIdentifier("lbpcascade_frontalface", "raw", context.getPackageName())) {
                        cascadeFile = new File(cascadeDir, "lbpcascade_frontalface.xml");
                    } else if (rawId[i] == context.getResources().getIdentifier("haarcascade_eye", "raw", context.getPackageName())) {
                        cascadeFile = new File(cascadeDir, "haarcascade_eye.xml");
                    } else {
                        cascadeFile = new File(cascadeDir, rawId[i] + "");
                    }
                    FileOutputStream os = new FileOutputStream(cascadeFile);

                    byte[] buffer = new byte[4096];
                    int bytesRead;
                    // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                    while ((bytesRead = is.read(buffer)) != -1) {
                        os.write(buffer, 0, bytesRead);
                    }
                    is.close();
                    os.close();

                    filePath[i] = cascadeFile.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return filePath;
    }


    /**
     * Returns true only when the file existed and was deleted; a missing path or a failed delete
     * returns false without a scan.
     */
    public static boolean deleteFile(Context context, String strPath) {
        File file = new File(strPath);
        if (file.exists() && file.delete()) {
            scanFileAsync(context, strPath);
            return true;
        }
        return false;
    }

    private static void scanFileAsync(Context ctx, String filePath) {
        // ACTION_MEDIA_SCANNER_SCAN_FILE makes the media scanner recheck this path, so a deleted
        // file can drop out of the media store.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(filePath));
        scanIntent.setData(uri);
        ctx.sendBroadcast(scanIntent);
    }

    public static boolean makeDir(String path) {
        File file = new File(path);
        // True when the directory was created or already exists; false if mkdirs fails or a
        // non-directory file holds the path.
        return !file.exists() ? file.mkdirs() : file.isDirectory();
    }
}

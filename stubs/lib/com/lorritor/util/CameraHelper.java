package com.lorritor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;

/**
 * Face-verification SDK stand-in: camera, image and device helpers of its screens.
 */
public class CameraHelper {

    /** Opens the first front or back camera and fills info; null when there is none. */
    public static Camera openCamera(boolean front, Camera.CameraInfo info) {
        int facing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        // info is overwritten for each camera checked, so when null is returned it holds the last
        // camera's data, not a match.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) return Camera.open(i);
        }
        return null;
    }

    public static byte[] toByteArray(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * Gives the same quality-90 JPEG as toByteArray, with no size limit, unlike BitmapCompressor.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        return toByteArray(bitmap);
    }

    public static String readConfig(Context context, String key, String def) {
        return context.getSharedPreferences("auth_sdk", Context.MODE_PRIVATE).getString(key, def);
    }

    public static void hideSoftInput(Context context, IBinder token) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(token, 0);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

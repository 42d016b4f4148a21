package com.lorritor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.lorritor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Face-verification SDK stand-in: runtime permission requests of its step screens.
 */
public class PermissionHelper {

    /** The first permission the results deny, or null. */
    public static String checkPermissions(String[] permissions, int[] results) {
        for (int i = 0; i < permissions.length && i < results.length; i++) {
            if (results[i] != PackageManager.PERMISSION_GRANTED) return permissions[i];
        }
        return null;
    }

    /** Tells the user the flow cannot go on without the permission; OK runs the listener. */
    public static void showDeniedDialog(Activity activity, String permission, DialogInterface.OnClickListener ok) {
        new AlertDialog.Builder(activity).setCancelable(false)
                .setMessage(activity.getString(R.string.super_camera_permission_grant_denied))
                .setPositiveButton(R.string.super_ok, ok).show();
    }

    /** Asks for the permissions not yet granted; true when it asked. */
    public static boolean requestIfNeeded(Fragment fragment, String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (fragment.getActivity().checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) return false;
        fragment.requestPermissions(missing.toArray(new String[0]), requestCode);
        return true;
    }

    public static boolean requestMissingPermissions(Fragment fragment, String[] permissions, int requestCode) {
        return requestIfNeeded(fragment, permissions, requestCode);
    }
}

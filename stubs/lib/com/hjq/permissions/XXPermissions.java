package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for XXPermissions (the OnPermission API): checks that every requested permission is
 * declared in the manifest, reports at once when all are granted, and otherwise asks the user
 * through a headless PermissionFragment.
 */
public final class XXPermissions {
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /** Throws ManifestRegisterException when a requested permission is not in the manifest. */
    public void request(OnPermission callback) {
        checkManifest();
        boolean allGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) allGranted = false;
            }
        }
        if (allGranted) {
            callback.hasPermission(new ArrayList<>(permissions), true);
        } else {
            PermissionFragment.request(activity, permissions.toArray(new String[0]), callback);
        }
    }

    private void checkManifest() {
        String[] declared = null;
        try {
            declared = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            // handled as no permissions declared
        }
        if (declared == null || declared.length == 0) throw new ManifestRegisterException(null);
        List<String> list = Arrays.asList(declared);
        for (String permission : permissions) {
            if (!list.contains(permission)) throw new ManifestRegisterException(permission);
        }
    }

    /** Opens this app's details screen in the system settings, where permissions can be granted. */
    public static void gotoPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

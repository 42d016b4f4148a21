package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for XXPermissions' headless fragment: asks for the permissions once it is attached,
 * removes itself when the answer comes and passes it to OnPermission. A denial is quick when
 * the system will no longer ask (no rationale to show), so only the settings screen can grant it.
 */
public final class PermissionFragment extends Fragment {
    private static final int REQUEST_CODE = 1025;
    private String[] permissions;
    private OnPermission callback;

    static void request(Activity activity, String[] permissions, OnPermission callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (callback == null) {
            // Recreated by the system without a pending request.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        } else {
            requestPermissions(permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null) return;
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean quick = false;
        for (int i = 0; i < this.permissions.length; i++) {
            String permission = this.permissions[i];
            // An interrupted request comes back with empty arrays and counts as denied.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
                if (i < grantResults.length && !shouldShowRequestPermissionRationale(permission)) quick = true;
            }
        }
        OnPermission callback = this.callback;
        this.callback = null;
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (!granted.isEmpty()) callback.hasPermission(granted, denied.isEmpty());
        if (!denied.isEmpty()) callback.noPermission(denied, quick);
    }
}

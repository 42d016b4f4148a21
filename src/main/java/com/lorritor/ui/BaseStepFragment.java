/*
 * Base class for the step fragments hosted by SuperActivity. It keeps the host activity on attach
 * and clears the shared SessionManager session when any step is destroyed. It routes the result of
 * permission request code 100 either to a denial dialog or to the onPermissionGranted hook, and
 * the denial dialog ends the host activity with a fixed error JSON through finishWithResult. It
 * also supplies helpers for the user-agreement label, a reflective camera permission probe and a
 * string lookup that falls back to an empty string.
 */
package com.lorritor.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.support.v13.app.FragmentCompat;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lorritor.R;
import com.lorritor.module.BaseResponse;
import com.lorritor.net.SessionManager;
import com.lorritor.util.PermissionHelper;

import java.lang.reflect.Field;

public class BaseStepFragment extends Fragment implements FragmentCompat.OnRequestPermissionsResultCallback {
    protected SuperActivity activity;
    /**
     * Static, so shared by every step fragment instance; nothing in this class reads or writes
     * them.
     */
    static int stepIndex = 0;
    static int stepCount = 0;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The cast requires the host to be a SuperActivity; attaching to any other activity throws
        // ClassCastException here.
        this.activity = (SuperActivity) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SessionManager.getInstance().clear();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == 100) {
            // A non-null result is treated as a refused permission and shown to the user; null
            // runs the subclass hook instead.
            String permission = PermissionHelper.checkPermissions(permissions, grantResults);
            if (permission != null) {
                showPermissionDenied(permission);
            } else {
                onPermissionGranted();
            }
        }
    }

    public void showPermissionDenied(String permission) {
        PermissionHelper.showDeniedDialog(getActivity(), permission, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.e("faceAuthSimple", "cloase @ showPermissionDeniedDialog");
                // The dialog's click listener reports the fixed result with ret_code 900011 to the
                // caller and closes the host, so the step cannot continue after a denial.
                BaseResponse response = new BaseResponse("{\"ret_code\":\"900011\",\"ret_msg\":\"获取相机权限失败\"}");
                activity.finishWithResult(response.toJson());
                activity.finish();
            }
        });
    }

    /**
     * Empty hook for subclasses, like onAgreementChanged below.
     */
    public void onPermissionGranted() {
    }

    public void setAgreementChecked(boolean checked) {
        updateAgreeText(checked);
    }

    public void onAgreementChanged(boolean checked) {
    }

    public void hideAgreeLayout() {
        getView().findViewById(R.id.agree_layout).setVisibility(View.GONE);
    }

    public void updateAgreeText(boolean checked) {
        TextView agreeTextView = (TextView) getView().findViewById(R.id.tv_agree);
        // Only the first span's color differs, gray when checked and white when not; the agreement
        // title span is the same in both branches.
        if (checked) {
            agreeTextView.setText(Html.fromHtml("<font color='gray' size='20'>我已阅读并同意</font><font color='#12addd' size='15'>《用户协议》</font>"));
        } else {
            agreeTextView.setText(Html.fromHtml("<font color='#ffffff' size='20'>我已阅读并同意</font><font color='#12addd' size='15'>《用户协议》</font>"));
        }
    }

    public boolean hasCameraPermission(Camera camera) {
        try {
            // Reads the camera's private mHasPermission field by reflection; if the field is
            // missing or unreadable, the catch returns true, so the camera is then treated as
            // permitted.
            Field mHasPermission = camera.getClass().getDeclaredField("mHasPermission");
            mHasPermission.setAccessible(true);
            boolean hasPerm = (boolean) mHasPermission.get(camera);
            return hasPerm;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * getString throws when the fragment is not attached to an activity; this wrapper turns any
     * such failure into an empty string.
     */
    public String getStringSafe(int res) {
        try {
            return getString(res);
        } catch (Exception e) {
        }
        return "";
    }
}

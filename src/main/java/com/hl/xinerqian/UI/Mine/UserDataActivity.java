/*
 * Shows the user's full profile and lets the user edit the email, the avatar and the signature,
 * and reach the verification screens. requestData fetches PIF, stores it through ComUtil.login and
 * fills the rows. Each edit posts its own request behind a LoadingDialog, and the matching success
 * case sets change. On exit, change decides whether the caller receives RESULT_OK. Avatar changes
 * go through a camera-permission check, then PictrueDialog, then CameraUtil for capture or pick,
 * then crop, and finally upload.
 */
package com.hl.xinerqian.UI.Mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hl.xinerqian.Bean.UserBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Dialog.ChangeNameDialog;
import com.hl.xinerqian.Dialog.LoadingDialog;
import com.hl.xinerqian.Dialog.PictrueDialog;
import com.hl.xinerqian.Interface.RetryListener;
import com.hl.xinerqian.R;
import com.hl.xinerqian.UI.Auth.CFCArestartActivity;
import com.hl.xinerqian.UI.Auth.DataBuquanActivity;
import com.hl.xinerqian.UI.Auth.ShimingActivity;
import com.hl.xinerqian.UI.Mine.Userdata.PersonSignActivity;
import com.hl.xinerqian.Util.CameraUtil;
import com.hl.xinerqian.Util.ComUtil;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyLog;
import com.hy.frame.util.MyToast;
import com.hy.frame.view.KeyValueView;
import com.hy.http.AjaxParams;
import com.yolanda.nohttp.FileBinary;

import java.io.File;
import java.util.List;

public class UserDataActivity extends BaseActivity implements CameraUtil.CameraDealListener, PictrueDialog.ConfirmDlgListener
        , RetryListener {

    private ImageView img_head;
    private KeyValueView kv_name;
    private KeyValueView kv_tel;
    private KeyValueView kv_email;
    private TextView txt_sign;
    private KeyValueView kv_shimingstatus;
    private KeyValueView kv_shouxiesign;
    private KeyValueView kv_buzu;

    private LoadingDialog loadingDialog;
    private UserBean bean;
    private CameraUtil camera;
    private ChangeNameDialog dialog;

    /**
     * Set once any edit succeeds on the server. It is never reset, so one success is enough for
     * the caller to get RESULT_OK.
     */
    private boolean change = false;

    @Override
    public int initLayoutId() {
        return R.layout.act_user_data;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_userdata,0);
        img_head = (ImageView) getViewAndClick(R.id.img_head);
        kv_name = (KeyValueView) getViewAndClick(R.id.kv_name);
        kv_tel = (KeyValueView) getView(R.id.kv_tel);
        kv_email = (KeyValueView) getViewAndClick(R.id.kv_email);
        txt_sign = (TextView) getViewAndClick(R.id.txt_sign);
        kv_shimingstatus = (KeyValueView) getViewAndClick(R.id.kv_shimingstatus);
        kv_shouxiesign = (KeyValueView) getViewAndClick(R.id.kv_shouxiesign);
        kv_buzu = (KeyValueView) getViewAndClick(R.id.kv_buzu);
    }


    @Override
    public void initData() {
        requestData();
    }


    @Override
    public void requestData() {
        showLoading();
        AjaxParams params = new AjaxParams();
        // Unlike the profile fragment, this screen sends the stored user id with the PIF request
        // and shows the loading state first.
        params.put("id", ComUtil.getUserId(context));
        getClient().post(R.string.PIF, params, UserBean.class);
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        switch (result.getRequestCode()) {
            case R.string.CHGEMAIL:
                // Each edit request creates a new LoadingDialog, and each success case closes it,
                // shows its own toast and marks change.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                MyToast.show(context, "邮箱修改成功");
                change = true;
                break;
            case R.string.CHGFACE:
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                MyToast.show(context, "头像上传成功");
                change = true;
                break;
            case R.string.CHGNICKNAME:
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                MyToast.show(context, "昵称修改成功");
                change = true;
                break;
            case R.string.PIF:
                if (result.getObj() != null) {
                    bean = (UserBean) result.getObj();
                    ComUtil.login(getApp(), bean);
                    updateUI();
                }
                break;
        }
    }


    @Override
    public void onRequestError(ResultInfo result) {
        // The base handler runs first. A failed PIF then replaces the content with the no-data
        // view, which can call retry. Any other failure closes the edit dialog and toasts the
        // server message.
        super.onRequestError(result);
        switch (result.getRequestCode()) {
            case R.string.PIF:
                showNoData(result.getMsg());
                break;
            default:
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                MyToast.show(context, result.getMsg());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key and the header back button both report RESULT_OK only after a successful
        // edit, so the caller refreshes only when something changed.
        if (change) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    public void onLeftClick() {
        if (change) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    public void updateUI() {
        showCView();
        ComUtil.displayHead(context, img_head, bean.getFace());
        // A non-null rif counts as real-name verified. The email row is filled only in that
        // branch, so without rif it keeps whatever text it already had.
        if (bean.getRif() != null) {
            kv_name.getTxtValue().setText(HyUtil.isNoEmpty(bean.getRif().getName()) ? bean.getRif().getName() : bean.getMpno());
            kv_shimingstatus.getTxtValue().setText("已实名");
            kv_email.getTxtValue().setText(HyUtil.isNoEmpty(bean.getRif().getMail()) ? bean.getRif().getMail() : "--");
        } else {
            kv_shimingstatus.getTxtValue().setText("未实名");
            kv_name.getTxtValue().setText(bean.getMpno());
        }

        // Any non-empty seal counts as a completed handwritten signature.
        if (HyUtil.isNoEmpty(bean.getSeal())) {
            kv_shouxiesign.getTxtValue().setText("已手签");
        } else {
            kv_shouxiesign.getTxtValue().setText("未手签");
        }
        kv_tel.getTxtValue().setText(HyUtil.isNoEmpty(bean.getMpno()) ? bean.getMpno() : "--");

        // Without a profile text, only the hint is set, so txt_sign stays empty and the click
        // handler passes "" onward.
        if (HyUtil.isNoEmpty(bean.getProfile())) {
            txt_sign.setText(bean.getProfile());
        } else {
            txt_sign.setHint("请设置个性签名");
        }
        // Only the exact value "1" counts as complete. An empty or missing value leaves the row's
        // text untouched.
        if (bean != null && HyUtil.isNoEmpty(bean.getSupplementary())) {
            if (bean.getSupplementary().equals("1")) {
                kv_buzu.getTxtValue().setText("资料已补足");
            } else {
                kv_buzu.getTxtValue().setText("资料未补足");
            }
        }


    }

    @Override
    public void onViewClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.txt_sign:
                bundle = new Bundle();
                // Hands the current signature to PersonSignActivity, which returns under request
                // code 999 so that RESULT_OK reloads the profile.
                bundle.putString("C_FLAG", HyUtil.isNoEmpty(txt_sign.getText().toString()) ? txt_sign.getText().toString() : "");
                startActForResult(PersonSignActivity.class, bundle, 999);
                break;
            case R.id.img_head:
                // CameraUtil is created on the first avatar tap and reused afterwards. The
                // permission check must pass before the picture dialog opens.
                if (camera == null) {
                    camera = new CameraUtil(this, this);
                }
                initPermission();
                break;
            case R.id.kv_email:
                // Pre-fills the dialog with the email currently shown. Confirming posts CHGEMAIL
                // through ChangeEmailRequest.
                dialog = new ChangeNameDialog(context, HyUtil.isNoEmpty(kv_email.getTxtValue().getText().toString()) ? kv_email.getTxtValue().getText().toString() : "", "email");
                dialog.setListener(new ChangeNameDialog.EnsureListener() {
                    @Override
                    public void content(String msg) {
                        ChangeEmailRequest(msg);
                    }
                });
                dialog.show();
                break;
            case R.id.kv_shimingstatus:
                bundle = new Bundle();
                // Opens verification only when no ID number is known. For a verified user, the tap
                // does nothing.
                if (bean == null || bean.getRif() == null || bean.getRif().getIdno() == null) {
                    startActForResult(ShimingActivity.class, bundle, 999);
                }
                break;
            case R.id.kv_shouxiesign:
                bundle = new Bundle();
                startActForResult(CFCArestartActivity.class, bundle, 999);
                break;
            case R.id.kv_buzu:
                bundle = new Bundle();
                // Opens DataBuquanActivity when supplementary is missing or "0", or when bean is
                // null. With any other value, for example "1", the tap is ignored.
                if (bean != null && bean.getSupplementary() != null && !bean.getSupplementary().equals("0")) {
                } else {
                    startActForResult(DataBuquanActivity.class, bundle, 999);
                }
                break;
        }
    }

    private void ChangeEmailRequest(String msg) {
        // Writes the new email into the row before the server answers. A failed request shows a
        // toast but leaves this text in place.
        kv_email.getTxtValue().setText(msg);
        AjaxParams params = new AjaxParams();
        params.put("mail", msg);
        loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        getClient().post(R.string.CHGEMAIL, params, String.class);
    }

    private void ChangeNameRequest(String msg) {
        kv_name.getTxtValue().setText(msg);
        AjaxParams params = new AjaxParams();
        params.put("nickname", msg);
        loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        getClient().post(R.string.CHGNICKNAME, params, String.class);
    }

    private PictrueDialog pictrueDlg;

    private void showPictrueDlg() {
        // Builds the dialog once with this activity as its listener and then reuses it on later
        // taps.
        if (pictrueDlg == null) {
            pictrueDlg = new PictrueDialog(context);
            pictrueDlg.init(this);
        }
        pictrueDlg.show();
    }


    @Override
    public void onDlgCameraClick(PictrueDialog dlg) {
        camera.onDlgCameraClick();
    }

    @Override
    public void onDlgPhotoClick(PictrueDialog dlg) {
        camera.onDlgPhotoClick();
    }

    @Override
    public void onDlgCancelClick(PictrueDialog dlg) {
    }

    @Override
    public void onCameraTakeSuccess(String uri) {
        MyLog.e("onCameraTakeSuccess: " + uri);
        // Sends the captured photo to the same crop step used for picked photos, with identical
        // arguments.
        camera.cropImageUri(1, 1, 256);
    }

    @Override
    public void onCameraPickSuccess(String path) {
        MyLog.e("onCameraPickSuccess: " + path);
        Uri uri = Uri.parse("file://" + path);
        camera.cropImageUri(uri, 1, 1, 256);
    }

    @Override
    public void onCameraCutSuccess(String uri) {
        MyLog.e("onCameraCutSuccess=" + uri);
        // The cropped file is previewed at once and then uploaded as image/jpeg under the key img.
        // Its success or failure returns through CHGFACE.
        File file = new File(uri);

        img_head.setImageURI(Uri.fromFile(file));
        AjaxParams params = new AjaxParams();

        params.put("img", new FileBinary(file, file.getName(), "image/jpeg"));
        loadingDialog = new LoadingDialog(context);
        loadingDialog.updateMsg("正在上传头像，请稍后...");
        loadingDialog.show();
        getClient().post(R.string.CHGFACE, params, String.class);
    }


    private void initPermission() {
        // If the camera permission is granted, the picture dialog opens. If it is refused with
        // quick set, the user gets a toast and the settings page. Otherwise nothing happens.
        XXPermissions.with(act)
                .permission("android.permission.CAMERA")
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        showPictrueDlg();
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        if (quick) {
                            MyToast.show(context, String.format(getString(R.string.permission_refuse), "拍照"));
                            XXPermissions.gotoPermissionSettings(act);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to CameraUtil first, so capture, pick and crop results reach its
        // callbacks whatever the request code.
        if (camera != null) {
            camera.onActivityResult(requestCode, resultCode, data);
        }
        // Child screens started with 999 reload the profile when they finish with RESULT_OK.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            requestData();
        }
    }

    @Override
    public void retry() {
        // Called from the no-data view to re-run the PIF request.
        requestData();
    }
}

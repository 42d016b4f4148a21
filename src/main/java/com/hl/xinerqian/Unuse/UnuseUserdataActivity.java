/*
 * Shows and edits the signed-in user's profile. initData posts a PIF request with the user id, and
 * onRequestSuccess stores the returned UserBean and redraws the fields. The nickname is changed
 * through a dialog that posts CHGNICKNAME. The avatar goes through a camera permission check, a
 * picture dialog, capture or gallery pick, a crop, and a CHGFACE upload. If either edit succeeds,
 * change is set and the screen returns RESULT_OK when closed. The other sub-screens start with
 * request code 999, and a RESULT_OK from any of them triggers a fresh PIF request.
 */
package com.hl.xinerqian.Unuse;

import android.Manifest;
import android.annotation.SuppressLint;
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
import com.hl.xinerqian.Dialog.PictrueDialog;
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

@SuppressLint("Registered")
public class UnuseUserdataActivity extends BaseActivity implements CameraUtil.CameraDealListener,
        PictrueDialog.ConfirmDlgListener{
    /**
     * Created on the first avatar tap, before the permission request. It therefore already exists
     * when the picture dialog's callbacks and the crop callbacks use it.
     */
    private CameraUtil camera;
    private PictrueDialog pictrueDlg;                                               //选择照片
    private ImageView img_head;
    private KeyValueView kv_name,kv_tel,kv_shimingstatus,kv_shouxiesign,kv_buzu;
    private TextView txt_sign;//签名
    /**
     * Stays null until a PIF response carries an object, and updateUI does nothing while it is
     * null.
     */
    private UserBean bean;
    /**
     * Set only by a successful nickname or avatar request. Back and the header's left button both
     * read it to decide whether to return RESULT_OK.
     */
    private boolean change;//是否修改资料

    @Override
    public int initLayoutId() {
        return R.layout.unuse_act_user_data;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_userdata, 0);
        img_head = getViewAndClick(R.id.img_head);
        kv_name = (KeyValueView) getViewAndClick(R.id.kv_name);
        kv_tel = (KeyValueView) getView(R.id.kv_tel);
        txt_sign = getViewAndClick(R.id.txt_sign);

        kv_shimingstatus = getViewAndClick(R.id.kv_shimingstatus);
        kv_shouxiesign = getViewAndClick(R.id.kv_shouxiesign);
        kv_buzu = getViewAndClick(R.id.kv_buzu);
    }

    @Override
    public void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        AjaxParams params=new AjaxParams();
        params.put("id", ComUtil.getUserId(context));
        // The response is parsed into a UserBean and handled in onRequestSuccess under request
        // code PIF.
        getClient().post(R.string.PIF,params, UserBean.class);
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        switch (result.getRequestCode()) {
            case R.string.CHGNICKNAME:
                MyToast.show(context,"昵称修改成功");
                change=true;
                break;
            case R.string.CHGFACE:
                MyToast.show(context,"头像上传成功");
                change=true;
                break;
            case R.string.PIF:
                // If the response has no object, bean keeps its previous value and updateUI
                // redraws from it.
                if(result.getObj()!=null){
                    bean=(UserBean)result.getObj();
                    // The fresh bean is passed to ComUtil.login together with the application
                    // object, each time the profile is fetched.
                    ComUtil.login(getApp(),bean);
                }
                updateUI();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        if(change){
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void onLeftClick() {
        if(change){
            setResult(RESULT_OK);
        }
        finish();
    }
    @Override
    public void updateUI() {
        if(bean==null){
            return;
        }
        ComUtil.displayHead(context, img_head, bean.getFace());
        // A non-null real-name record counts as verified. The name label then prefers the real
        // name and falls back to the mobile number when that name is empty.
        if(bean.getRif()!=null){
            kv_name.getTxtValue().setText(HyUtil.isNoEmpty(bean.getRif().getName()) ?
                    bean.getRif().getName() : bean.getMpno());
            kv_shimingstatus.getTxtValue().setText("已实名");
        }else{
            kv_shimingstatus.getTxtValue().setText("未实名");
            kv_name.getTxtValue().setText(bean.getMpno());
        }
        // Any non-empty seal value counts as a handwritten signature on file.
        if(HyUtil.isNoEmpty(bean.getSeal())){
            kv_shouxiesign.getTxtValue().setText("已手签");
        }else{
            kv_shouxiesign.getTxtValue().setText("未手签");
        }
        kv_tel.getTxtValue().setText(HyUtil.isNoEmpty(bean.getMpno()) ?
                bean.getMpno() : "--");
        if(HyUtil.isNoEmpty(bean.getProfile())){
            txt_sign.setText(bean.getProfile());
        }else{
            // Only the hint is set here, so an empty profile shows the prompt in place of text.
            txt_sign.setHint("请设置个性签名");
        }

        // The supplement label is only updated when the server sends a value: "1" means complete,
        // and any other non-empty value shows incomplete.
        if(bean!=null&&HyUtil.isNoEmpty(bean.getSupplementary())){
            if(bean.getSupplementary().equals("1")){
                kv_buzu.getTxtValue().setText("资料已补足");
            }else{
                kv_buzu.getTxtValue().setText("资料未补足");
            }
        }

    }

    private ChangeNameDialog dialog;
    @Override
    public void onViewClick(View v) {
        // One bundle is shared by every branch. Only the signature case puts a value in it, so the
        // other screens start with an empty bundle.
        Bundle bundle=new Bundle();
        switch (v.getId()) {
            case R.id.img_head:
                if (camera == null) {
                    camera = new CameraUtil(this, this);
                }
                // The picture dialog opens only from the permission callback, once the camera
                // permission is granted.
                initPermission();
                break;
            case R.id.kv_name:
                // The dialog is prefilled with the name currently shown, which may be the
                // mobile-number fallback, and "nickname" is passed as its third argument.
                dialog=new ChangeNameDialog(context,
                        HyUtil.isNoEmpty(kv_name.getTxtValue().getText().toString()) ?
                                kv_name.getTxtValue().getText().toString() : "", "nickname");
                dialog.setListener(new ChangeNameDialog.EnsureListener() {
                    @Override
                    public void content(String msg) {
                        ChangeNameRequest(msg);
                    }
                });
                dialog.show();
                break;
            case R.id.txt_sign:
                //个性签名
                bundle.putString("C_FLAG",HyUtil.isNoEmpty(txt_sign.getText().toString())?txt_sign.getText().toString():"");
                startActForResult(PersonSignActivity.class, bundle,999);
                break;
            case R.id.kv_shimingstatus:
                // The verification screen opens only when there is no bean, no real-name record,
                // or no id number; for a verified user the tap does nothing.
                if(bean==null||bean.getRif()==null||bean.getRif().getIdno()==null){
                    startActForResult(ShimingActivity.class, bundle,999);
                }
                break;
            case R.id.kv_shouxiesign:
                startActForResult(CFCArestartActivity.class, bundle,999);
                break;
            case R.id.kv_buzu:
                // The supplement screen opens when the flag is missing or "0". A value of "1", or
                // any other value, makes the tap do nothing.
                if(bean==null||bean.getSupplementary()==null||bean.getSupplementary().equals("0")){
                    startActForResult(DataBuquanActivity.class, bundle,999);
                }
                break;
        }

    }

    private void ChangeNameRequest(String msg) {
        // The label changes before the request is sent. The toast and the change flag come later,
        // when CHGNICKNAME succeeds.
        kv_name.getTxtValue().setText(msg);
        AjaxParams params=new AjaxParams();
        params.put("nickname",msg);
        getClient().post(R.string.CHGNICKNAME,params, String.class);
    }


    /**
     * 显示拍照dialog
     */
    private void showPictrueDlg() {
        if (pictrueDlg == null) {
            pictrueDlg = new PictrueDialog(context);
            // Registers this activity for the camera, photo and cancel callbacks. The same dialog
            // is reused on later taps.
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
        // The captured photo is cropped with the same arguments (1, 1, 256) that the gallery path
        // uses.
        camera.cropImageUri(1,1,256);
    }

    @Override
    public void onCameraPickSuccess(String path) {
        MyLog.e("onCameraPickSuccess: " + path);
        Uri uri = Uri.parse("file://" + path);
        camera.cropImageUri(uri, 1,1,256);
    }

    @Override
    public void onCameraCutSuccess(String uri) {
        MyLog.e("onCameraCutSuccess="+uri);
        // The crop result string is used directly as a file path.
        File file=new File(uri);
        // The cropped image is shown locally at once, before the upload finishes.
        img_head.setImageURI(Uri.fromFile(file));
        AjaxParams params=new AjaxParams();
        // Uploaded as a multipart file part named "img", with the file's own name and the
        // image/jpeg type.
        params.put("img",new FileBinary(file,file.getName(),"image/jpeg"));
        getClient().post(R.string.CHGFACE,params, String.class);
    }

    private void initPermission(){
        XXPermissions.with(act)
                .permission(Manifest.permission.CAMERA)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        showPictrueDlg();
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // The toast and the jump to the app's permission settings happen only when
                        // quick is true; otherwise a denial is ignored.
                        if(quick) {
                            MyToast.show(context, String.format(getString(R.string.permission_refuse), "拍照"));
                            XXPermissions.gotoPermissionSettings(act);
                        }
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (camera != null) {
            // Camera and crop results go to CameraUtil first, and it reports back through the
            // onCamera callbacks.
            camera.onActivityResult(requestCode, resultCode, data);
        }
        //个性签名设置、手写签名设置、认证 刷新
        if(requestCode==999&&resultCode==RESULT_OK){
            // Code 999 is shared by the signature, verification, handwritten-signature and
            // supplement screens, so an OK from any of them reloads the whole profile.
            requestData();
        }
    }

}

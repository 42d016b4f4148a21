/*
 * Shows the signed-in user's avatar and name, reloads the profile from the server, and lets the
 * user change the avatar, open other screens or log out. initView reads the cached user into
 * bean1, and requestData posts PIF with that user's id. onRequestSuccess stores the returned user
 * through ComUtil.login before updateUI redraws. An avatar change runs through CameraUtil: the
 * dialog picks camera or gallery, the capture or pick callback crops the image, and the crop
 * callback uploads it as CHGFACE, whose success sends a fresh PIF request.
 */
package com.hl.xinerqian.Unuse.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hl.xinerqian.Bean.UserBean;
import com.hl.xinerqian.Common.BaseFragment;
import com.hl.xinerqian.Dialog.DlgDialog;
import com.hl.xinerqian.Dialog.PictrueDialog;
import com.hl.xinerqian.R;
import com.hl.xinerqian.UI.Pwd.LoginActivity;
import com.hl.xinerqian.Unuse.AddHetong.MyHetongActivity;
import com.hl.xinerqian.Unuse.UnuseAboutActivity;
import com.hl.xinerqian.Unuse.UnuseUserdataActivity;
import com.hl.xinerqian.Util.CameraUtil;
import com.hl.xinerqian.Util.ComUtil;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyLog;
import com.hy.http.AjaxParams;
import com.yolanda.nohttp.FileBinary;

import java.io.File;

public class UnuseMeFragment extends BaseFragment implements CameraUtil.CameraDealListener, PictrueDialog.ConfirmDlgListener {

    private ImageView img_head;
    private TextView txt_name;
    private PictrueDialog pictrueDlg;
    private CameraUtil camera;
    /**
     * The current user. It starts from the local cache and is replaced by each PIF response that
     * carries an object; requestData and updateUI both dereference it, so initView has to set it
     * first.
     */
    private UserBean bean1;

    @Override
    public int initLayoutId() {
        return R.layout.unuse_fragment_me;
    }

    @Override
    public void initView() {
        hideHeader();

        bean1 = ComUtil.getUser();
        img_head = (ImageView) getViewAndClick(R.id.img_head);
        txt_name = (TextView) getView(R.id.txt_name);
        setOnClickListener(R.id.nav_hetong);
        setOnClickListener(R.id.nav_mydata);
        setOnClickListener(R.id.nav_about);
        setOnClickListener(R.id.nav_set);
    }

    @Override
    public void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        AjaxParams params = new AjaxParams();
        // The id comes from the user loaded in initView, or from the last PIF response.
        params.put("id", bean1.getId());
        getClient().post(R.string.PIF, params, UserBean.class);
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        switch (result.getRequestCode()) {
            case R.string.PIF:
                if (result.getObj() != null) {
                    UserBean bean = (UserBean) result.getObj();
                    ComUtil.login(getApp(), bean);
                    bean1 = bean;
                }
                // updateUI runs even when no object came back, so the view is redrawn from the
                // existing bean1.
                updateUI();
                break;
            case R.string.CHGFACE:
                // After an avatar upload succeeds, the profile is fetched again, so bean1 and the
                // stored user pick up the server's current face value.
                requestData();
                break;

        }
    }


    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
    }

    @Override
    public void updateUI() {
        ComUtil.displayHead(getContext(), img_head, bean1.getFace());
        // A non-empty Rif name is shown, an empty one shows "--", and with no Rif object or a null
        // name the Mpno value is shown instead.
        if (bean1.getRif() != null && bean1.getRif().getName() != null) {
            txt_name.setText(HyUtil.isNoEmpty(bean1.getRif().getName()) ? bean1.getRif().getName() : "--");
        } else {
            txt_name.setText(bean1.getMpno());
        }

    }


    @Override
    public void sendMsg(int flag, Object obj) {

    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.img_head:
                // The camera helper is created on the first avatar tap; the dialog callbacks below
                // use it, and they can only fire after this point.
                if (camera == null) {
                    camera = new CameraUtil(this, this);
                }
                showPictrueDlg();
                break;
            case R.id.nav_hetong:
                startAct(MyHetongActivity.class);
                break;
            case R.id.nav_mydata:
                // onActivityResult matches request code 999 and reloads the profile when this
                // screen returns RESULT_OK.
                startActForResult(UnuseUserdataActivity.class, null, 999);
                break;
            case R.id.nav_about:
                startAct(UnuseAboutActivity.class);
                break;
            case R.id.nav_set:
                DlgDialog dlgDialog = new DlgDialog(context, "退出登录", "是否退出登录?", new DlgDialog.EnsureListener() {
                    @Override
                    public void ensure() {
                        // The stored login is cleared before the login screen opens.
                        ComUtil.loginOut(getApp());
                        startAct(LoginActivity.class);
                    }
                });
                dlgDialog.show();
                break;
        }
    }


    private void showPictrueDlg() {
        // The dialog is built and wired to this fragment once, then reused on later taps.
        if (pictrueDlg == null) {
            pictrueDlg = new PictrueDialog(context);
            pictrueDlg.init(this);
        }
        pictrueDlg.show();
    }

    /**
     * 相机对话框-拍照
     */
    @Override
    public void onDlgCameraClick(PictrueDialog dlg) {
        //调用相机拍照
        camera.onDlgCameraClick();
    }

    /**
     * 相机对话框-相册
     */
    @Override
    public void onDlgPhotoClick(PictrueDialog dlg) {
        //调用相册选择图片
        camera.onDlgPhotoClick();
    }

    /**
     * 相机对话框-取消
     */
    @Override
    public void onDlgCancelClick(PictrueDialog dlg) {

    }

    /**
     * 拍照成功回调
     */
    @Override
    public void onCameraTakeSuccess(String uri) {
        MyLog.e("onCameraTakeSuccess: " + uri);
        //图片拍照成功之后，剪切
        camera.cropImageUri(1, 1, 256);
    }

    /**
     * 选择图片成功回调
     */
    @Override
    public void onCameraPickSuccess(String path) {
        MyLog.e("onCameraPickSuccess: " + path);
        Uri uri = Uri.parse("file://" + path);
        //图片选择成功之后，剪切
        camera.cropImageUri(uri, 1, 1, 256);
    }

    /**
     * 剪切成功回调
     */
    @Override
    public void onCameraCutSuccess(String uri) {
        MyLog.e("onCameraCutSuccess=" + uri);
        //得到剪切之后的图片文件
        File file = new File(uri);
        //设置显示
        img_head.setImageURI(Uri.fromFile(file));
        //上传到服务器
        AjaxParams params = new AjaxParams();
        // The image goes in the part named img as image/jpeg, and the reply is handled under
        // CHGFACE in onRequestSuccess.
        params.put("img", new FileBinary(file, file.getName(), "image/jpeg"));
        getClient().post(R.string.CHGFACE, params, String.class);
    }


    /**
     * 用于处理相册和拍照的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the camera helper first, whatever its request code, so capture,
        // pick and crop results can reach its callbacks.
        if (camera != null)
            camera.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 999) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    requestData();
                    break;
            }

        }
    }
}

/*
 * Collects a new login password, a six-digit payment password, an email and an SMS code, checks
 * them locally and posts them as INFO_SUPPLEMENTARY. The code button posts INFOSUPPLY and, on
 * success, starts a 60-second countdown. Once the data is accepted, the screen opens
 * CFCArestartActivity with request code 999 to capture a signature. Only when that returns
 * RESULT_OK does this screen also return RESULT_OK and close, so the caller sees success only
 * after both the data and the signature are stored.
 */
package com.hl.xinerqian.UI.Auth;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hl.xinerqian.Bean.UserBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Dialog.LoadingDialog;
import com.hl.xinerqian.R;
import com.hl.xinerqian.Util.ComUtil;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyToast;
import com.hy.frame.view.TimerButton;
import com.hy.http.AjaxParams;

public class DataBuquanActivity extends BaseActivity {

    private EditText edit_resetpwd;
    private EditText edit_resetpaypwd;
    private EditText edit_email;
    private TextView edit_phone;
    private EditText edit_code;
    private TimerButton login_code;
    /**
     * Read once in initView; only its phone number is used.
     */
    private UserBean userBean;
    private LoadingDialog loadingDialog;

    @Override
    public int initLayoutId() {
        return R.layout.act_data_buquan;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_databuquan, 0);
        edit_resetpwd = (EditText) getView(R.id.edit_resetpwd);
        edit_resetpaypwd = (EditText) getView(R.id.edit_resetpaypwd);
        edit_email = (EditText) getView(R.id.edit_email);
        edit_phone = (TextView) getView(R.id.edit_phone);

        edit_code = (EditText) getView(R.id.edit_code);
        login_code = (TimerButton) getViewAndClick(R.id.login_code);

        setOnClickListener(R.id.btn_next);

        userBean = ComUtil.getUser();
        // The phone number is shown read-only and is not sent in any request. An empty number
        // shows a placeholder text instead.
        edit_phone.setText(HyUtil.isNoEmpty(userBean.getMpno())?userBean.getMpno():"电话号码未知");
    }

    @Override
    public void initData() {

    }

    @Override
    public void requestData() {
        // The checks run in a fixed order and stop at the first failure with a toast. The login
        // password must be at least 6 characters, so "12345" is rejected. The payment password
        // must be exactly 6, so 7 characters are rejected. The email must be well-formed, and the
        // code must be non-empty.
        String loginpwd = edit_resetpwd.getText().toString();
        if (HyUtil.isEmpty(loginpwd)) {
            MyToast.show(context, "请输入登录密码");
        } else if (loginpwd.length() < 6) {
            MyToast.show(context, "请输入至少6位数登录密码");
        } else {
            String paypwd = edit_resetpaypwd.getText().toString();
            if (HyUtil.isEmpty(paypwd)) {
                MyToast.show(context, "请输入支付密码");
            } else if (paypwd.length() != 6) {
                MyToast.show(context, "请输入6位数支付密码");
            } else {
                String email = edit_email.getText().toString();
                if (HyUtil.isEmpty(email)) {
                    MyToast.show(context, "请输入邮箱");
                } else if (!HyUtil.isEmail(email)) {
                    MyToast.show(context, "请输入正确的邮箱");
                } else {
                    String code = edit_code.getText().toString();
                    if (HyUtil.isEmpty(code)) {
                        MyToast.show(context, "请输入验证码");
                    } else {
                        // Posted field names are password, paypwd, mail and code.
                        AjaxParams params = new AjaxParams();
                        params.put("password", loginpwd);
                        params.put("paypwd", paypwd);
                        params.put("mail", email);
                        params.put("code", code);
                        loadingDialog = new LoadingDialog(context);
                        loadingDialog.updateMsg("正在上传...");
                        loadingDialog.show();
                        getClient().post(R.string.INFO_SUPPLEMENTARY, params, String.class);
                    }
                }
            }
        }
    }


    @Override
    public void updateUI() {

    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.login_code:
                sendMSrequest();
                break;
            case R.id.btn_next:
                requestData();
                break;
            default:
                break;
        }
    }


    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        switch (result.getRequestCode()) {
            case R.string.INFOSUPPLY:
                // The SMS code was sent: start the 60-second countdown and close the dialog if it
                // is still showing.
                login_code.start(60);
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                break;
            case R.string.INFO_SUPPLEMENTARY:
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // The 999 request code is matched in onActivityResult.
                startActForResult(CFCArestartActivity.class, 999);
                break;
            default:
                break;
        }

    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        // Any error closes the dialog, if one was created, and shows the server's message. The
        // countdown is not started, so the user can request a code again.
        if (null != loadingDialog) loadingDialog.dismiss();
        MyToast.show(context, result.getMsg());
    }


    private void sendMSrequest() {
        AjaxParams params = new AjaxParams();
        loadingDialog = new LoadingDialog(context);
        loadingDialog.updateMsg("正在获取验证码...");
        loadingDialog.show();
        getClient().post(R.string.INFOSUPPLY, params, String.class);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a signature result of RESULT_OK ends this screen. Backing out of the signature
        // screen leaves the user here with the data already sent.
        if (requestCode==999&&resultCode==RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}

/*
 * Lets the signed-in user set a new payment password by first requesting an SMS code and then
 * posting the new password with that code. initView shows the stored user's phone number.
 * onViewClick sends the code button to sendSMScode and the commit button to requestData. Both
 * replies come back through onRequestSuccess or onRequestError, told apart by their R.string
 * request code. loadingDialog is created by sendSMScode and dismissed when the SMS reply arrives,
 * while txt_commit carries the texts of the change request.
 */
package com.hl.xinerqian.UI.Pwd.ChangePwd;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hl.xinerqian.Bean.UserBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.R;
import com.hl.xinerqian.Util.ComUtil;
import com.hl.xinerqian.Util.ViewCheckUtils;
import com.hl.xinerqian.View.shimmer.ShimmerTextView;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyToast;
import com.hy.frame.view.LoadingDialog;
import com.hy.frame.view.TimerButton;
import com.hy.http.AjaxParams;

public class ChangePayPwdActivity extends BaseActivity {

    private EditText edit_code;
    private EditText edit_newpwd;
    private TextView txt_phone;
    private ShimmerTextView txt_commit;
    private TimerButton btn_code;

    private UserBean userBean;
    private LoadingDialog loadingDialog;

    @Override
    public int initLayoutId() {
        return R.layout.act_change_pay_pwd;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_paypwd,0);

        edit_code=(EditText)getView(R.id.edit_code);
        edit_newpwd = (EditText)getView(R.id.edit_newpwd);
        txt_phone = (TextView)getView(R.id.txt_phone);
        txt_commit = (ShimmerTextView)getViewAndClick(R.id.btn_commit);
        btn_code=(TimerButton)getViewAndClick(R.id.btn_code);

        // The label falls back to "--" both when no user is stored and when the stored number is
        // empty.
        userBean = ComUtil.getUser();
        if (userBean != null){
            txt_phone.setText(HyUtil.isNoEmpty(userBean.getMpno())?
                    userBean.getMpno() : "--");
        }else{
            txt_phone.setText("--");
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void requestData() {
        // The new password is checked before the code, and each failed check returns before the
        // commit text changes or anything is posted.
        String newpwd = edit_newpwd.getText().toString();
        if (!ViewCheckUtils.checkPayPwd(context,newpwd)){
            return;
        }

        String code = edit_code.getText().toString();
        if (!ViewCheckUtils.checkUserCode(context,code)){
            return;
        }

        txt_commit.StartToClick("\u6b63\u5728\u4fee\u6539\u4e2d\uff0c\u8bf7\u7a0d\u540e");

        AjaxParams params = new AjaxParams();
        params.put("paypwd",newpwd);
        params.put("code",code);
        // The reply is parsed as a String; afterwards only its request code and message are read.
        getClient().post(R.string.CHANGEPAYPWD,params,String.class);
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()){
            case R.id.btn_code:
                sendSMScode();
                break;
            case R.id.btn_commit:
                requestData();
                break;
        }
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        switch (result.getRequestCode()){
            case R.string.CHANGEPAYPWD:
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                txt_commit.SuccessToClick("\u4fee\u6539\u6210\u529f");
                finish();
                break;
            case R.string.CHANGEPAYPWDSMS:
                loadingDialog.dismiss();
                // The countdown on btn_code starts only after the server accepts the SMS request,
                // so a failed send leaves the button ready to tap again.
                btn_code.start(60);
                break;
        }
    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        switch (result.getRequestCode()){
            case R.string.CHANGEPAYPWD:
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                txt_commit.SuccessToClick("\u4fee\u6539\u5931\u8d25");
                MyToast.show(context,result.getMsg());
                break;
            case R.string.CHANGEPAYPWDSMS:
                loadingDialog.dismiss();
                MyToast.show(context,result.getMsg());
                break;
        }
    }

    /**发送验证码*/
    private void sendSMScode(){
        // The SMS request carries no parameters, so the phone number is not sent from this screen.
        // A fresh LoadingDialog replaces the field on every tap, and that instance is the one the
        // SMS success and error branches dismiss.
        AjaxParams params = new AjaxParams();
        loadingDialog = new LoadingDialog(context);
        loadingDialog.updateMsg("\u6b63\u5728\u53d1\u9001\u9a8c\u8bc1\u7801\uff0c\u8bf7\u7a0d\u540e");
        loadingDialog.show();
        getClient().post(R.string.CHANGEPAYPWDSMS,params,String.class);
    }
}

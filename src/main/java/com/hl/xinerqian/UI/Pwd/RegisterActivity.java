/*
 * Registers a new account: the user enters a phone number, requests an SMS code for it, then
 * submits phone, code and password, and on success is logged in and sent to MainActivity.
 * onViewClick dispatches every tap and allows registration only while img_check is selected, which
 * is how the agreement checkbox is stored. Both network calls return through onRequestSuccess or
 * onRequestError, keyed by REG or REGSMSCODE. loadingDialog belongs to the SMS request, while
 * txt_commit carries the texts of the registration request.
 */
package com.hl.xinerqian.UI.Pwd;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.hl.xinerqian.Bean.UserBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Dialog.LoadingDialog;
import com.hl.xinerqian.R;
import com.hl.xinerqian.UI.Main.MainActivity;
import com.hl.xinerqian.UI.Web.X5WebActivity;
import com.hl.xinerqian.Util.ComUtil;
import com.hl.xinerqian.Util.ViewCheckUtils;
import com.hl.xinerqian.View.shimmer.ShimmerTextView;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyToast;
import com.hy.frame.view.TimerButton;
import com.hy.http.AjaxParams;

public class RegisterActivity extends BaseActivity {

    private EditText edit_phone;
    private EditText edit_code;
    private TimerButton login_code;
    private EditText edit_pwd;

    private ShimmerTextView txt_commit;
    private ImageView img_check;
    private LoadingDialog loadingDialog;
    @Override
    public int initLayoutId() {
        return R.layout.act_register;
    }
    @Override
    public void initView() {
        hideHeader();
        // The layout is drawn under a transparent status bar only from Lollipop on, because
        // setStatusBarColor exists only from that API level.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        edit_phone = (EditText)getView(R.id.edit_phone);
        edit_code=(EditText)getView(R.id.edit_code);
        edit_pwd = (EditText)getView(R.id.edit_pwd);
        login_code=(TimerButton)getViewAndClick(R.id.login_code);
        txt_commit = (ShimmerTextView)getViewAndClick(R.id.txt_commit);
        setOnClickListener(R.id.img_finish);

        img_check=(ImageView)getViewAndClick(R.id.img_check);

        // The agreement starts out selected, so registration is allowed until the user taps
        // img_check to clear it.
        img_check.setSelected(true);
        setOnClickListener(R.id.txt_web);
    }

    @Override
    public void initData() {

    }

    @Override
    public void requestData() {
        String phone = edit_phone.getText().toString();
        if (!ViewCheckUtils.checkPhone(context,phone)){
            return;
        }

        String code = edit_code.getText().toString();
        if (!ViewCheckUtils.checkUserCode(context,code)){
            return;
        }

        String pwd = edit_pwd.getText().toString();
        if (!ViewCheckUtils.checkUserPwd(context,pwd)){
            return;
        }

        txt_commit.StartToClick("\u6b63\u5728\u6ce8\u518c\uff0c\u8bf7\u7a0d\u540e");

        AjaxParams params = new AjaxParams();
        params.put("mpno",phone);
        params.put("code",code);
        params.put("password",pwd);

        // Unlike the SMS request, this reply is parsed into a UserBean, which the success branch
        // needs in order to log in.
        getClient().post(R.string.REG,params, UserBean.class);
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        switch (result.getRequestCode()){
            case R.string.REG:
                txt_commit.SuccessToClick("\u6ce8\u518c\u6210\u529f");

                // A success reply without an object still shows the success text, but it neither
                // logs in nor opens MainActivity.
                if (result.getObj() != null){
                    UserBean bean = (UserBean) result.getObj();
                    // ComUtil.login runs before startAct, so the new user is handed over before
                    // MainActivity opens.
                    ComUtil.login(getApp(),bean);

                    Bundle bundle = new Bundle();

                    MyToast.show(context, "\u8d26\u53f7\u6ce8\u518c\u6210\u529f");
                    startAct(MainActivity.class, bundle);
                }

                break;
            case R.string.REGSMSCODE:
                loadingDialog.dismiss();
                // The countdown starts only once the code has been sent, so a failed request
                // leaves login_code ready to tap again.
                login_code.start(60);
                break;
        }
    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        switch (result.getRequestCode()){
            case R.string.REG:
                txt_commit.SuccessToClick("\u6ce8\u518c\u5931\u8d25");
                MyToast.show(context,result.getMsg());
                break;
            case R.string.REGSMSCODE:
                loadingDialog.dismiss();
                MyToast.show(context,result.getMsg());
                break;
        }
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onViewClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()){
            case R.id.txt_commit://注册
                // While the agreement is unchecked, the tap only shows a toast and no field is
                // validated.
                if (!img_check.isSelected()){
                    MyToast.show(context,"\u8bf7\u5148\u540c\u610f\u7528\u6237\u534f\u8bae");
                    break;
                }
                requestData();
                break;
            case R.id.login_code://获取验证码
                sendMSrequest(null);
                break;
            case R.id.img_check:
                img_check.setSelected(!img_check.isSelected());
                break;
            // Opens the user agreement in X5WebActivity, passing its title and address under the
            // C_FLAG_TITLE and C_FLAG keys.
            case R.id.txt_web:
                bundle.putString("C_FLAG_TITLE", "\u7528\u6237\u534f\u8bae");
                bundle.putString("C_FLAG", "http://wap.lender.example/#u=member%2Fuserreg");
                startAct(X5WebActivity.class, bundle);
                break;
            case R.id.img_finish:
                finish();
                break;
        }
    }

    /**
     * The phone number is validated here as well, so an invalid number stops before any dialog
     * opens or any request is sent.
     */
    private void sendMSrequest(String code){
        AjaxParams params;
        String phone = edit_phone.getText().toString();
        if (!ViewCheckUtils.checkPhone(context,phone)){
            return;
        }
        params = new AjaxParams();
        params.put("mpno",phone);
        // imgcode is added only for a non-empty code; null and "" both leave it out.
        if (HyUtil.isNoEmpty(code)){
            params.put("imgcode",code);
        }

        // A new dialog is assigned on each call, and the REGSMSCODE branches dismiss whichever one
        // is current.
        loadingDialog = new LoadingDialog(context);
        loadingDialog.updateMsg("\u6b63\u5728\u83b7\u53d6\u9a8c\u8bc1\u7801...");
        loadingDialog.show();
        getClient().post(R.string.REGSMSCODE,params, String.class);
    }
}

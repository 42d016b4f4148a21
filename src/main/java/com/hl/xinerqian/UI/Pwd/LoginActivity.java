/*
 * Logs the user in by phone number with either a password or an SMS code, switched by
 * txt_pwdlogin. initView lays out the screen and shows a LogoutDialog when a C_FLAG string was
 * passed in; initData goes straight to MainActivity when a user token is already stored.
 * requestData validates the input for the current mode and posts LOGINPWD or LOGINCODE; on success
 * the returned UserBean is given to ComUtil.login and MainActivity is started. Leaving the app
 * with the back key takes two presses within two seconds.
 */
package com.hl.xinerqian.UI.Pwd;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hl.xinerqian.Bean.UserBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Dialog.LoadingDialog;
import com.hl.xinerqian.Dialog.LogoutDialog;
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

@SuppressLint("Registered")
public class LoginActivity extends BaseActivity {
    private ShimmerTextView btn_login;
    private EditText edit_phone,edit_pwd;
    private TextView txt_pwdlogin;
    /**
     * true means password mode; initLoginView reads it to set up the input field and to show or
     * hide the code button.
     */
    private boolean pwd = true;
    private TimerButton login_code;
    private String type;
    private LoadingDialog loadingDialog;
    private ImageView img_back,img_check;
    private int width;

    private boolean isExit;            //是否准备退出
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    public int initLayoutId(){
        return R.layout.act_login;
    }

    @Override
    public void initView(){
        hideHeader();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // type stays null without a C_FLAG string, and then no LogoutDialog is shown.
        if (getBundle()!=null&&getBundle().getString("C_FLAG")!=null)
            type=getBundle().getString("C_FLAG");
        img_back=(ImageView)getView(R.id.img_back);
        width=getResources().getDisplayMetrics().widthPixels;
        img_back.getLayoutParams().width=width;
        // Integer division runs before the multiply: a 1080 px wide screen gives 1080/3*2 = 720,
        // and 1081 px also gives 720.
        img_back.getLayoutParams().height=width/3*2;
        edit_phone=(EditText)getView(R.id.edit_phone);
        edit_pwd=(EditText)getView(R.id.edit_pwd);
        // These digit-only, 6-character settings are replaced by initLoginView at the end of
        // initView, which starts in password mode with masked text up to 16 characters.
        edit_pwd.setInputType(InputType.TYPE_CLASS_NUMBER);
        edit_pwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        btn_login=(ShimmerTextView)getViewAndClick(R.id.btn_login);
        txt_pwdlogin=(TextView)getViewAndClick(R.id.txt_pwdlogin);
        login_code=(TimerButton)getViewAndClick(R.id.login_code);
        if (HyUtil.isNoEmpty(type)){
            LogoutDialog dialog=new LogoutDialog(context);
            dialog.setType(type);
            dialog.show();
        }
        setOnClickListener(R.id.txt_forgetpwd);
        setOnClickListener(R.id.txt_register);
        img_check=(ImageView)getViewAndClick(R.id.img_check);
        img_check.setSelected(true);
        setOnClickListener(R.id.txt_web);
        initLoginView();
    }

    @Override
    public void onRightClick(){
        startAct(RegisterActivity.class);
    }

    @Override
    public void initData() {
        // A stored token means a session already exists, so the login form is skipped.
        if (HyUtil.isNoEmpty(ComUtil.getUserToken(context))){
            startAct(MainActivity.class,new Bundle());
        }
    }

    /**
     * 登录请求
     */
    @Override
    public void requestData() {
        String phone=edit_phone.getText().toString();
        if (!ViewCheckUtils.checkPhone(context,phone))
            return;
        String code=edit_pwd.getText().toString();
        // flag is true when the check for the current mode fails: the password rule in password
        // mode, the code rule in code mode.
        boolean flag=pwd?!ViewCheckUtils.checkUserPwd(context,code):!ViewCheckUtils.checkUserCode(context,code);
        if (flag)
            return;
        btn_login.StartToClick("正在登录，请稍后");
        AjaxParams params=new AjaxParams();
        params.put("mpno", phone);
        // The same field is sent as password or as code depending on the mode, each under its own
        // request code.
        if (pwd){
            params.put("password", code);
            getClient().post(R.string.LOGINPWD,params,UserBean.class);
        }
        else{
            params.put("code", code);
            getClient().post(R.string.LOGINCODE,params,UserBean.class);
        }
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        switch (result.getRequestCode()){
            case R.string.LOGINCODE:
            case R.string.LOGINPWD:
                btn_login.SuccessToClick("登录成功");
                // The session is stored and MainActivity opened only when the response carries a
                // UserBean.
                if (result.getObj()!=null){
                    UserBean bean=(UserBean)result.getObj();
                    ComUtil.login(getApp(), bean);
                    startAct(MainActivity.class,new Bundle());
                }
                break;
            case R.string.LOGIN_SENDCODE:
                loadingDialog.dismiss();
                MyToast.show(context,"发送成功");
                // The countdown begins only after a successful send.
                login_code.start(60);
                break;
        }
    }

    @Override
    public void onRequestError(ResultInfo result){
        super.onRequestError(result);
        switch (result.getRequestCode()){
            case R.string.LOGINCODE:
            case R.string.LOGINPWD:
                // The server message appears both on the button and as a toast.
                btn_login.FailedToClick(result.getMsg());
                MyToast.show(context,result.getMsg());
                break;
            case R.string.LOGIN_SENDCODE:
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
        Bundle bundle;
        switch (v.getId()){
            case R.id.btn_login:
                requestData();
                break;

            case R.id.login_code:
                sendMSrequest(null);
                break;

            case R.id.txt_forgetpwd:
                startAct(ForgetPwdActivity.class);
                break;

            case R.id.txt_pwdlogin:
                // Flipping the mode also clears the field, through initLoginView.
                pwd=!pwd;
                initLoginView();
                break;

            case R.id.txt_register:
                startAct(RegisterActivity.class);
                break;

            case R.id.img_check:
                img_check.setSelected(!img_check.isSelected());
                break;

            case R.id.txt_web:
                bundle=new Bundle();
                bundle.putString("C_FLAG_TITLE","用户协议");
                bundle.putString("C_FLAG","http://wap.lender.example/#u=member%2Fuserreg");
                startAct(X5WebActivity.class,bundle);
                break;
        }
    }

    public void initLoginView(){
        // Clearing on every switch keeps a typed password from carrying over into code mode and
        // back.
        edit_pwd.setText("");
        if (pwd){
            txt_pwdlogin.setText("验证码登录");
            edit_pwd.setHint("请输入密码");
            login_code.setVisibility(View.GONE);
            // Password mode masks the text and allows 16 characters; code mode takes digits only,
            // up to 6, and removes the masking so they stay visible.
            edit_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            edit_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            edit_pwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        }
        else{
            txt_pwdlogin.setText("密码登录");
            edit_pwd.setHint("请输入手机号获取验证码");
            login_code.setVisibility(View.VISIBLE);
            edit_pwd.setInputType(InputType.TYPE_CLASS_NUMBER);
            edit_pwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            edit_pwd.setTransformationMethod(null);
        }
    }

    private void sendMSrequest(String code){
        String phone=edit_phone.getText().toString();
        if (!ViewCheckUtils.checkPhone(context,phone))
            return;

        AjaxParams params=new AjaxParams();
        params.put("mpno", phone);
        // imgcode is added only for a non-empty code; the click handler passes null, so it is left
        // out.
        if (HyUtil.isNoEmpty(code))
            params.put("imgcode", code);
        loadingDialog=new LoadingDialog(context);
        loadingDialog.updateMsg("正在获取验证码...");
        loadingDialog.show();
        getClient().post(R.string.LOGIN_SENDCODE,params,String.class);
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    public void exit() {
        // The first press arms isExit and shows a hint; a second press before mHandler clears it
        // opens the home screen and calls getApp().exit().
        if (!isExit) {
            isExit = true; // 准备退出
            MyToast.show(context, "再按一次退出程序");
            mHandler.sendEmptyMessageDelayed(0, 2 * 1000); // 2秒后重置退出标志
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            getApp().exit();
        }
    }
}

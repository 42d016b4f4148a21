/*
 * Collects a new phone number, a verification code and a password, and posts them as the CHGMPNO
 * request. requestData checks, in order, that the phone is filled in, that it has mobile format,
 * and that the code and password are filled in. It shows a toast for the first check that fails
 * and sends nothing. The code button triggers both an image-code request and an SMS-code request
 * for the typed phone.
 */
package com.hl.xinerqian.Unuse.Old;

import android.view.View;
import android.widget.EditText;

import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.R;
import com.hl.xinerqian.Util.ViewCheckUtils;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyToast;
import com.hy.frame.view.TimerButton;
import com.hy.http.AjaxParams;

public class OldChangePhoneActivity extends BaseActivity {

    private EditText edit_phone, edit_code, edit_pwd;

    /**
     * Registered through getViewAndClick, so its clicks reach onViewClick under R.id.login_code.
     */
    private TimerButton login_code;

    @Override
    public int initLayoutId() {
        return R.layout.act_change_phone;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_changephone, 0);
        edit_phone = (EditText) getView(R.id.edit_phone);
        edit_code = (EditText) getView(R.id.edit_code);
        edit_pwd = (EditText) getView(R.id.edit_pwd);
        login_code = (TimerButton) getViewAndClick(R.id.login_code);
        setOnClickListener(R.id.txt_commit);
    }

    @Override
    public void initData() {

    }

    @Override
    public void requestData() {
        String phone = edit_phone.getText().toString();
        if (HyUtil.isEmpty(phone)) {
            MyToast.show(context, "请输入电话号码");
            return;
        }
        if (!HyUtil.isMobile(phone)) {
            MyToast.show(context, "请输入正确的电话号码");
            return;
        }
        String code = edit_code.getText().toString();
        if (HyUtil.isEmpty(code)) {
            MyToast.show(context, "请输入验证码");
            return;
        }
        String pwd = edit_pwd.getText().toString();
        if (HyUtil.isEmpty(pwd)) {
            MyToast.show(context, "请输入密码");
            return;
        }
        // The password is sent in the same request as the new phone and the code.
        AjaxParams params = new AjaxParams();
        params.put("mpno", phone);
        params.put("code", code);
        params.put("password", pwd);
        getClient().post(R.string.CHGMPNO, params, String.class);
    }

    @Override
    public void updateUI() {

    }

    /**
     * The code button requests an image code and an SMS code for the typed phone; the commit
     * button sends the change.
     */
    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.login_code:
                getImgCode();
                sendMSrequest();
                break;
            case R.id.txt_commit:
                requestData();
                break;
        }
    }

    /**
     * Issues a GET for the typed phone, with the number both in the query string of the explicit
     * URL and in the params. The response is read as a String.
     */
    private void getImgCode(){
        String phone = edit_phone.getText().toString();
        ViewCheckUtils.checkPhone(context, phone);
        AjaxParams params = new AjaxParams();
        params.put("mpno", phone);
         getClient().get(R.string.GETIMGCODE,"http://imgcode.example:1390/?mpno=" + phone, params, String.class, false);

    }

    /**
     * Posts the typed phone with an empty imgcode value to the FORGET_SENDCODE request.
     */
    private void sendMSrequest() {
        String phone = edit_phone.getText().toString();
        ViewCheckUtils.checkPhone(context, phone);
        AjaxParams params = new AjaxParams();
        params.put("mpno", phone);
        params.put("imgcode", "");
        getClient().post(R.string.FORGET_SENDCODE, params, String.class);
    }


}

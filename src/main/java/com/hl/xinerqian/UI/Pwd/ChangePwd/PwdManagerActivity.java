/*
 * Menu screen with two rows, which open the login-password change screen and the pay-password
 * change screen.
 */
package com.hl.xinerqian.UI.Pwd.ChangePwd;

import android.view.View;

import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.R;

/**
 * Password menu: opens the login-password and the pay-password change screens.
 */
public class PwdManagerActivity extends BaseActivity {

    @Override
    public int initLayoutId() {
        return R.layout.act_pwd_manager;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_pwdmanager, 0);
        // Only these two ids are registered, and they match the two cases in onViewClick.
        setOnClickListener(R.id.kv_loginpwd);
        setOnClickListener(R.id.kv_paypwd);
    }

    @Override
    public void initData() {

    }

    @Override
    public void requestData() {

    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.kv_loginpwd:
                startAct(ChangePwdActivity.class);
                break;
            case R.id.kv_paypwd:
                startAct(ChangePayPwdActivity.class);
                break;
            default:
                break;
        }
    }
}

/*
 * A settings menu that sends each tapped row to another screen, a web page, a dialog or logout.
 * All the behaviour is in onViewClick; the data, request and UI hooks are empty.
 */
package com.hl.xinerqian.UI;

import android.os.Bundle;
import android.view.View;

import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Dialog.DlgDialog;
import com.hl.xinerqian.Dialog.ErWeiCodeDialog;
import com.hl.xinerqian.R;
import com.hl.xinerqian.UI.Mine.AboutUsActivity;
import com.hl.xinerqian.UI.Pwd.ChangePwd.ChangePayPwdActivity;
import com.hl.xinerqian.UI.Pwd.ChangePwd.ChangePwdActivity;
import com.hl.xinerqian.UI.Pwd.LoginActivity;
import com.hl.xinerqian.UI.Web.X5WebActivity;
import com.hl.xinerqian.Unuse.Old.OldChangePhoneActivity;
import com.hl.xinerqian.Util.ComUtil;
import com.hl.xinerqian.Util.WebConstants;

public class SettingActivity extends BaseActivity {
    @Override
    public int initLayoutId() {
        return R.layout.act_setting;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_setting, 0);
        setOnClickListener(R.id.kv_paypwd);
        setOnClickListener(R.id.kv_loginpwd);
        setOnClickListener(R.id.kv_changephone);
        setOnClickListener(R.id.kv_problem);
        setOnClickListener(R.id.kv_aboutus);
        setOnClickListener(R.id.kv_feedback);
        setOnClickListener(R.id.txt_loginout);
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
        // A new bundle is made on each click, but only the common-problems row fills and passes
        // it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.kv_paypwd:
                startAct(ChangePayPwdActivity.class);
                break;
            case R.id.kv_loginpwd:
                startAct(ChangePwdActivity.class);
                break;
            case R.id.kv_changephone:
                startAct(OldChangePhoneActivity.class);
                break;
            case R.id.kv_problem:
                // The web screen gets a page title and a WebConstants key in the C_FLAG_TITLE and
                // C_FLAG extras.
                bundle.putString("C_FLAG_TITLE", "常见问题");
                bundle.putString("C_FLAG", WebConstants.NORMALPROBLEM);
                startAct(X5WebActivity.class,bundle);
                break;
            case R.id.kv_aboutus:
                startAct(AboutUsActivity.class);
                break;
            case R.id.kv_feedback:
                // Feedback does not open a screen; it only shows this dialog.
                ErWeiCodeDialog dialod = new ErWeiCodeDialog(context);
                dialod.show();
                break;
            case R.id.txt_loginout:
                // Logging out needs confirmation. When confirmed, ComUtil.loginOut receives the
                // application object and the login screen is started. This activity is not
                // finished here.
                DlgDialog dialogs = new DlgDialog(context,"退出登录","是否退出登录?",new DlgDialog.EnsureListener(){
                    @Override
                    public void ensure() {
                        ComUtil.loginOut(getApp());
                        startAct(LoginActivity.class);
                    }
                });
                dialogs.show();
                break;
            default:break;
        }
    }
}

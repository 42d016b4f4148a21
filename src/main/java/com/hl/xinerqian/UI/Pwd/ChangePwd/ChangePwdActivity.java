/*
 * Changes the login password: the user enters the old password, a new one and a confirmation, and
 * the activity posts the old and new values under the CHGPWD request code. Taps on txt_commit
 * reach requestData through onViewClick. The reply arrives in onRequestSuccess, which closes the
 * screen, or in onRequestError, which resets the commit text and shows the server message.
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
import com.hy.http.AjaxParams;

public class ChangePwdActivity extends BaseActivity {

    private EditText edit_oldpwd;
    private EditText edit_newpwd;
    private EditText edit_ensurepwd;

    private ShimmerTextView txt_commit;
    private TextView txt_phone;
    private UserBean bean;
    @Override
    public int initLayoutId() {
        return R.layout.act_change_pwd;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_changepwd,0);

        edit_ensurepwd = (EditText)getView(R.id.edit_ensurepwd);
        edit_oldpwd = (EditText)getView(R.id.edit_oldpwd);
        edit_newpwd = (EditText)getView(R.id.edit_newpwd);
        txt_phone = (TextView)getView(R.id.txt_phone);


        bean = ComUtil.getUser();
        if (bean != null){
            txt_phone.setText(HyUtil.isNoEmpty(bean.getMpno())?
                    bean.getMpno() : "--");
        }else{
            txt_phone.setText("--");
        }

        // txt_commit is bound last, after the phone label is filled, and its id is the only one
        // onViewClick handles.
        txt_commit=(ShimmerTextView)getViewAndClick(R.id.txt_commit);
    }

    @Override
    public void initData() {

    }

    @Override
    public void requestData() {
        String oldpwd = edit_oldpwd.getText().toString();
        if (!ViewCheckUtils.checkUserPwd(context,oldpwd)){
            return;
        }

        String newpwd = edit_newpwd.getText().toString();
        if (!ViewCheckUtils.checkUserPwd(context,newpwd)){
            return;
        }

        // All three fields must pass the same password check before the new and confirmation
        // values are compared. The confirmation itself is never sent; only oldpwd and newpwd go
        // into the request.
        String ensurepwd = edit_ensurepwd.getText().toString();
        if (!ViewCheckUtils.checkUserPwd(context,ensurepwd)){
            return;
        }

        if (!ViewCheckUtils.checkPwdsame(context,newpwd,ensurepwd)){
            return;
        }

        txt_commit.StartToClick("\u6b63\u5728\u4fee\u6539\u4e2d\uff0c\u8bf7\u7a0d\u540e");

        AjaxParams params = new AjaxParams();
        params.put("password",oldpwd);
        params.put("newpassword",newpwd);

        getClient().post(R.string.CHGPWD,params,String.class);
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        switch (result.getRequestCode()){
            case R.string.CHGPWD:
                // Success closes the screen at once; the user object read from ComUtil in initView
                // is not updated here.
                txt_commit.SuccessToClick("\u4fee\u6539\u6210\u529f");
                finish();
                break;
        }
    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        switch (result.getRequestCode()){
            case R.string.CHGPWD:
                // Failure uses the same SuccessToClick call as success but with a different text,
                // keeps the screen open for another try and adds the server message as a toast.
                txt_commit.SuccessToClick("\u4fee\u6539\u5931\u8d25");
                MyToast.show(context,result.getMsg());
                break;
        }
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()){
            case R.id.txt_commit:
                requestData();
                break;
        }
    }
}

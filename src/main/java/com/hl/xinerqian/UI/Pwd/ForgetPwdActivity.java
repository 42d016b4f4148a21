/*
 * Resets a password from a phone number, an SMS code and a new password. The code button validates
 * the phone, shows a loading dialog and posts FORGET_SENDCODE; submit validates all three fields
 * and posts FORGETPWD. The callbacks route by request code: a sent code dismisses the dialog and
 * starts the button countdown, a successful reset closes the screen, and any failure shows the
 * server message.
 */
package com.hl.xinerqian.UI.Pwd;

import android.view.View;
import android.widget.EditText;

import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Dialog.LoadingDialog;
import com.hl.xinerqian.R;
import com.hl.xinerqian.Util.ViewCheckUtils;
import com.hl.xinerqian.View.shimmer.ShimmerTextView;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyToast;
import com.hy.frame.view.TimerButton;
import com.hy.http.AjaxParams;

public class ForgetPwdActivity extends BaseActivity {

    private ShimmerTextView btn_commit;
    private EditText edit_code,edit_pwd,edit_phone;
    private TimerButton login_code;
    /**
     * Created anew for each code request and dismissed when that request returns; only code
     * requests use it.
     */
    private LoadingDialog loadingDialog;

    @Override
    public int initLayoutId(){
        return R.layout.act_forget_pwd;
    }

    @Override
    public void initView(){
        initHeaderBack(R.string.title_forgetpwd,0);
        edit_phone=(EditText)getView(R.id.edit_phone);
        edit_code=(EditText)getView(R.id.edit_code);
        edit_pwd=(EditText)getView(R.id.edit_pwd);
        login_code=(TimerButton)getViewAndClick(R.id.login_code);
        btn_commit=(ShimmerTextView)getViewAndClick(R.id.btn_commit);
    }

    @Override
    public void initData() {

    }

    @Override
    public void requestData() {
        // Fields are checked in the order phone, code, password, and the method returns at the
        // first failing check, so nothing is sent.
        String phone=edit_phone.getText().toString();
        if (!ViewCheckUtils.checkPhone(context,phone))
            return;
        String code=edit_code.getText().toString();
        if (!ViewCheckUtils.checkUserCode(context,code))
            return;
        String pwd=edit_pwd.getText().toString();
        if (!ViewCheckUtils.checkUserPwd(context,pwd))
            return;
        // Puts the button into its busy state, which SuccessToClick or FailedToClick in the
        // callbacks ends.
        btn_commit.StartToClick("正在提交，请稍后");
        AjaxParams params=new AjaxParams();
        params.put("mpno", phone);
        params.put("code", code);
        params.put("password", pwd);
        getClient().post(R.string.FORGETPWD,params,String.class);
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        switch (result.getRequestCode()){
            case R.string.FORGETPWD:
                btn_commit.SuccessToClick("密码修改成功");
                MyToast.show(context,"密码修改成功");
                finish();
                break;
            case R.string.FORGET_SENDCODE:
                loadingDialog.dismiss();
                // The countdown starts only after the server accepts the send, so a failed send
                // does not start it.
                login_code.start(60);
                break;
        }
    }

    @Override
    public void onRequestError(ResultInfo result){
        super.onRequestError(result);
        MyToast.show(context,result.getMsg());
        // Only FORGETPWD failures reset the submit button; any other failure here comes from the
        // code request, whose dialog is dismissed.
        if(result.getRequestCode()== R.string.FORGETPWD)
            btn_commit.FailedToClick("提交失败");
        else
            loadingDialog.dismiss();
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onViewClick(View v){
        switch (v.getId()){
            case R.id.login_code:
                sendMSrequest(null);
                break;
            case R.id.btn_commit:
                requestData();
                break;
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
        getClient().post(R.string.FORGET_SENDCODE,params,String.class);
    }

}

/*
 * Collects real-name details (name, ID card, bank card, phone, SMS code and a pay password entered
 * twice) and posts them as REALNAME. Checks run in a fixed order, and the first failure stops the
 * submit. The code button posts REALNAMESMSCODE on its own and starts the TimerButton when the
 * server accepts it. A successful REALNAME closes this screen and opens CFCAActivity; a failure
 * keeps the input and shows the server message.
 */
package com.hl.xinerqian.UI.Auth;

import android.view.View;
import android.widget.EditText;

import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.R;
import com.hl.xinerqian.Util.LoadingDialogUtil;
import com.hl.xinerqian.Util.ViewCheckUtils;
import com.hl.xinerqian.View.shimmer.ShimmerTextView;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyToast;
import com.hy.frame.view.TimerButton;
import com.hy.http.AjaxParams;

public class ShimingActivity extends BaseActivity{
    private EditText edit_name;
    private EditText edit_idcard;
    private EditText edit_bankcard;
    private EditText edit_phone;
    private EditText edit_code;
    private EditText edit_pwd;
    private EditText edit_ensurepwd;
    private ShimmerTextView textView;
    private TimerButton timerButton;

    @Override
    public int initLayoutId() {
        return R.layout.act_shiming;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_ensurename,0);

        edit_name = (EditText) getView(R.id.edit_name);
        edit_idcard = (EditText) getView(R.id.edit_idcard);
        edit_bankcard = (EditText) getView(R.id.edit_bankcard);
        edit_phone = (EditText) getView(R.id.edit_phone);
        edit_code = (EditText) getView(R.id.edit_code);
        edit_pwd = (EditText) getView(R.id.edit_pwd);
        edit_ensurepwd = (EditText) getView(R.id.edit_ensurepwd);

        timerButton = (TimerButton) getViewAndClick(R.id.btn_code);
        textView = (ShimmerTextView) getViewAndClick(R.id.txt_commit);
        setOnClickListener(R.id.btn_cancle);
    }

    @Override
    public void initData() {

    }

    /**
     * Called from the commit click. The name must pass checkEditEmpty, be Chinese and have at
     * least two characters, so a one-character name stops here with a toast.
     */
    @Override
    public void requestData() {
        String name = edit_name.getText().toString();
        if(ViewCheckUtils.checkEditEmpty(context,edit_name)){
            if(!HyUtil.isChinese(name)){
                MyToast.show(context,"姓名只能为中文");
                return;
            }else if(name.length()<2){
                MyToast.show(context,"姓名至少为两个字");
                return;
            }
        }else{
            return;
        }

        String idcard = edit_idcard.getText().toString();
        if(ViewCheckUtils.checkIdCard(context,idcard)){
            //判断身份证
        }else{
            return;
        }

        String bankcard = edit_bankcard.getText().toString();
        if(ViewCheckUtils.checkBankcard(context,bankcard)){
            //判断银行卡
        }else{
            return;
        }

        String tel = edit_phone.getText().toString();
        if(ViewCheckUtils.checkPhone(context,tel)){
            //判断手机号
        }else{
            return;
        }

        String code = edit_code.getText().toString();
        if(ViewCheckUtils.checkUserCode(context,code)){
            //判断验证码
        }else{
            return;
        }

        String pwd = edit_pwd.getText().toString();
        if(ViewCheckUtils.checkPayPwd(context,pwd)){
            //判断支付密码
        }else{
            return;
        }

        String ensurepwd = edit_ensurepwd.getText().toString();
        // A mismatch clears both password fields, so the user has to type both again rather than
        // only the confirmation.
        if(ViewCheckUtils.checkPayPwdsame(context,pwd,ensurepwd)){
            //判断两次支付密码
        }else{
            edit_pwd.setText("");
            edit_ensurepwd.setText("");
            return;
        }

        //全部过关
        AjaxParams params = new AjaxParams();
        params.put("paypwd",pwd);
        params.put("idno",idcard);
        params.put("name",name);
        params.put("bankid",bankcard);
        params.put("mpno",tel);
        params.put("code",code);
        // The button stays in the uploading state until REALNAME succeeds or fails.
        textView.StartToClick("正在上传");
        getClient().post(R.string.REALNAME,params,String.class);
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()){
            case R.id.btn_code:
                CodeRequest();
                break;
            case R.id.txt_commit:
                requestData();
                break;
            case R.id.btn_cancle:
                finish();
                break;
        }
    }
    /**
     * Set only when a code request is actually sent; both REALNAMESMSCODE handlers dismiss it.
     */
    private LoadingDialogUtil loadingDialogUtil;
    private void CodeRequest() {
        String phone = edit_phone.getText().toString();
        // The phone is checked before the request, so an invalid number sends nothing and creates
        // no loading dialog.
        if(ViewCheckUtils.checkPhone(context,phone)){
            AjaxParams params = new AjaxParams();
            params.put("mpno",phone);
            loadingDialogUtil = LoadingDialogUtil.get(context,null);
            getClient().post(R.string.REALNAMESMSCODE,params,String.class);
        }
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        switch (result.getRequestCode()){
            case R.string.REALNAME:
                textView.SuccessToClick("认证成功");
                MyToast.show(context,"认证成功");
                // Finishes this screen before starting CFCAActivity, so going back from that
                // screen does not return to this form.
                finish();
                startAct(CFCAActivity.class);
                break;
            case R.string.REALNAMESMSCODE:
                loadingDialogUtil.dismiss();
                MyToast.show(context,"短信发送成功");
                // The TimerButton is started with 60 only after the server confirms the SMS was
                // sent; a failed send leaves the button as it was.
                timerButton.start(60);
                break;
        }
    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        switch (result.getRequestCode()){
            case R.string.REALNAME:
                // On failure the entered fields are kept and the server message is shown, so the
                // user can correct the input and submit again.
                textView.FailedToClick("认证失败");
                MyToast.show(context,result.getMsg());
                break;
            case R.string.REALNAMESMSCODE:
                loadingDialogUtil.dismiss();
                MyToast.show(context,result.getMsg());
                break;
        }
    }
}

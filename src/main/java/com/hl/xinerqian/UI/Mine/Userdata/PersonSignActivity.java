/*
 * Lets the user edit a personal signature. The current text arrives in the launching bundle under
 * "C_FLAG" and pre-fills the input. Tapping the commit view posts the edited text as "profile" to
 * CHGPROFILE. The commit view shows progress text while the request runs. On success it is reset
 * and the screen returns RESULT_OK and closes; on error it shows a failure label and the server
 * message.
 */
package com.hl.xinerqian.UI.Mine.Userdata;

import android.view.View;
import android.widget.EditText;

import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.R;
import com.hl.xinerqian.View.shimmer.ShimmerTextView;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyToast;
import com.hy.http.AjaxParams;

/**
 *
 * 个人签名修改
 */

public class PersonSignActivity extends BaseActivity {
    private String sign = "";
    private EditText edit_sign;
    private ShimmerTextView txt_commit;

    @Override
    public int initLayoutId() {
        return R.layout.act_person_sign;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_changesign, 0);
        // The field keeps its empty default when there is no bundle or no "C_FLAG" value, and that
        // leads to the hint below.
        if (getBundle() != null && getBundle().getString("C_FLAG") != null) {
            sign = getBundle().getString("C_FLAG");
        }
        edit_sign = (EditText) getView(R.id.edit_sign);
        txt_commit = (ShimmerTextView) getViewAndClick(R.id.txt_commit);

        if (HyUtil.isNoEmpty(sign)) {
            edit_sign.setText(sign);
        }else{
            edit_sign.setHint("请输入签名");
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void requestData() {
        // Reads the text at tap time into a local that hides the field of the same name; the field
        // only holds the initial value.
        String sign = edit_sign.getText().toString();
        if (HyUtil.isEmpty(sign)) {
            MyToast.show(context,"请输入您的签名");
        }
        else{
            AjaxParams params = new AjaxParams();
            params.put("profile",sign);
            txt_commit.StartToClick("正在提交，请稍后...");
            getClient().post(R.string.CHGPROFILE, params, String.class);
        }
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        switch (result.getRequestCode()) {
            case R.string.CHGPROFILE:
                txt_commit.Cancle();
                MyToast.show(context, "签名修改成功");
                // RESULT_OK lets the launching screen know that the signature changed.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        switch (result.getRequestCode()) {
            case R.string.CHGPROFILE: // 提交
                txt_commit.FailedToClick("提交失败");
                MyToast.show(context, result.getMsg());
                break;
        }
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.txt_commit:
                requestData();
                break;
        }
    }
}

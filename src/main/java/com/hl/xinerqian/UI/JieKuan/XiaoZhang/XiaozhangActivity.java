/*
 * Lets the user ask to write off a loan. It shows the amount and a name from the Bundle and lets
 * the user pick a reason from a fixed list. It needs the agreement box checked before it opens the
 * payment-password dialog. The password callback posts the id, password, reason text and a
 * full/instalment flag as WRITEOFF. The reason is kept only as kv_reason's value text. Success
 * shows a success state and closes with result -1; an error marks the button failed and shows the
 * server message.
 */
package com.hl.xinerqian.UI.JieKuan.XiaoZhang;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Dialog.SelectDialog;
import com.hl.xinerqian.R;
import com.hl.xinerqian.UI.Web.X5WebActivity;
import com.hl.xinerqian.Util.PwdUtil.InputPwdView;
import com.hl.xinerqian.Util.PwdUtil.MyInputPwdUtil;
import com.hl.xinerqian.View.shimmer.ShimmerTextView;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyToast;
import com.hy.frame.view.KeyValueView;
import com.hy.http.AjaxParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 销账申请
 */

public class XiaozhangActivity extends BaseActivity {

    private String id;
    private KeyValueView kv_price, kv_reason;
    private ImageView img_head, img_check;
    private TextView txt_name;
    /**
     * price and name come from C_FLAG2 and C_FLAG3 and are only displayed; type from C_FLAG sets
     * the "all" flag.
     */
    private String price, name, type;
    private SelectDialog dialog;
    //销账原因
    private List<String> datas = new ArrayList<>();
    private ShimmerTextView txt_commit;


    @Override
    public int initLayoutId() {
        return R.layout.act_xiaozhang;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_xiaozhang, 0);
        // Needs C_FLAG2, C_FLAG3, C_FLAG_ID and C_FLAG_URL; if any is missing, finish() is called.
        if (getBundle() == null || getBundle().getString("C_FLAG2") == null || getBundle().getString("C_FLAG3") == null || getBundle().getString("C_FLAG_ID") == null || getBundle().getString("C_FLAG_URL") == null)
            finish();
        id = getBundle().getString("C_FLAG_ID");
        price = getBundle().getString("C_FLAG2");
        name = getBundle().getString("C_FLAG3");
        type = getBundle().getString("C_FLAG");

        img_head = getView(R.id.img_head);
        txt_name = getView(R.id.txt_name);

        kv_price = getView(R.id.kv_price);
        kv_reason = getViewAndClick(R.id.kv_reason);

        img_check = getView(R.id.img_check);
        // The agreement box starts checked; lly_check toggles it, and requestData blocks
        // submission while it is cleared.
        img_check.setSelected(true);

        setOnClickListener(R.id.txt_web);
        txt_commit = getViewAndClick(R.id.txt_commit);

        // An empty or missing price shows as "￥0", so the label always has a number after the yuan
        // sign.
        kv_price.getTxtValue().setText(String.format("￥%s", HyUtil.isNoEmpty(price) ? price : "0"));
        // "--" stands in for an empty name.
        txt_name.setText(HyUtil.isNoEmpty(name) ? name : "--");
        dialog = new SelectDialog(context);
        // The reasons must be filled before datas.get(0) preselects the first one, so a reason is
        // always sent even if the dialog is never opened.
        updateData();
        kv_reason.getTxtValue().setText(datas.get(0));

        setOnClickListener(R.id.lly_check);

        initInputtype();
    }

    /**
     * 初始化密码盘
     */
    private MyInputPwdUtil myInputPwdUtil;

    private void initInputtype() {
        myInputPwdUtil = new MyInputPwdUtil(this);
        myInputPwdUtil.getMyInputDialogBuilder().setAnimStyle(R.style.dialog_anim);
        myInputPwdUtil.setListener(new InputPwdView.InputPwdListener() {
            @Override
            public void hide() {
                myInputPwdUtil.hide();
            }

            @Override
            public void forgetPwd() {

            }

            @Override
            public void finishPwd(String pwd) {
                myInputPwdUtil.hide();
                AjaxParams params = new AjaxParams();
                params.put("paypwd", pwd);
                params.put("id", id);
                params.put("ctt", kv_reason.getTxtValue().getText().toString());
                // "fenqi" maps to 0; any other type maps to 1.
                params.put("all", type.equals("fenqi") ? 0 : 1);
                // The reply comes back with request code R.string.WRITEOFF, which both handlers
                // below match.
                getClient().post(R.string.WRITEOFF, params, String.class);
            }
        });
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        switch (result.getRequestCode()) {
            case R.string.WRITEOFF:
                // Shows the success state before the screen closes with RESULT_OK (-1).
                txt_commit.SuccessToClick("销账成功");
                MyToast.show(context, "销账成功");
                setResult(-1);
                finish();
                break;
        }
    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        switch (result.getRequestCode()) {
            case R.string.WRITEOFF:
                // Leaves the screen open with a failed label so the user can submit again.
                txt_commit.FailedToClick("销账失败");
                MyToast.show(context, result.getMsg());
                break;

        }
    }

    private void updateData() {
        datas.add("已通过其他方式收款");
        datas.add("自愿放弃债权");
        datas.add("其他原因");
    }

    @Override
    public void initData() {

    }

    @Override
    public void requestData() {
        if (!img_check.isSelected()) {
            MyToast.show(context, "请先阅读并同意信而签借款协议");
        } else {
            // The progress state starts before the password dialog opens; the WRITEOFF reply
            // handlers end it.
            txt_commit.StartToClick("正在销账中，请稍后");
            myInputPwdUtil.show();
        }
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onViewClick(View v) {
        // The Bundle is used only by the txt_web case.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.txt_commit:
                requestData();
                break;
            case R.id.lly_check:
                img_check.setSelected(!img_check.isSelected());
                break;
            case R.id.txt_web:
                // Opens the write-off agreement page in the in-app web view, with the URL passed
                // under C_FLAG.
                bundle.putString("C_FLAG", "https://wap.lender.example/#u=member%2Fpayoff");
                startAct(X5WebActivity.class, bundle);
                break;
            case R.id.kv_reason:
                dialog.setDatas(datas);
                dialog.setTitle("请选择销账原因");
                // The listener is replaced on every open; Ensure stores the picked reason as
                // kv_reason's text, which finishPwd sends as "ctt".
                dialog.setListener(new SelectDialog.EnsureListener() {
                    @Override
                    public void Ensure(int position) {
                        kv_reason.getTxtValue().setText(datas.get(position));
                    }
                });
                dialog.show();
                break;
        }
    }

}

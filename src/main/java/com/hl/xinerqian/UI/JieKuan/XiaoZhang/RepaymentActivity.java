/*
 * Lets the user report a repayment made outside the app so it can be confirmed. It shows the
 * amount from the Bundle and lets the user pick a payment method from a fixed list in a
 * SelectDialog. Submitting opens a payment-password dialog, whose callback posts the id, password,
 * method text and a full/instalment flag as WRITEOFF_REQ. The chosen method exists only as
 * kv_way's value text, which requestData and the password listener both read. Success closes the
 * screen with result -1; an error marks the button for retry and shows the server message.
 */
package com.hl.xinerqian.UI.JieKuan.XiaoZhang;

import android.view.View;

import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Dialog.SelectDialog;
import com.hl.xinerqian.R;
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
 * 其他方式还款页面
 */

public class RepaymentActivity extends BaseActivity {


    private ShimmerTextView txt_commit;
    private KeyValueView kv_price;
    private KeyValueView kv_way;
    private SelectDialog dialog;
    //还款方式,支付方式
    private List<String> datas = new ArrayList<>();
    private MyInputPwdUtil myInputPwdUtil;
    //还款类型
    private String type;
    //id 金额
    private String id, money;

    @Override
    public int initLayoutId() {
        return R.layout.act_huankuan;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_jietiaodetail, 0);
        // Only C_FLAG_ID and C_FLAG2 are checked here; C_FLAG is read without a check.
        if (getBundle() == null || getBundle().getString("C_FLAG_ID") == null || getBundle().getString("C_FLAG2") == null)
            finish();
        id = getBundle().getString("C_FLAG_ID");
        type = getBundle().getString("C_FLAG");

        money = getBundle().getString("C_FLAG2");
        kv_price = getView(R.id.kv_price);

        kv_way = getViewAndClick(R.id.kv_way);

        kv_price.getTxtValue().setText(money);

        txt_commit = getViewAndClick(R.id.txt_commit);
        // datas must be filled before datas.get(0) below, which preselects the first method so
        // kv_way starts non-empty.
        initPaywaydata();
        kv_way.getTxtValue().setText(datas.get(0));
        dialog = new SelectDialog(context);

        initInputtype();
    }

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
                // The progress state starts only after a password has been entered.
                txt_commit.StartToClick("正在操作中，请稍后...");
                AjaxParams params = new AjaxParams();
                params.put("id", id);
                params.put("paypwd", pwd);
                // The method's label text itself is sent as "ctt".
                params.put("ctt", kv_way.getTxtValue().getText().toString());
                // For example, type "fenqi" gives 0 and "all" or any other value gives 1.
                params.put("all", type.equals("fenqi") ? 0 : 1);
                getClient().post(R.string.WRITEOFF_REQ, params, String.class);
            }
        });
    }

    private void initPaywaydata() {
        datas.add("支付宝");
        datas.add("微信");
        datas.add("银行卡");
        datas.add("现金");
        datas.add("其他");
    }

    @Override
    public void initData() {

    }

    @Override
    public void requestData() {
        String way = kv_way.getTxtValue().getText().toString();
        // Because initView preselects a method, this guard fires only if the value text has become
        // empty.
        if (HyUtil.isEmpty(way)) {
            MyToast.show(context, "请选择支付方式");
        } else {
            myInputPwdUtil.show();
        }
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        switch (result.getRequestCode()) {
            case R.string.WRITEOFF_REQ:
                txt_commit.Cancle();
                MyToast.show(context, "还款成功申请提交成功，待确认");
                setResult(-1);
                finish();
                break;
        }
    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        switch (result.getRequestCode()) {
            case R.string.WRITEOFF_REQ:
                txt_commit.FailedToClick("请重试");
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
            case R.id.kv_way:
                // The listener is replaced on every open; Ensure writes the picked label into
                // kv_way, and finishPwd later sends that text.
                dialog.setDatas(datas);
                dialog.setTitle("请选择支付方式");
                dialog.setListener(new SelectDialog.EnsureListener() {
                    @Override
                    public void Ensure(int position) {
                        kv_way.getTxtValue().setText(datas.get(position));
                    }
                });
                dialog.show();
                break;
        }
    }
}

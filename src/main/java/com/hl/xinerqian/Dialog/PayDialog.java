/*
 * Bottom payment confirmation that shows an amount and offers cancel or confirm. Both buttons call
 * the ClickListener and then close. The amount string from setMoney is converted in initView, so
 * it must be set before that runs.
 */
package com.hl.xinerqian.Dialog;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.hl.xinerqian.R;
import com.hy.frame.common.BaseDialog;
import com.hy.frame.util.HyUtil;

/**
 * 支付确认dialog
 */
public class PayDialog extends BaseDialog{
    /**
     * Required, because both buttons call it without a null check.
     */
    private ClickListener lisenter;
    /**
     * The amount as a numeric string; a non-numeric value makes parseDouble throw.
     */
    private String money;

    public void setLisenter(ClickListener lisenter){this.lisenter=lisenter;}
    public void setMoney(String money) {this.money = money;}

    public interface ClickListener {
        void cancle();
        void ensure();
    }

    public PayDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dlg_pay;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void initWindow() {
        windowDeploy(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT,Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
    private TextView txt_money;
    @Override
    protected void initView() {
        // For example, money "12345" gives 12345/100 = 123.45, shown as ￥123.45. "100" gives ￥1.0,
        // because the double is printed as is. A value that isNoEmpty rejects shows ￥0.
        txt_money= (TextView) getView(R.id.txt_money);
        // 金额以分为单位，显示为元
        txt_money.setText(HyUtil.isNoEmpty(money)?"￥"+Double.parseDouble(money)/100:"￥0");
        setOnClickListener(R.id.txt_cancle);
        setOnClickListener(R.id.txt_ensure);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.txt_cancle:
                // Cancel also notifies the listener here, unlike most of the other sheets.
                lisenter.cancle();
                dismiss();
                break;
            case R.id.txt_ensure:
                lisenter.ensure();
                dismiss();
                break;
        }
    }
}

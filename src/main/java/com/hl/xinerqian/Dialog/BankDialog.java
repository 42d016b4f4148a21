/*
 * Bottom action sheet with delete, set-default and cancel buttons. Delete and default call Del or
 * Def on the listener from setListener and then dismiss; cancel only dismisses. Both callback
 * paths check the listener for null, so the dialog still closes when none is set. A touch outside
 * or the back key also closes it.
 */
package com.hl.xinerqian.Dialog;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.View;

import com.hl.xinerqian.R;
import com.hy.frame.common.BaseDialog;

public class BankDialog extends BaseDialog {
    private EnsureListener listener;

    public void setListener(EnsureListener listener) {
        this.listener = listener;
    }

    public BankDialog(Context context) {
        super(context);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dlg_bank;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void initWindow() {
        // Full width, height fitted to the content, anchored to the bottom edge.
        windowDeploy(-1, -2, Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.btn_del);
        setOnClickListener(R.id.btn_def);
        setOnClickListener(R.id.btn_cancle);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancle:
                dismiss();
                break;
            case R.id.btn_del:
                // Thanks to this check, the dialog works without setListener; the tap then only
                // dismisses it.
                if (listener != null) {
                    listener.Del();
                }
                dismiss();
                break;
            case R.id.btn_def:
                if (listener != null) {
                    listener.Def();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface EnsureListener {
        void Del();
        void Def();
    }
}

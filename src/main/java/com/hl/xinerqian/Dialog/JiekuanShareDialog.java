/*
 * Bottom confirm sheet with a single action: confirm calls the listener's ensure and closes, and
 * cancel only closes. setListener is required before confirm is tapped, since ensure is called
 * without a null check.
 */
package com.hl.xinerqian.Dialog;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.hl.xinerqian.R;
import com.hy.frame.common.BaseDialog;

/**
 * 借款分享弹框
 */
public class JiekuanShareDialog extends BaseDialog{

    private EnsureListener listener;

    public void setListener(EnsureListener listener){this.listener=listener;}

    public interface EnsureListener {
        void ensure();
    }
    public JiekuanShareDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dlg_jiekuanshare;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void initWindow() {
        // Full width and bottom-anchored, like the other choice sheets, and dismissible by an
        // outside tap.
        windowDeploy(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT,Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.txt_ensure);
        setOnClickListener(R.id.txt_cancle);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.txt_cancle:
                dismiss();
                break;
            case R.id.txt_ensure:
                // The callback runs before dismiss, so the listener can still act while this
                // dialog is showing.
                listener.ensure();
                dismiss();
                break;
        }
    }
}

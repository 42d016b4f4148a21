/*
 * Bottom sheet with two borrowing choices and a cancel option. Each choice tap reports to the
 * EnsureListener and then dismisses, while cancel only dismisses. Register the listener with
 * setListener before showing the dialog, because the click handler calls it without a null check.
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
 * 借款好友选择弹框
 */
public class FriendJiekuanDialog extends BaseDialog{

    /**
     * Receives the two choice taps and stays null until setListener is called.
     */
    private EnsureListener listener;

    public void setListener(EnsureListener listener){this.listener=listener;}

    public interface EnsureListener {
        void borrowin();
        void borrowout();
    }
    public FriendJiekuanDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dlg_friendjiekuan;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void initWindow() {
        // Full width, content height and anchored to the bottom edge. Tapping outside or pressing
        // back closes it.
        windowDeploy(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT,Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initView() {
        // The three ids registered here are the same three that onViewClick switches on.
        setOnClickListener(R.id.txt_borrowin);
        setOnClickListener(R.id.txt_borrowout);
        setOnClickListener(R.id.txt_cancle);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.txt_borrowin:
                // The listener fires before dismiss, so the caller reacts while the dialog is
                // still showing.
                listener.borrowin();
                dismiss();
                break;
            case R.id.txt_cancle:
                dismiss();
                break;
            case R.id.txt_borrowout:
                listener.borrowout();
                dismiss();
                break;
        }
    }
}

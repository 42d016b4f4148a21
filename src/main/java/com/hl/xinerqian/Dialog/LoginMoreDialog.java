/*
 * Bottom sheet of extra login actions: forgotten password, register and cancel. The first two call
 * the EnsureListener, which must be set. Cancel calls the CancleListener only if one was set, then
 * closes. Every handled tap ends with dismiss.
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
 * 登录页中更多选项Dialog
 */
public class LoginMoreDialog extends BaseDialog{

    /**
     * Required for the register and forgot-password taps, because no null check guards those
     * calls.
     */
    private EnsureListener listener;

    public void setListener(EnsureListener listener){this.listener=listener;}

    /**
     * Optional; when it is null, cancel just closes the dialog.
     */
    private CancleListener cancleListener;

    public void setCancleListener(CancleListener cancleListener) {
        this.cancleListener = cancleListener;
    }

    public interface EnsureListener {
        void forgetpwd();
        void reg();
    }
    public interface CancleListener {
        void cancle();
    }
    public LoginMoreDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dlg_more;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void initWindow() {
        windowDeploy(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT,Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initView() {
        // The id spelling txt_frogetpwd must match both the layout and the case below.
        setOnClickListener(R.id.txt_frogetpwd);
        setOnClickListener(R.id.txt_reg);
        setOnClickListener(R.id.txt_cancle);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.txt_reg:
                listener.reg();
                dismiss();
                break;
            case R.id.txt_cancle:
                // This listener is the only optional one. Closing by an outside tap or the back
                // key does not click this view, so cancle is reported only for the button.
                if(cancleListener!=null){
                    cancleListener.cancle();
                }
                dismiss();
                break;
            case R.id.txt_frogetpwd:
                listener.forgetpwd();
                dismiss();
                break;
        }
    }
}

/*
 * Shows a confirm/cancel dialog with a caller-supplied message, written into txt_msg in initView.
 * A tap on either button calls the matching listener and then dismisses the dialog. The ensure
 * listener is fixed at construction, while the cancel listener is optional, set later and checked
 * for null.
 */
package com.hl.xinerqian.Dialog;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.TextView;

import com.hl.xinerqian.R;
import com.hy.frame.common.BaseDialog;

/**
 * Description:  警告选择窗
 */
public class WarnDialog extends BaseDialog{


    private String msg;
    private EnsureListener listener;
    private TextView txtmsg;

    public void setCancleListener(CancleListener cancleListener) {
        this.cancleListener = cancleListener;
    }

    /**
     * When null, the cancel button only dismisses.
     */
    private CancleListener cancleListener;


    public WarnDialog(Context context, String msg, EnsureListener listener) {
        super(context);
        this.msg=msg;
        this.listener=listener;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dlg_warn;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void initWindow() {
        windowDeploy(-1, -2,0);
        // Back press and taps outside close the dialog without calling cancleListener, which runs
        // only for the cancel button.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initView() {
        txtmsg=getView(R.id.txt_msg);
        txtmsg.setText(msg);
        setOnClickListener(R.id.txt_ensure);
        setOnClickListener(R.id.txt_cancle);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cancle:
                if(cancleListener!=null){
                    cancleListener.cancle();
                }
                dismiss();
                break;
            case R.id.txt_ensure:
                // Called without a null check, unlike the cancel listener, and before dismiss.
                listener.ensure();
                dismiss();
                break;
        }
    }


    public interface EnsureListener{
        void ensure();
    }
    public interface CancleListener{
        void cancle();
    }

}

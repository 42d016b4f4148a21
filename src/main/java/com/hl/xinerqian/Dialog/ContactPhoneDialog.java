/*
 * Bottom sheet with three buttons: txt_clean calls clean, txt_ensure calls ensure on the
 * ClickListener, and cancel only closes. Every button branch ends by dismissing. A touch outside
 * or the back key also closes the dialog without any callback.
 */
package com.hl.xinerqian.Dialog;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.View;

import com.hl.xinerqian.R;
import com.hy.frame.common.BaseDialog;

public class ContactPhoneDialog extends BaseDialog {
    private ClickListener listener;

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public ContactPhoneDialog(Context context) {
        super(context);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dlg_contacchangephone;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void initWindow() {
        // Full width, height fitted to the content, anchored to the bottom edge.
        windowDeploy(-1,-2, Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.txt_clean);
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
                dismiss();
                break;
            case R.id.txt_ensure:
                // The listener from setListener is called without a null check, so it must be set
                // before the dialog is shown.
                listener.ensure();
                dismiss();
                break;
            case R.id.txt_clean:
                listener.clean();
                dismiss();
                break;
            default:
                break;
        }
    }
    public interface ClickListener {
         void clean();
        void ensure();
    }
}

/*
 * Bottom sheet with view-report, reset-report and cancel buttons. View and reset call checkreport
 * or resetreport on the listener and then dismiss; cancel only dismisses. The listener field is
 * public and is also set through setListener. The two callback buttons use it without a null
 * check.
 */
package com.hl.xinerqian.Dialog;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.View;

import com.hl.xinerqian.R;
import com.hy.frame.common.BaseDialog;

public class CheckReportDialog extends BaseDialog {
    public EnsureListener listener;

    public void setListener(EnsureListener listener) {
        this.listener = listener;
    }

    public CheckReportDialog(Context context) {
        super(context);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dlg_checkreport;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void initWindow() {
        // Full width, height fitted to the content, anchored to the bottom edge; a touch outside
        // or the back key also closes it.
        windowDeploy(-1, -2, Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.txt_checkreport);
        setOnClickListener(R.id.txt_reset);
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
            case R.id.txt_checkreport:
                // The callback runs before dismiss, so the listener acts while the dialog is still
                // showing.
                listener.checkreport();
                dismiss();
                break;
            case R.id.txt_reset:
                listener.resetreport();
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface EnsureListener {
        void checkreport();

        void resetreport();
    }
}

/*
 * Centered dialog built from the dlg_ewcode layout; it takes no data and reports nothing back to
 * callers. Its single button, a touch outside, or the back key simply close it.
 */
package com.hl.xinerqian.Dialog;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.View;

import com.hl.xinerqian.R;
import com.hy.frame.common.BaseDialog;

public class ErWeiCodeDialog extends BaseDialog {
    public ErWeiCodeDialog(Context context) {
        super(context);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dlg_ewcode;

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void initWindow() {
        // Full width, height fitted to the content, centered on screen.
        windowDeploy(-1, -2, Gravity.CENTER);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.txt_ensure);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.txt_ensure:
                dismiss();
                break;
            default:
                break;
        }
    }
}

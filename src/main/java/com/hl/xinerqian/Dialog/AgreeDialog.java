/*
 * Bottom sheet offering agree, refuse and cancel. Agree and refuse each call the matching
 * EnsureListener method and then close. Cancel, a touch outside, or the back key only close,
 * without calling the listener. The listener comes from setListener and is used without a null
 * check on both callback buttons.
 */
package com.hl.xinerqian.Dialog;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.View;

import com.hl.xinerqian.R;
import com.hy.frame.common.BaseDialog;

public class AgreeDialog extends BaseDialog {
    private EnsureListener listener;

    public void setListener(EnsureListener listener) {
        this.listener = listener;
    }

    public AgreeDialog(Context context) {
        super(context);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dlg_agree;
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
        setOnClickListener(R.id.txt_ensure);
        setOnClickListener(R.id.txt_refuse);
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
            case R.id.txt_refuse:
                //拒绝
                listener.refuse();
                dismiss();
                break;
            case R.id.txt_ensure:
               // ensure is called before dismiss, matching the refuse branch.
               listener.ensure();
                dismiss();
                break;
            default:
                break;
        }
    }
    public interface EnsureListener {
         void refuse();
        void ensure();
    }
}

/*
 * Bottom sheet offering camera, photo library or cancel. Any tap that reaches onViewClick first
 * dismisses the dialog, then reports the choice to the ConfirmDlgListener with this dialog as the
 * argument. With no listener, the taps only close it. The listener is supplied through init rather
 * than through a setter.
 */
package com.hl.xinerqian.Dialog;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.hl.xinerqian.R;
import com.hy.frame.common.BaseDialog;

/**
 * 相机的弹出窗口
 */
public class PictrueDialog extends BaseDialog {

    /**
     * Optional, because each callback is guarded by a null check.
     */
    private ConfirmDlgListener listener;

    public PictrueDialog(Context context) {
        super(context);
    }

    /**
     * Sets the only listener; calling it again replaces the previous one.
     */
    public void init(ConfirmDlgListener confirmDlgListener) {
        listener = confirmDlgListener;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dlg_pictrue;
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
        setOnClickListener(R.id.pictrue_btnCamera);
        setOnClickListener(R.id.pictrue_btnPhoto);
        setOnClickListener(R.id.pictrue_btnCancel);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onViewClick(View v) {
        // Dismiss comes before the switch, so it runs for every clicked id, and the listener
        // receives a dialog that is already dismissed.
        dismiss();
        switch (v.getId()) {
            case R.id.pictrue_btnCamera:
                if (listener != null) {
                    listener.onDlgCameraClick(this);
                }
                break;
            case R.id.pictrue_btnPhoto:
                if (listener != null) {
                    listener.onDlgPhotoClick(this);
                }
                break;
            case R.id.pictrue_btnCancel:
                if (listener != null) {
                    listener.onDlgCancelClick(this);
                }
                break;
        }

    }

    /**
     * Each method receives the dialog itself, so the receiver can tell which dialog fired.
     */
    public interface ConfirmDlgListener {
        void onDlgCameraClick(PictrueDialog dialog);

        void onDlgPhotoClick(PictrueDialog dialog);

        void onDlgCancelClick(PictrueDialog dialog);
    }
}

package com.hl.xinerqian.Util.PwdUtil;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Shows the pay-password pad as a dialog at the bottom of the screen. Each show starts with an
 * empty password.
 */
public class MyInputPwdUtil {
    private final Context context;
    private final MyInputDialogBuilder builder = new MyInputDialogBuilder();
    private Dialog dialog;
    private InputPwdView pwdView;
    private InputPwdView.InputPwdListener listener;

    public MyInputPwdUtil(Context context) {
        this.context = context;
    }

    public MyInputDialogBuilder getMyInputDialogBuilder() {
        return builder;
    }

    public void setListener(InputPwdView.InputPwdListener listener) {
        this.listener = listener;
        if (pwdView != null) {
            pwdView.setListener(listener);
        }
    }

    public void show() {
        if (dialog == null) {
            dialog = builder.create();
        }
        pwdView.clear();
        dialog.show();
    }

    public void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Settings applied when the dialog is first shown.
     */
    public class MyInputDialogBuilder {
        private int animStyle;

        public MyInputDialogBuilder setAnimStyle(@StyleRes int animStyle) {
            this.animStyle = animStyle;
            return this;
        }

        private Dialog create() {
            Dialog dlg = new Dialog(context);
            dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pwdView = new InputPwdView(context);
            pwdView.setListener(listener);
            dlg.setContentView(pwdView);
            Window window = dlg.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            if (animStyle != 0) {
                window.setWindowAnimations(animStyle);
            }
            return dlg;
        }
    }
}

package com.hl.xinerqian.Util;

import android.content.Context;

import com.hl.xinerqian.Dialog.LoadingDialog;
import com.hy.frame.util.HyUtil;

public class LoadingDialogUtil {
    private static LoadingDialogUtil instance;
    private LoadingDialog loadingDialog;

    /**
     * The first call creates the dialog and shows it. Later calls return that same instance while
     * its dialog is showing and ignore their context and message.
     */
    public static LoadingDialogUtil get(Context context, String msg){
        if(instance == null || instance.loadingDialog == null || !instance.loadingDialog.isShowing()){
            instance = new LoadingDialogUtil(context, msg);
        }
        return instance;
    }

    public LoadingDialogUtil(Context context, String msg) {
        loadingDialog = new LoadingDialog(context);
        // An empty message keeps the dialog's default text.
        if (HyUtil.isNoEmpty(msg)) {
            loadingDialog.updateMsg(msg);
        }
        loadingDialog.show();
    }

    public void dismiss() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (instance == this) {
            instance = null;
        }

    }
}

package com.hl.xinerqian.Dialog;

import android.content.Context;

/**
 * Loading dialog for uploads. Upload callbacks close it from an OkHttp worker thread; that is
 * safe because Dialog.dismiss hands over to the thread that created the dialog.
 */
public class UpLoadingDialog extends LoadingDialog {

    public UpLoadingDialog(Context context) {
        super(context, "正在上传，请稍后...");
    }

    public UpLoadingDialog(Context context, String msg) {
        super(context, msg);
    }
}

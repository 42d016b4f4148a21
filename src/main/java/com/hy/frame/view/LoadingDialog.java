/*
 * Shows a titleless dialog on a transparent window around a layout with a message view. Back and
 * outside taps do not dismiss it, and updateMsg swaps the text while it is open.
 */
package com.hy.frame.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.hl.xinerqian.R;

/**
 * Non-cancelable spinner with a message.
 */
public class LoadingDialog extends Dialog {
    private final TextView txtMsg;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.hy_dlg_loading);
        setCancelable(false);
        // Looked up only after setContentView has put the layout in place.
        txtMsg = (TextView) findViewById(R.id.hy_loading_msg);
    }

    public void updateMsg(String msg) {
        txtMsg.setText(msg);
    }
}

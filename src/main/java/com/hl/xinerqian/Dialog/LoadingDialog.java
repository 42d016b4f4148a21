/*
 * Builds its layout in code in the constructor: a centred vertical box with a spinner above a line
 * of text. The window's own background is made transparent, so only the rounded box shows.
 * updateMsg can change the text at any time after construction, also while the dialog is shown.
 */
package com.hl.xinerqian.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hl.xinerqian.Util.UIUtil;

/**
 * Small dark box with a spinner and a message, shown while a request runs. Back closes it; a
 * touch outside does not.
 */
public class LoadingDialog extends Dialog {
    private TextView txtMsg;

    public LoadingDialog(Context context) {
        this(context, "加载中...");
    }

    public LoadingDialog(Context context, String msg) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        // 16dp in pixels; half of it serves as the corner radius and as the gap above the text.
        int pad = UIUtil.dp2px(context, 16);
        LinearLayout lly = new LinearLayout(context);
        lly.setOrientation(LinearLayout.VERTICAL);
        lly.setGravity(Gravity.CENTER);
        lly.setPadding(pad, pad, pad, pad);
        lly.setMinimumWidth(UIUtil.dp2px(context, 120));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC333333);
        bg.setCornerRadius(pad / 2);
        lly.setBackgroundDrawable(bg);
        lly.addView(new ProgressBar(context));
        txtMsg = new TextView(context);
        txtMsg.setTextColor(Color.WHITE);
        txtMsg.setPadding(0, pad / 2, 0, 0);
        txtMsg.setText(msg);
        lly.addView(txtMsg);
        setContentView(lly);
        // Clears the default window background, which would otherwise show as a frame around the
        // rounded box.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void updateMsg(String msg) {
        txtMsg.setText(msg);
    }
}

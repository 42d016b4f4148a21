/*
 * Centered notice telling the user they were signed out. The message is chosen from the type
 * string, and the only button just closes the dialog.
 */
package com.hl.xinerqian.Dialog;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.hl.xinerqian.R;
import com.hy.frame.common.BaseDialog;

/**
 * 下线提示框
 */
public class LogoutDialog extends BaseDialog{

    /**
     * Must be set through setType before initView runs, because initView calls equals on it and a
     * null value throws.
     */
    private String type;

    public void setType(String type){this.type=type;}

    public LogoutDialog(@NonNull Context context) {
            super(context);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dlg_logout;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void initWindow() {
        // Wraps its content and sits in the center, unlike the bottom sheets.
        windowDeploy(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT,Gravity.CENTER);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
    private TextView txt_content;
    @Override
    protected void initView() {
        setOnClickListener(R.id.txt_ensure);
        txt_content= (TextView) getView(R.id.txt_content);
        // "offline" selects the signed-in-elsewhere message and "nonet" the no-network message.
        // Any other value keeps the layout's own text.
        if(type.equals("offline")){
            txt_content.setText("您的账号在别的设备上登录，您被迫下线");
        }else if(type.equals("nonet")){
            txt_content.setText("当前无网络，您已退出，请保证网络正常并重新登录");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.txt_ensure:
                // Closing is all this does; no listener is notified.
                dismiss();
                break;
        }
    }
}

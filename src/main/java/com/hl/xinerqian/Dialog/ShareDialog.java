/*
 * Bottom share sheet with four targets and a cancel option. Each target tap sends a fixed platform
 * string to the ShareListener and closes; cancel only closes. The listener must be set first,
 * because it is called without a null check.
 */
package com.hl.xinerqian.Dialog;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.hl.xinerqian.R;
import com.hy.frame.common.BaseDialog;

/**
 * 分享Dialog
 */
public class ShareDialog extends BaseDialog{

    /**
     * Required for every target tap.
     */
    private ShareListener lisenter;

    public void setLisenter(ShareListener lisenter){this.lisenter=lisenter;}

    public interface ShareListener {
         /**
          * Receives one of "wx", "qq", "app" or "copy".
          */
         void Share(String Platform);
    }

    public ShareDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dlg_share;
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
        setOnClickListener(R.id.nav_circle);
        setOnClickListener(R.id.nav_wx);
        setOnClickListener(R.id.nav_logo);
        setOnClickListener(R.id.nav_copy);
        setOnClickListener(R.id.txt_cancle);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.txt_cancle:
                dismiss();
                break;
            case R.id.nav_circle:
                // The string is fixed in each case: nav_circle sends "wx" and nav_wx sends "qq".
                // Callers therefore match on these strings, not on the view names.
                lisenter.Share("wx");
                dismiss();
                break;
            case R.id.nav_wx:
                lisenter.Share("qq");
                dismiss();
                break;
            case R.id.nav_logo:
                // nav_logo sends "app" and nav_copy sends "copy".
                lisenter.Share("app");
                dismiss();
                break;
            case R.id.nav_copy:
                lisenter.Share("copy");
                dismiss();
                break;
        }
    }
}

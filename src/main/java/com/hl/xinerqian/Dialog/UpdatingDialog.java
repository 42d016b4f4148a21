/*
 * Update prompt that reuses the dlg_update layout and shows a version name and notes, which must
 * be set before initView runs. The forced flag arrives through setQiangzhi, and only the text
 * cancel button is hidden. Both cancel and update notify the listener and then close the dialog.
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
import com.hy.frame.util.HyUtil;

/**
 * 版本更新Dialog
 */

public class UpdatingDialog extends BaseDialog {

    private String version;
    private String content;
    private EnsureListener listener;

    /**
     * Read in initView, so setQiangzhi must be called before that runs.
     */
    private boolean qiangzhi;

    public void setQiangzhi(boolean qiangzhi){this.qiangzhi=qiangzhi;}

    public void setVersion(String version) {
        this.version = version;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Required before either button is tapped, because both call it without a null check.
     */
    public void setListener(EnsureListener listener) {
        this.listener = listener;
    }

    public interface EnsureListener {
        void ensure();
        void cancle();
    }

    public UpdatingDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int initLayoutId() {
        // Uses the same layout as UpdateDialog, but only four of its views are looked up here.
        return R.layout.dlg_update;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void initWindow() {
        // Content height and centered. This method sets no cancelable or outside-tap behaviour.
        windowDeploy(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT,Gravity.CENTER);
    }

    private TextView txt_version;
    private TextView txt_content;
    private TextView txt_cancle;
    private TextView txt_update;

    @Override
    protected void initView() {
        txt_version = (TextView) getView(R.id.txt_version);
        txt_content = (TextView) getView(R.id.txt_content);
        txt_update = (TextView) getViewAndClick(R.id.txt_update);
        txt_cancle = (TextView) getViewAndClick(R.id.txt_cancle);
        // 强制更新时不允许取消
        if(qiangzhi){
            // If the layout holds an image cancel view, this dialog neither hides it nor handles
            // its clicks.
            txt_cancle.setVisibility(View.GONE);
        }
        txt_version.setText(String.format("版本名称:%1$s", HyUtil.isNoEmpty(version) ? version : "1.0.0"));
        txt_content.setText(HyUtil.isNoEmpty(content) ? content : "修复部分bug，优化部分界面");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.txt_cancle:
                listener.cancle();
                dismiss();
                break;
            case R.id.txt_update:
                // Unlike UpdateDialog, update here also closes the dialog right after ensure.
                listener.ensure();
                dismiss();
                break;
        }
    }
}

/*
 * Full-screen update prompt showing a version name and release notes. The download URL and a
 * forced flag come through the constructor, while version and content come through setters that
 * are read in initView. In forced mode both cancel controls are hidden, so only the update button
 * remains. Cancel reports to the listener and closes; update reports ensure but leaves the dialog
 * open.
 */
package com.hl.xinerqian.Dialog;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hl.xinerqian.R;
import com.hy.frame.common.BaseDialog;
import com.hy.frame.util.HyUtil;

/**
 * 版本更新Dialog
 */

public class UpdateDialog extends BaseDialog {
    private  boolean interceptFlag = false;
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private static final int URL_ERROR = 3;
    private static final String FILE_PATH = Environment.getExternalStorageDirectory() + "/stb/";
    private static final String saveFileName = FILE_PATH + "STB.apk";
    private String version;
    private String content;
    private String downloadurl;
    private EnsureListener listener;

    /**
     * Set only in the constructor. When true, initView hides both the text and the image cancel
     * controls.
     */
    private boolean qiangzhi;

    public  UpdateDialog(@NonNull Context context,String downloadurl,boolean qiangzhi) {
        super(context);
        this.downloadurl=downloadurl;
        this.qiangzhi=qiangzhi;
    }

    /**
     * Required, because every handled tap calls it without a null check.
     */
    public void setListener(EnsureListener listener){this.listener=listener;}

    public interface EnsureListener {
        void ensure();
        void cancle();
    }

    public void setVersion(String version){this.version=version;}

    public void setContent(String content){this.content=content;}

    @Override
    protected int initLayoutId() {
        return R.layout.dlg_update;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void initWindow() {
        // Fills the parent in both directions. Unlike the other dialogs, this method sets no
        // cancelable or outside-tap behaviour.
        windowDeploy(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT,Gravity.CENTER);
    }

    private TextView txt_title;
    private TextView txt_version;
    private TextView txt_content;
    private TextView txt_cancle;
    private ImageView img_cancle;

    private TextView txt_update;
    private ProgressBar progressbar;

    @Override
    protected void initView() {

        txt_title= (TextView) getView(R.id.txt_title);
        txt_version= (TextView) getView(R.id.txt_version);
        txt_content= (TextView) getView(R.id.txt_content);
        progressbar= (ProgressBar) getView(R.id.progressbar);
        // The tappable views use getViewAndClick, while the display-only views use getView.
        txt_cancle= (TextView) getViewAndClick(R.id.txt_cancle);
        txt_update= (TextView) getViewAndClick(R.id.txt_update);
        img_cancle= (ImageView) getViewAndClick(R.id.img_cancle);
        // 强制更新时不允许取消
        if(qiangzhi){
            txt_cancle.setVisibility(View.GONE);
            img_cancle.setVisibility(View.GONE);
        }
        // For example, version "2.1.0" shows "版本名称:2.1.0". When HyUtil.isNoEmpty rejects the
        // version, "1.0.0" is used.
        txt_version.setText(String.format("版本名称:%1$s", HyUtil.isNoEmpty(version)?version:"1.0.0"));
        // Content that is rejected falls back to the fixed release-note text.
        txt_content.setText(HyUtil.isNoEmpty(content)?content:"修复部分bug，优化部分界面");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.txt_cancle:
            // The text and image cancel controls share one branch and behave the same.
            case R.id.img_cancle:
                listener.cancle();
                dismiss();
                break;
            case R.id.txt_update:
                // There is no dismiss here, so the dialog stays on screen after ensure and the
                // caller decides when to close it.
                listener.ensure();
                break;
        }
    }

    private int progress;
    private Thread downLoadThread;
}

/*
 * Bottom sheet for picking between two IOU actions, with an optional title. The title from
 * setTitle is read in initView, so it must be set before that runs, or the fallback "借条" is shown.
 * Each option calls the EnsureListener and then closes; cancel only closes.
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
 * 借条选择dialog
 */
public class MainJieTiaoDialog extends BaseDialog{

    private EnsureListener listener;
    /**
     * When this is rejected by the emptiness check, the default title is shown.
     */
    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setListener(EnsureListener listener){this.listener=listener;}

    public interface EnsureListener {
        void jiekuan();
        void chuejie();
    }
    public MainJieTiaoDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dlg_jietiao;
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
        setOnClickListener(R.id.txt_minejiakuan);
        setOnClickListener(R.id.txt_minechujie);
        setOnClickListener(R.id.txt_cancle);
        TextView txt_title= (TextView) getView(R.id.txt_title);
        // For example, setTitle("我的借条") shows that text, and a title that HyUtil.isNoEmpty rejects
        // shows "借条".
        txt_title.setText(HyUtil.isNoEmpty(title)?title:"借条");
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
            case R.id.txt_minejiakuan:
                // The listener must be set, because it is called here without a null check before
                // closing.
                listener.jiekuan();
                dismiss();
                break;
            case R.id.txt_minechujie:
                listener.chuejie();
                dismiss();
                break;
        }
    }
}

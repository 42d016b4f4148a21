/*
 * Bottom-anchored choice sheet with a title and two option labels; each label calls a different
 * EnsureListener method and then closes the sheet, while the cancel label closes it with no
 * callback. The setters only store strings, and initData copies them into the views that initView
 * looked up, so initView must have run before initData.
 */
package com.hl.xinerqian.Dialog;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.hl.xinerqian.R;
import com.hy.frame.common.BaseDialog;

public class XiaozhangDialog extends BaseDialog {
    private String title;
    private TextView txt_title,txt_least,txt_total;
    private EnsureListener listener;
    private String text1;
    private String text2;
    /**
     * Only stores the value; the title view changes only when initData runs, so a later call is
     * not shown until initData runs again.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }


    public void setListener(EnsureListener listener) {
        this.listener = listener;
    }

    public XiaozhangDialog(Context context) {
        super(context);
    }


    @Override
    protected int initLayoutId() {
        return R.layout.dlg_xiaozhang;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void initWindow() {
        windowDeploy(-1, -2,Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initView() {
        txt_title=getView(R.id.txt_title);
        // Both option labels are looked up and registered for clicks, so taps reach onViewClick.
        txt_least=getViewAndClick(R.id.txt_least);
        txt_total=getViewAndClick(R.id.txt_total);
        setOnClickListener(R.id.txt_cancle);
    }

    @Override
    protected void initData() {
        txt_title.setText(title);
        txt_least.setText(text1);
        txt_total.setText(text2);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()){
            case R.id.txt_cancle:
                dismiss();
                break;
            case R.id.txt_least:
                // The least label maps to dangqian and the total label to shengyu; in each case
                // the listener is called without a null check, then the sheet closes.
                listener.dangqian();
                dismiss();
                break;
            case R.id.txt_total:
                listener.shengyu();
                dismiss();
                break;
        }
    }
    public interface EnsureListener{
        void dangqian();
        void shengyu();
    }

}

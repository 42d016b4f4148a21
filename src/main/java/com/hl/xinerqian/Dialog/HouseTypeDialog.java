/*
 * Bottom sheet for choosing a housing type. Each of the two options passes its own displayed label
 * text to the matching listener method, then closes. Because the value comes from the TextView,
 * changing the layout text changes what the caller receives. setListener must be called before an
 * option is tapped.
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
 * 住宅类型选择弹框
 */
public class HouseTypeDialog extends BaseDialog{

    /**
     * Public as well as settable, and null until assigned.
     */
    public EnsureListener listener;
    public void setListener(EnsureListener listener){this.listener=listener;}

    public interface EnsureListener {
        void zhufang(String house);
        void zufang(String house);
    }
    public HouseTypeDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dlg_housetype;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void initWindow() {
        windowDeploy(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT,Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Kept so onViewClick can read each option's current text.
     */
    private TextView txt_zhufang;
    private TextView txt_zufang;

    @Override
    protected void initView() {
        // The returned view is cast and stored so its label can be read when it is tapped.
        txt_zhufang= (TextView) getViewAndClick(R.id.txt_zhufang);
        txt_zufang= (TextView) getViewAndClick(R.id.txt_zufang);
        // Cancel needs no stored view because its text is never read.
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
            case R.id.txt_zhufang:
                // The string passed is whatever the layout shows for this option, not a fixed
                // code.
                listener.zhufang(txt_zhufang.getText().toString());
                dismiss();
                break;
            case R.id.txt_zufang:
                listener.zufang(txt_zufang.getText().toString());
                dismiss();
                break;
        }
    }
}

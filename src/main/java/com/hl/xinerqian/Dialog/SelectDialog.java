/*
 * Wheel-style picker. The title and the list of strings are set before display; initView shows the
 * title and initData loads the list into a LoopView. The wheel's selection callback keeps the
 * chosen index in position, and confirm passes that index to the EnsureListener before closing.
 * Cancel only closes.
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
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.List;

/**
 * 列表选择弹框
 * */

public class SelectDialog extends BaseDialog {

    /**
     * Loaded into the wheel in initData, so it must be set before that runs.
     */
    private List<String> datas;
    private EnsureListener listener;
    /**
     * An index into datas. It stays 0 until the wheel reports a selection, so confirming without
     * scrolling returns 0.
     */
    private int position;
    private String title;

    public void setTitle(String title){this.title = title;}

    public void setListener(EnsureListener listener) {
        this.listener = listener;
    }

    public void setDatas(List<String> datas){this.datas= datas;}

    public interface EnsureListener {
        void Ensure(int position);
    }

    public SelectDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dlg_select;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void initWindow() {
        // Wraps its width as well, unlike the full-width sheets.
        windowDeploy(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT,Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private TextView txt_title;

    @Override
    protected void initView() {
        setOnClickListener(R.id.txt_ensure);
        setOnClickListener(R.id.txt_cancle);
        txt_title= (TextView) getView(R.id.txt_title);
        // Falls back to "标题" when HyUtil.isNoEmpty rejects the title.
        txt_title.setText(HyUtil.isNoEmpty(title)?title:"标题");
    }

    @Override
    protected void initData() {
        LoopView loopView= (LoopView) getView(R.id.loopView);
        // 记录当前选中项
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                position=index;
            }
        });
        // The list is passed as given, so any index reported later refers to this list's order.
        loopView.setItems(datas);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.txt_cancle:
                dismiss();
                break;
            case R.id.txt_ensure:
                // For example, with datas ["A","B","C"] and the wheel stopped on "C", position is
                // 2 and Ensure(2) is called. The listener must be set first.
                listener.Ensure(position);
                dismiss();
                break;
        }
    }
}

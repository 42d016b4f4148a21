/*
 * General confirmation dialog shown at the bottom, with a title, an optional content line, and
 * confirm and cancel buttons. Both constructors take the ensure listener, while a cancel listener
 * can be added afterwards through setCancleListener. initView hides the content view when there is
 * no content. Clicks call the matching listener and then dismiss.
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
import com.hy.frame.util.HyUtil;

public class DlgDialog extends BaseDialog {
    private String title;
    private String content;
    private TextView txt_title;
    private TextView txt_content;
    private EnsureListener listener;

    public void setCancleListener(CancleListener cancleListener) {
        this.cancleListener = cancleListener;
    }

    /**
     * Optional and null by default; it is consulted only when the cancel button is tapped.
     */
    private CancleListener cancleListener;

    /**
     * Title-only form: content stays null, so initView hides the content text.
     */
    public DlgDialog(Context context, String title, EnsureListener listener) {
        super(context);
        this.title = title;
        this.listener = listener;
    }

    public DlgDialog(Context context, String title, String content, EnsureListener listener) {
        super(context);
        this.title = title;
        this.content = content;
        this.listener = listener;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dlg_dialog;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void initWindow() {
        windowDeploy(-1, -2, Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initView() {
        //填充内容
        txt_title = (TextView) getView(R.id.txt_title);
        txt_title.setText(title);
        txt_content = (TextView) getView(R.id.txt_content);
        // GONE rather than INVISIBLE removes the empty row from the layout, so a title-only dialog
        // has no blank gap.
        if (HyUtil.isEmpty(content)) {
            txt_content.setVisibility(View.GONE);
        } else {
            txt_content.setVisibility(View.VISIBLE);
        }
        txt_content.setText(content);
        setOnClickListener(R.id.txt_ensure);
        setOnClickListener(R.id.txt_cancle);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cancle:
                // Without a cancel listener, cancel just dismisses. Closing by outside touch or
                // the back key skips this callback.
                if (cancleListener != null) {
                    cancleListener.cancle();
                }
                dismiss();
                break;
            case R.id.txt_ensure:
                // The ensure listener comes from the constructor and is called before dismiss.
                listener.ensure();
                dismiss();
                break;

            default:
                break;
        }
    }

    public interface EnsureListener {
        void ensure();
    }

    public interface CancleListener {
        void cancle();
    }
}

/*
 * Centered input dialog for editing one text value, either a nickname or an email depending on the
 * flag string. initView pre-fills the current value, or shows a hint matching the flag when there
 * is none. Confirm validates the input and passes it to the listener's content method before
 * closing. The flag must be non-null because it is compared with equals.
 */
package com.hl.xinerqian.Dialog;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.hl.xinerqian.R;
import com.hy.frame.common.BaseDialog;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyToast;

public class ChangeNameDialog extends BaseDialog {
    private EnsureListener listener;
    /**
     * msg is the starting text; flag picks the hint and the validation, and "nickname" and "email"
     * are the values the code checks.
     */
    private String msg, flag;
    private EditText edit_msg;
    public void setListener(EnsureListener listener) {
        this.listener = listener;
    }

    public ChangeNameDialog(Context context, String msg, String flag) {
        super(context);
        this.msg = msg;
        this.flag = flag;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dlg_changename;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void initWindow() {
        windowDeploy(-1,-2, Gravity.CENTER);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.txt_ensure);
        setOnClickListener(R.id.txt_cancle);
        edit_msg = (EditText) getView(R.id.edit_msg);
        if (HyUtil.isNoEmpty(msg)) {
            edit_msg.setText(msg);
        } else {
            // Reached only when msg is empty. Any flag other than the two known values leaves the
            // field without a hint.
            if (flag.equals("nickname")) {
                edit_msg.setHint("请输入新昵称");
            } else if (flag.equals("email")) {
                edit_msg.setHint("请输入邮箱地址");
            }
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cancle:
                dismiss();
                break;
            case R.id.txt_ensure:
                // This local msg shadows the field, so it holds the edited text rather than the
                // initial value.
                String msg = edit_msg.getText().toString();
                // Empty input keeps the dialog open with a toast and does not call the listener.
                if (HyUtil.isEmpty(msg)) {
                    MyToast.show(getContext(), "您还没输入相应的信息哦~~");
                    return;
                }
                // Only the email flag gets a format check through HyUtil.isEmail; a nickname is
                // accepted as any non-empty text.
                if (flag.equals("email")) {
                    if (!HyUtil.isEmail(msg)) {
                        MyToast.show(getContext(), "请输入正确的邮箱地址");
                        return;
                    }
                }
                listener.content(msg);
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface EnsureListener {
        void content(String msg);
    }
}

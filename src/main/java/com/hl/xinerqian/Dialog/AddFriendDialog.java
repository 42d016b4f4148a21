/*
 * Shows a centered confirmation dialog with a contact's avatar, name and phone. The constructor
 * stores the values, initView binds them to the dlg_addfriend layout, and confirm calls the
 * EnsureListener from setListener before closing. Cancel only closes. setListener must be called
 * before the dialog is shown, because the confirm path uses the listener without a check.
 */
package com.hl.xinerqian.Dialog;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hl.xinerqian.R;
import com.hl.xinerqian.Util.ComUtil;
import com.hy.frame.common.BaseDialog;
import com.hy.frame.util.HyUtil;

public class AddFriendDialog extends BaseDialog {
    private EnsureListener listener;

    public void setListener(EnsureListener listener) {
        this.listener = listener;
    }

    public AddFriendDialog(Context context, String imgurl, String name,String phone) {
        super(context);
        this.imgurl = imgurl;
        this.name = name;
        this.phone=phone;
    }

    private String imgurl;
    private String name;
    private String phone;
    private ImageView imghead;
    private TextView txt_name;
    private TextView txt_phone;
    @Override
    protected int initLayoutId() {
        return R.layout.dlg_addfriend;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void initWindow() {
        // -1 and -2 equal the platform's MATCH_PARENT and WRAP_CONTENT values: full width, with
        // height fitted to the content.
        windowDeploy(-1,-2, Gravity.CENTER);
    }

    @Override
    protected void initView() {
        imghead = (ImageView) getView(R.id.img_head);
        txt_name = (TextView) getView(R.id.txt_name);
        txt_phone = (TextView) getView(R.id.txt_phone);
        setOnClickListener(R.id.txt_cancle);
        setOnClickListener(R.id.txt_ensure);

        // A null or empty name or phone is shown as "--" instead of a blank line.
        txt_name.setText(HyUtil.isNoEmpty(name)?name:"--");
        // ComUtil.displayHead loads the avatar directly from the URL given to the constructor.
        ComUtil.displayHead(getContext(),imghead,imgurl);
        txt_phone.setText(HyUtil.isNoEmpty(phone)?phone:"--");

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
               // ensure runs before dismiss, so the listener acts while the dialog is still
               // showing.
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
}

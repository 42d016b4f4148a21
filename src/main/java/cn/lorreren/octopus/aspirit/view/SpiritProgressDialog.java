/*
 * Wraps a Dialog showing a progress layout with one message TextView. The constructor builds the
 * dialog, sets a default message and makes it non-cancelable; show optionally replaces the message
 * before displaying, setMsg replaces it at any time, and hide dismisses. Since the back key and
 * outside taps cannot close it, callers must call hide or supply a key listener to react to keys.
 */
package cn.lorreren.octopus.aspirit.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lorreren.octopus.aspirit.R;

public class SpiritProgressDialog {
	private Dialog progressDialog = null;
	// 提示信息
	private TextView msgTxt = null;

	public SpiritProgressDialog(Context context) {
		if (progressDialog == null) {

			progressDialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
            LayoutInflater inflater = LayoutInflater.from(context);

            View view =  inflater.inflate(R.layout.octopus_item_progress, null);
            msgTxt = (TextView) view.findViewById(R.id.progress_msg_tv);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            progressDialog.addContentView(view, params);
		}else {

            msgTxt = (TextView)progressDialog.findViewById(R.id.progress_msg_tv);
        }
        msgTxt.setText("数据加载中...");
		// 设置进度条是否可以按退回键取消
		progressDialog.setCancelable(false);
		// 点击其他地方不消失
		progressDialog.setCanceledOnTouchOutside(false);
	}

	public void show(String msg) {
		// A null or empty message keeps the current text, so a first show without a message
		// displays the default set in the constructor.
		if (msg != null && !"".equals(msg)) {
			msgTxt.setText(msg);
		}
		progressDialog.show();
	}

	public void setKeyListener(DialogInterface.OnKeyListener onKeyListener) {
		if (progressDialog != null && onKeyListener != null) {
			progressDialog.setOnKeyListener(onKeyListener);
		}
	}

	public void setMsg(String message) {
		// Unlike show, any value is passed straight to setText, including null or empty.
		msgTxt.setText(message);
	}

	public void hide() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

}

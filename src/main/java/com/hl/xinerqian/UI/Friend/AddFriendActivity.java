/*
 * Looks up a user by mobile number, then sends that user a friend request, using two chained
 * server calls. A click on the add button checks the typed number and posts a lookup. On success
 * it shows a confirm dialog with the found user's face and name. Confirming posts the add request
 * for the number still in the field. When the add succeeds, the screen broadcasts a friend-added
 * intent, returns RESULT_OK to the caller and closes.
 */
package com.hl.xinerqian.UI.Friend;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.hl.xinerqian.Bean.UserBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Dialog.AddFriendDialog;
import com.hl.xinerqian.Dialog.LoadingDialog;
import com.hl.xinerqian.R;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyToast;
import com.hy.http.AjaxParams;

/**
 * 添加好友。依据手机号查询好友
 */
public class AddFriendActivity extends BaseActivity {
    
    private EditText edit_phone;
    /**
     * A new dialog replaces this one on each request, and the success and error handlers dismiss
     * whichever is current. So each request creates it before posting.
     */
    private LoadingDialog loadingDialog;
    /**
     * Holds the user found by the last lookup.
     */
    private UserBean bean;
    
    @Override
    public int initLayoutId() {
        return R.layout.act_add_friend;
    }
    
    @Override
    public void initView() {
        initHeaderBack(R.string.title_addfriend, 0);
        setOnClickListener(R.id.btn_add);
        edit_phone = (EditText) getView(R.id.edit_phone);
    }
    
    @Override
    public void initData() {
        
    }
    
    @Override
    public void requestData() {
        // The field is read again here rather than taken from the looked-up user. So a number
        // edited after the lookup is the one sent in the add request.
        String phone = edit_phone.getText().toString();
        if (HyUtil.isEmpty(phone)) {
            MyToast.show(context, "请输入电话号码");
        } else if (!HyUtil.isMobile(phone)) {
            MyToast.show(context, "请输入正确的电话号码");
        } else {
            AjaxParams params = new AjaxParams();
            params.put("mpno", phone);
            loadingDialog = new LoadingDialog(context);
            loadingDialog.updateMsg("申请中...");
            loadingDialog.show();
            // The reply is parsed as a plain String, because only success or failure matters. The
            // FRIENDADD branch below then closes the screen.
            getClient().post(R.string.FRIENDADD, params, String.class);
        }
    }
    
    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        switch (result.getRequestCode()) {
            case R.string.FRIENDADD:
                loadingDialog.dismiss();
                MyToast.show(context, "好友申请添加成功");
                // The broadcast goes out before finish, so anything listening for this exact
                // action string hears of the new request even though this screen closes.
                sendBroadcast(new Intent("BRODCAST_ADDFRIEND"));
                setResult(RESULT_OK);
                finish();
                break;
            case R.string.UIF4MPNO:
                loadingDialog.dismiss();
                if (result.getObj() != null) {
                    bean = (UserBean) result.getObj();
                    String n;
                    // The display name prefers the name under getRif() and falls back to the
                    // number. For example, a user with no rif name is shown by their mpno.
                    if (bean.getRif() != null && bean.getRif().getName() != null) {
                        n = bean.getRif().getName();
                    } else {
                        n = bean.getMpno();
                    }
                    AddFriendDialog dialog = new AddFriendDialog(context, bean.getFace(), n, bean.getMpno());
                    dialog.setListener(new AddFriendDialog.EnsureListener() {
                        @Override
                        public void ensure() {
                            // Confirming chains into the add request, which checks the field again
                            // before posting.
                            requestData();
                        }
                    });
                    dialog.show();
                }
                break;
        }
    }
    
    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        // Every failure shows the server message first. Only this screen's two requests also close
        // the loading dialog.
        MyToast.show(context, result.getMsg());
        switch (result.getRequestCode()) {
            case R.string.FRIENDADD:
            case R.string.UIF4MPNO:
                loadingDialog.dismiss();
                break;
        }
    }
    
    @Override
    public void updateUI() {
        
    }
    
    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                requestUserInfo();
                break;
        }
    }
    
    /**
     * First step of the flow. It runs the same checks as requestData, but posts the lookup and
     * parses the reply as a UserBean for the confirm dialog.
     */
    private void requestUserInfo() {
        String phone = edit_phone.getText().toString();
        if (HyUtil.isEmpty(phone)) {
            MyToast.show(context, "请输入电话号码");
        } else if (!HyUtil.isMobile(phone)) {
            MyToast.show(context, "请输入正确的电话号码");
        } else {
            AjaxParams params = new AjaxParams();
            params.put("mpno", phone);
            loadingDialog = new LoadingDialog(context);
            loadingDialog.show();
            getClient().post(R.string.UIF4MPNO, params, UserBean.class);
        }
    }
}

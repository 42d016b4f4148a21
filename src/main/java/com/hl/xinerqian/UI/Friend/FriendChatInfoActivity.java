/*
 * Shows one pending friend application and lets the user agree to it or refuse it. The target user
 * id comes from the launching bundle. requestData fetches the whole application list, picks the
 * entry whose user id matches, then fetches that entry's details; updateUI renders them into the
 * header, the contact fields and the agree, refuse or status views. Agreeing or refusing posts the
 * id from the detail's report together with a flag. A success hides the buttons and reloads the
 * whole chain, so the status comes from the server. Loading failures show the no-data view, and
 * its retry starts the chain again; the call icon asks for a permission and then dials the shown
 * number.
 */
package com.hl.xinerqian.UI.Friend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hl.xinerqian.Bean.FriendBean;
import com.hl.xinerqian.Bean.FriendInfoBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.Dialog.WarnDialog;
import com.hl.xinerqian.Interface.RetryListener;
import com.hl.xinerqian.R;
import com.hl.xinerqian.Util.ComUtil;
import com.hl.xinerqian.View.shimmer.ShimmerTextView;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyToast;
import com.hy.http.AjaxParams;

import java.util.List;

/**
 * 好友申请详情，可同意或拒绝对方申请
 */
public class FriendChatInfoActivity extends BaseActivity implements RetryListener {
    private ImageView img_head;
    private FriendInfoBean infoBean;
    /**
     * This user id comes from C_FLAG and is matched against each application's getUif().getId().
     * Without it the screen closes at once.
     */
    private String targetid;
    private ShimmerTextView txt_agree;
    private TextView txt_name;
    private TextView txt_phone;
    private TextView txt_qianming;
    private ShimmerTextView txt_refuse;
    private TextView txt_sign;
    private TextView txt_status;
    /**
     * Taken from C_FLAG2. The value 'chat_me' makes the waiting status text visible from the
     * start.
     */
    private String type;

    @Override
    public int initLayoutId() {
        return R.layout.act_friend_chat_info;
    }

    @Override
    public void initView() {
        // Returning straight after finish keeps the view setup below from running without a target
        // id.
        if (getBundle() == null || getBundle().getString("C_FLAG") == null) {
            finish();
            return;
        }
        targetid = getBundle().getString("C_FLAG");
        type = getBundle().getString("C_FLAG2");
        initHeaderBack(R.string.title_shenqing, 0);
        txt_name = (TextView) getViewAndClick(R.id.txt_name);
        img_head = (ImageView) getViewAndClick(R.id.img_head);
        txt_phone = (TextView) getViewAndClick(R.id.txt_phone);
        txt_sign = (TextView) getViewAndClick(R.id.txt_sign);
        txt_qianming = (TextView) getViewAndClick(R.id.txt_qianming);
        setOnClickListener(R.id.img_call);
        txt_agree = (ShimmerTextView) getViewAndClick(R.id.txt_agree);
        txt_refuse = (ShimmerTextView) getViewAndClick(R.id.txt_refuse);
        txt_status = (TextView) getView(R.id.txt_status);
        if (type.equals("chat_me")) {
            txt_status.setVisibility(View.VISIBLE);
            txt_status.setText("已申请,等待对方处理");
        }
    }

    @Override
    public void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        showLoading();
        // Sent with no parameters: the full application list is fetched and then filtered on the
        // client in the FRIENDPS branch.
        getClient().post(R.string.FRIENDPS, null, FriendBean.class, true);
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        switch (result.getRequestCode()) {
            case R.string.FRIENDAUTHOKAGREE:
            case R.string.FRIENDAUTHOKREFUSE:
                // Agree and refuse end the same way. requestData then reloads the list and
                // details, and updateUI decides the final status text.
                txt_agree.setVisibility(View.GONE);
                txt_refuse.setVisibility(View.GONE);
                txt_status.setVisibility(View.VISIBLE);
                requestData();
                break;
            case R.string.FRIENDINFO:
                if (result.getObj() != null) {
                    showCView();
                    infoBean = (FriendInfoBean) result.getObj();
                    if (infoBean != null) {
                        updateUI();
                    }
                }
                break;
            case R.string.FRIENDPS:
                if (result.getObj() != null) {
                    List<FriendBean> datas = (List<FriendBean>) result.getObj();
                    if (HyUtil.isNoEmpty(datas)) {
                        // 在申请列表中找到目标用户对应的申请记录
                        for (int i = 0; i < datas.size(); i++) {
                            if (datas.get(i) != null && datas.get(i).getUif() != null
                                    && datas.get(i).getUif().getId() != null
                                    && datas.get(i).getUif().getId().equals(targetid)) {
                                String id = datas.get(i).getId();
                                // The loop does not stop at a match, so each matching record sends
                                // its own FRIENDINFO request, and the reply that arrives last is
                                // what updateUI shows. If nothing matches, showCView is never
                                // called and the loading state stays as it is.
                                requestInfo(id);
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        switch (result.getRequestCode()) {
            case R.string.FRIENDAUTHOKAGREE:
                MyToast.show(context, result.getMsg());
                // Replaces the in-progress text that StartToClick set with a failure text.
                txt_agree.FailedToClick("操作失败");
                break;
            case R.string.FRIENDAUTHOKREFUSE:
                MyToast.show(context, result.getMsg());
                txt_refuse.FailedToClick("操作失败");
                txt_refuse.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.string.FRIENDINFO:
                // Loading failures switch to the no-data view with the server message; retry()
                // then starts again from the list request.
                showNoData(result.getMsg());
                break;
            case R.string.FRIENDPS:
                showNoData(result.getMsg());
                break;
        }
    }

    /**
     * Second step of the load. The id here is the application record's own id, not the user id
     * held in targetid.
     */
    private void requestInfo(String id) {
        AjaxParams params = new AjaxParams();
        params.put("id", id);
        getClient().post(R.string.FRIENDINFO, params, FriendInfoBean.class);
    }

    @Override
    public void updateUI() {
        ComUtil.displayHead(context, img_head, infoBean.getFace());
        // An empty name falls back to the number, and an empty number shows '--'.
        txt_name.setText(HyUtil.isNoEmpty(infoBean.getName()) ? infoBean.getName() : infoBean.getMpno());
        txt_phone.setText(HyUtil.isNoEmpty(infoBean.getMpno()) ? infoBean.getMpno() : "--");
        txt_qianming.setText(String.format("简介:%s",
                HyUtil.isNoEmpty(infoBean.getProfile()) ? infoBean.getProfile() : "暂无简介"));
        // txt_sign is shown only when the detail carries a rif object.
        if (infoBean.getRif() == null) {
            txt_sign.setVisibility(View.GONE);
        } else {
            txt_sign.setVisibility(View.VISIBLE);
        }
        // There are three cases. A report with a sid counts as already handled. A report without a
        // sid hides the buttons, and they come back only when aid1 is set and not "0". With no
        // report at all, the views keep whatever visibility they already had.
        if (infoBean.getCreditaut_report() != null && infoBean.getCreditaut_report().getSid() != null) {
            txt_status.setVisibility(View.VISIBLE);
            txt_agree.setVisibility(View.GONE);
            txt_refuse.setVisibility(View.GONE);
            txt_status.setText("已操作");
        } else if (infoBean.getCreditaut_report() != null) {
            // Both outcomes of the aid0 check hide the buttons and show the same text. Only the
            // aid1 check below can bring the buttons back.
            if (!infoBean.getCreditaut_report().getAid0().equals("0")) {
                txt_status.setVisibility(View.VISIBLE);
                txt_agree.setVisibility(View.GONE);
                txt_refuse.setVisibility(View.GONE);
                txt_status.setText("已处理当前申请");
            } else {
                txt_status.setVisibility(View.VISIBLE);
                txt_agree.setVisibility(View.GONE);
                txt_refuse.setVisibility(View.GONE);
                txt_status.setText("已处理当前申请");
            }
            // For example, aid1 "12" shows agree and refuse again and hides the status, while aid1
            // "0" or null leaves them hidden.
            if (infoBean.getCreditaut_report().getAid1() != null
                    && !infoBean.getCreditaut_report().getAid1().equals("0")) {
                txt_agree.setVisibility(View.VISIBLE);
                txt_refuse.setVisibility(View.VISIBLE);
                txt_status.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.img_call:
                initPermission();
                break;
            case R.id.txt_agree: {
                WarnDialog dialog = new WarnDialog(context, "是否同意对方申请?", new WarnDialog.EnsureListener() {
                    @Override
                    public void ensure() {
                        // Puts the button into its in-progress state before posting. On success
                        // the button is hidden; on error FailedToClick runs.
                        txt_agree.StartToClick("操作中，请稍后...");
                        // Agree passes "0" as the no parameter, and refuse below passes "1".
                        AgreeRequest("0");
                    }
                });
                dialog.show();
                break;
            }
            case R.id.txt_refuse: {
                WarnDialog dialog = new WarnDialog(context, "是否拒绝对方申请?", new WarnDialog.EnsureListener() {
                    @Override
                    public void ensure() {
                        txt_refuse.StartToClick("操作中，请稍后...");
                        RefuseRequest("1");
                    }
                });
                dialog.show();
                break;
            }
        }
    }

    private void AgreeRequest(String flag) {
        // Nothing is posted unless the detail carries a report with aid1, because aid1 is the id
        // the server receives.
        if (infoBean != null && infoBean.getCreditaut_report() != null
                && infoBean.getCreditaut_report().getAid1() != null) {
            AjaxParams params = new AjaxParams();
            params.put("id", infoBean.getCreditaut_report().getAid1());
            params.put("no", flag);
            getClient().post(R.string.FRIENDAUTHOKAGREE, params, String.class);
        }
    }

    /**
     * Uses the same guard and the same parameters as AgreeRequest. The two differ only in request
     * code and in the flag passed in.
     */
    private void RefuseRequest(String flag) {
        if (infoBean != null && infoBean.getCreditaut_report() != null
                && infoBean.getCreditaut_report().getAid1() != null) {
            AjaxParams params = new AjaxParams();
            params.put("id", infoBean.getCreditaut_report().getAid1());
            params.put("no", flag);
            getClient().post(R.string.FRIENDAUTHOKREFUSE, params, String.class);
        }
    }

    private void initPermission() {
        XXPermissions.with(act)
                .permission("android.permission.READ_PHONE_STATE")
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // Once this callback runs, confirming the prompt dials infoBean's number
                        // through ComUtil.IntentCall.
                        WarnDialog warnDialog = new WarnDialog(context, "是否拨打电话", new WarnDialog.EnsureListener() {
                            @Override
                            public void ensure() {
                                ComUtil.IntentCall(context, infoBean.getMpno());
                            }
                        });
                        warnDialog.show();
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // Only a quick denial shows a toast and opens the app's permission
                        // settings. Any other denial does nothing.
                        if (quick) {
                            MyToast.show(context, String.format(getString(R.string.permission_refuse), "拨打电话"));
                            XXPermissions.gotoPermissionSettings(act);
                        }
                    }
                });
    }

    @Override
    public void retry() {
        requestData();
    }
}

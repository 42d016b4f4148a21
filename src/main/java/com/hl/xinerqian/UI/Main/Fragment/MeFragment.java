/*
 * Shows the signed-in user's profile summary and serves as the entry point to the account screens.
 * initView draws the cached user from ComUtil at once, then initData and pull-to-refresh fetch
 * PIF, and each result replaces bean and redraws. The report link posts REPORTLST and opens a web
 * page for each usable report. Screens started with request code 999 trigger a refresh when they
 * return RESULT_OK. UserDataActivity returns that result after a successful edit.
 */
package com.hl.xinerqian.UI.Main.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hl.xinerqian.Bean.ReportBean;
import com.hl.xinerqian.Bean.UserBean;
import com.hl.xinerqian.Common.BaseFragment;
import com.hl.xinerqian.R;
import com.hl.xinerqian.UI.Auth.Center.AuthActivity;
import com.hl.xinerqian.UI.Bank.BankActivity;
import com.hl.xinerqian.UI.JieKuan.Mine.DebitListActivity;
import com.hl.xinerqian.UI.Mine.UserDataActivity;
import com.hl.xinerqian.UI.SettingActivity;
import com.hl.xinerqian.UI.TouSu.TousuListActivity;
import com.hl.xinerqian.UI.Web.X5BaogaoWebActivity;
import com.hl.xinerqian.UI.Web.X5WebActivity;
import com.hl.xinerqian.Util.ComUtil;
import com.hl.xinerqian.Util.WebConstants;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyToast;
import com.hy.frame.view.KeyValueView;
import com.hy.http.AjaxParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;

public class MeFragment extends BaseFragment implements OnRefreshLoadmoreListener {

    private KeyValueView kv_jieru;
    private KeyValueView kv_jiechu;
    /**
     * Starts as the cached user from ComUtil.getUser and is replaced by each PIF response.
     * updateUI reads it, so it must be set before any redraw.
     */
    private UserBean bean;
    private TextView txt_name;
    private TextView txt_phone;
    private ImageView img_head;

    private TextView txt_qianming;
    private SmartRefreshLayout refresh;


    @Override
    public void sendMsg(int flag, Object obj) {
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void initView() {
        hideHeader();
        // Sizes the title spacer to the status bar height, because the standard header is hidden
        // and the layout starts at the top of the screen.
        getView(R.id.view_title).getLayoutParams().height = ComUtil.getStatusBarHeight(context);
        kv_jieru = (KeyValueView) getViewAndClick(R.id.kv_jieru);
        kv_jiechu = (KeyValueView) getViewAndClick(R.id.kv_jiechu);
        setOnClickListener(R.id.kv_renzheng);
        setOnClickListener(R.id.kv_tousu);
        setOnClickListener(R.id.kv_problem);
        setOnClickListener(R.id.kv_setting);
        txt_qianming = (TextView) getView(R.id.txt_qianming);
        txt_name = (TextView) getView(R.id.txt_name);
        txt_phone = (TextView) getView(R.id.txt_phone);
        img_head = (ImageView) getViewAndClick(R.id.img_head);
        setOnClickListener(R.id.txt_baogao);
        refresh = (SmartRefreshLayout) getView(R.id.refresh);
        refresh.setOnRefreshListener(this);
        // Only pull-to-refresh is used, so onLoadmore is intentionally empty.
        refresh.setEnableLoadmore(false);
        // Loads the cached user before updateUI so the screen shows stored values until the PIF
        // request in initData returns.
        bean = ComUtil.getUser();

        setOnClickListener(R.id.kv_bank);
        updateUI();
    }

    @Override
    public void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        AjaxParams params = new AjaxParams();
        // Sends no parameters. The response is parsed as a UserBean and comes back to
        // onRequestSuccess under the request code PIF.
        getClient().post(R.string.PIF, params, UserBean.class);
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        // Ends the refresh spinner first for every request code, including REPORTLST, which is not
        // started by a pull.
        refresh.finishRefresh();
        switch (result.getRequestCode()) {
            case R.string.PIF:
                if (result.getObj() != null) {
                    bean = (UserBean) result.getObj();
                    // Passes the fresh profile to ComUtil.login before redrawing, so the cached
                    // user matches what this screen shows.
                    ComUtil.login(getApp(), bean);
                    updateUI();
                }
                break;
            case R.string.REPORTLST:
                if (result.getObj() != null) {
                    List<ReportBean> datas = (List<ReportBean>) result.getObj();
                    if (HyUtil.isNoEmpty(datas)) {
                        for (ReportBean bean : datas) {
                            // Every report with stat 0 and a non-empty sid opens its own web page,
                            // so two matching reports start two activities. Reports with any other
                            // stat are skipped silently.
                            if (bean.getStat() == 0 && HyUtil.isNoEmpty(bean.getSid())) {
                                //信用报告网页
                                Bundle bundle = new Bundle();
                                // The page URL combines the report's sid with the current user
                                // token from ComUtil.
                                String url = WebConstants.XinyongbaogaoMeUrl(bean.getSid(), ComUtil.getUserToken(context));
                                bundle.putString("C_FLAG", url);
                                startAct(X5BaogaoWebActivity.class, bundle);
                            }
                        }
                    }

                }
                break;
        }
    }

    @Override
    public void onRequestError(ResultInfo result) {
        refresh.finishRefresh();
        switch (result.getRequestCode()) {
            // A failed REPORTLST shows a "no credit report yet" toast in place of the base
            // handling. Every other request code falls through to super.onRequestError.
            case R.string.REPORTLST:
                MyToast.show(context, "暂时没有信用报告");
                break;
            default:
                super.onRequestError(result);
                break;
        }
    }

    @Override
    public void updateUI() {
        // Shows the real name from rif when it is present and non-empty, and otherwise falls back
        // to the phone number in mpno.
        if (bean.getRif() != null) {
            txt_name.setText(HyUtil.isNoEmpty(bean.getRif().getName()) ? bean.getRif().getName() : bean.getMpno());
        } else {
            txt_name.setText(bean.getMpno());
        }
        txt_phone.setText(HyUtil.isNoEmpty(bean.getMpno()) ? bean.getMpno() : "--");
        ComUtil.displayHead(context, img_head, bean.getFace());
        // The amount strings are divided by 100.0 before display. For example, debt0 "12345"
        // becomes 123.45 and shows as "￥123.45". An empty value shows a bare "0" with no currency
        // sign.
        kv_jieru.getTxtValue().setText(HyUtil.isNoEmpty(bean.getDebt0()) ? "￥" + Double.parseDouble(bean.getDebt0()) / 100.0 : "0");
        kv_jiechu.getTxtValue().setText(HyUtil.isNoEmpty(bean.getLoan0()) ? "￥" + Double.parseDouble(bean.getLoan0()) / 100.0 : "0");
        txt_qianming.setText(HyUtil.isNoEmpty(bean.getProfile()) ? bean.getProfile() : "");
    }

    @Override
    public void onViewClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.img_head:
                // Uses the shared request code 999, which onActivityResult watches in order to
                // refresh the profile.
                startActForResult(UserDataActivity.class, null, 999);
                break;
            case R.id.kv_problem:
                bundle.putString("C_FLAG_TITLE", "常见问题");
                bundle.putString("C_FLAG", WebConstants.NORMALPROBLEM);
                startAct(X5WebActivity.class, bundle);
                break;
            case R.id.txt_baogao:
                requestBaogaoList();
                break;
            case R.id.kv_jieru:
                // The same DebitListActivity serves both rows. The boolean C_FLAG is true for
                // kv_jieru and false for kv_jiechu.
                bundle.putBoolean("C_FLAG", true);
                startAct(DebitListActivity.class, bundle);
                break;
            case R.id.kv_jiechu:
                bundle.putBoolean("C_FLAG", false);
                startAct(DebitListActivity.class, bundle);
                break;
            case R.id.kv_bank:
                startAct(BankActivity.class);
                break;
            case R.id.kv_renzheng:
                startActForResult(AuthActivity.class, null, 999);
                break;
            case R.id.kv_tousu:
                startAct(TousuListActivity.class);
                break;
            case R.id.kv_setting:
                startAct(SettingActivity.class);
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        requestData();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
    }

    private void requestBaogaoList() {
        AjaxParams params = new AjaxParams();
        // Asks for page 0 of the report list. Results arrive in onRequestSuccess, and failures
        // arrive in onRequestError under REPORTLST.
        params.put("p", 0);
        getClient().post(R.string.REPORTLST, params, ReportBean.class, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only when a screen started with 999 ends with RESULT_OK. UserDataActivity sets
        // that result on exit once any of its edits has succeeded.
        if (requestCode == 999) {
            if (resultCode == Activity.RESULT_OK) {
                onRefresh(refresh);
            }
        }
    }
}

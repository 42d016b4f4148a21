/*
 * Shows the current user's profile summary and serves as a menu to other screens. initView takes
 * the cached user from ComUtil.getUser() and renders it at once. initData and pull-to-refresh then
 * post PIF, and the returned UserBean replaces bean, is passed to ComUtil.login and is rendered
 * again. Tapping txt_baogao posts REPORTLST and opens a report page for matching entries. Screens
 * started with request code 999 trigger a refresh when they return RESULT_OK.
 */
package com.hl.xinerqian.Unuse.Old;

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
import com.hl.xinerqian.UI.JieKuan.Mine.DebitListActivity;
import com.hl.xinerqian.UI.Mine.AboutUsActivity;
import com.hl.xinerqian.UI.Mine.UserDataActivity;
import com.hl.xinerqian.UI.Pwd.ChangePwd.PwdManagerActivity;
import com.hl.xinerqian.UI.SettingActivity;
import com.hl.xinerqian.UI.TouSu.TousuListActivity;
import com.hl.xinerqian.UI.Web.X5BaogaoWebActivity;
import com.hl.xinerqian.UI.Web.X5WebActivity;
import com.hl.xinerqian.Util.ComUtil;
import com.hl.xinerqian.Util.WebConstants;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyToast;
import com.hy.http.AjaxParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;

public class OldMineFragment extends BaseFragment implements OnRefreshLoadmoreListener {
    /**
     * Screen width in pixels, used to make the header background half as tall as the screen is
     * wide, e.g. 1080 gives 540.
     */
    private int width;
    private View view_back;
    private TextView txt_borrow, txt_borrowout;
    private TextView txt_name, txt_phone;
    private ImageView img_head;
    private SmartRefreshLayout refresh;

    /**
     * Starts as the cached user and is replaced by each PIF result; updateUI reads it without a
     * null check.
     */
    private UserBean bean;


    @Override
    public void sendMsg(int id, Object msg) {


    }

    @Override
    public int initLayoutId() {
        return R.layout.old_fragment_mine;
    }

    @Override
    public void initView() {
        hideHeader();
        view_back = (View) getView(R.id.view_back);

        width = getResources().getDisplayMetrics().widthPixels;
        view_back.getLayoutParams().height = width / 2;
        img_head = (ImageView) getViewAndClick(R.id.img_head);
        txt_name = (TextView) getView(R.id.txt_name);
        txt_phone = (TextView) getView(R.id.txt_phone);
        txt_borrow = (TextView) getView(R.id.txt_borrow);
        txt_borrowout = (TextView) getView(R.id.txt_borrowout);


        refresh = (SmartRefreshLayout) getView(R.id.refresh);
        refresh.setOnRefreshListener(this);
        // Only pull-to-refresh is used, so the empty onLoadmore is never reached through this
        // layout.
        refresh.setEnableLoadmore(false);

        setOnClickListener(R.id.nav_borrowin);
        setOnClickListener(R.id.nav_borrowout);
        setOnClickListener(R.id.nav_renzhengcenter);
        setOnClickListener(R.id.nav_pwd);
        setOnClickListener(R.id.nav_problem);
        setOnClickListener(R.id.nav_tousulist);
        setOnClickListener(R.id.nav_aboutus);
        setOnClickListener(R.id.nav_setting);
        setOnClickListener(R.id.nav_data);
        setOnClickListener(R.id.txt_baogao);
        setOnClickListener(R.id.nav_baogao);
        setOnClickListener(R.id.lly1);
        setOnClickListener(R.id.lly2);
        bean = ComUtil.getUser();
        // Renders the cached data before the network result arrives.
        updateUI();
    }

    @Override
    public void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        AjaxParams p = new AjaxParams();
        // No parameters are sent; the reply is parsed as UserBean under the PIF request code.
        getClient().post(R.string.PIF, p, UserBean.class);
    }

    @Override
    public void onRequestSuccess(ResultInfo response) {
        super.onRequestSuccess(response);
        // The refresh indicator is stopped for every reply, including REPORTLST replies that were
        // not started by a pull.
        refresh.finishRefresh();
        switch (response.getRequestCode()) {
            case R.string.PIF:
                if (response.getObj() != null) {
                    bean = (UserBean) response.getObj();
                    // The fresh user is passed to ComUtil.login before the screen is redrawn from
                    // it.
                    ComUtil.login(getApp(),bean);
                    updateUI();
                }
                break;
            case R.string.REPORTLST:
                if (response.getObj() != null){
                    List<ReportBean> beans = (List<ReportBean>) response.getObj();
                    if (HyUtil.isNoEmpty(beans)){
                        for (ReportBean s : beans){
                            // Each report with stat 0 and a non-empty sid opens its own
                            // X5BaogaoWebActivity, so two matches start two pages and none starts
                            // nothing.
                            if (s.getStat() == 0 && HyUtil.isNoEmpty(s.getSid())){
                                Bundle bundle = new Bundle();
                                String url = WebConstants.XinyongbaogaoOtherUrl(s.getSid());
                                bundle.putString("C_FLAG", url);
                                startAct(X5BaogaoWebActivity.class, bundle);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestError(ResultInfo error) {
        refresh.finishRefresh();
        switch (error.getRequestCode()) {
            // A REPORTLST error shows a fixed "no credit report" toast instead of the server
            // message; other codes go to the base class.
            case R.string.REPORTLST:
                MyToast.show(context, "暂时没有信用报告");
                break;
            default:
                super.onRequestError(error);
                break;
        }
    }

    @Override
    public void updateUI() {
        // The name falls back to mpno when rif is null or its name is empty.
        if (bean.getRif() != null) {
            //姓名
            txt_name.setText(HyUtil.isNoEmpty(bean.getRif().getName()) ? bean.getRif().getName() : bean.getMpno());
        } else {
            txt_name.setText(bean.getMpno());
        }
        //手机号
        txt_phone.setText(HyUtil.isNoEmpty(bean.getMpno()) ? bean.getMpno() : "--");
        //头像
        ComUtil.displayHead(context, img_head, bean.getFace());
        //借款
        txt_borrow.setText(HyUtil.isNoEmpty(bean.getDebt0()) ? "￥" + (Double.parseDouble(bean.getDebt0()) / 100) : "0");
        //出借
        txt_borrowout.setText(HyUtil.isNoEmpty(bean.getLoan0()) ? "￥" + (Double.parseDouble(bean.getLoan0()) / 100) : "0");

    }

    @Override
    public void onViewClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            // lly1 and nav_borrowin open DebitListActivity with C_FLAG true; lly2 and
            // nav_borrowout open it with false.
            case R.id.lly1:
            case R.id.nav_borrowin:
                bundle.putBoolean("C_FLAG", true);
                startAct(DebitListActivity.class, bundle);
                break;
            case R.id.lly2:
            case R.id.nav_borrowout:
                bundle.putBoolean("C_FLAG", false);
                startAct(DebitListActivity.class, bundle);
                break;
            case R.id.img_head:
                // Request code 999 makes an OK return from this screen refresh the profile.
                startActForResult(UserDataActivity.class, null, 999);
                break;
            case R.id.txt_baogao:
                requestBaogaoList();
                break;
            case R.id.nav_renzhengcenter:
                startActForResult(OldRenzhengCenterActivity.class, null, 999);
                break;
            case R.id.nav_pwd:
                startAct(PwdManagerActivity.class);
                break;
            case R.id.nav_data:
                startAct(OldBaogaoDataActivity.class);
                break;
            case R.id.nav_problem:
                bundle.putString("C_FLAG_TITLE", "常见问题");
                bundle.putString("C_FLAG", WebConstants.NORMALPROBLEM);
                startAct(X5WebActivity.class, bundle);
                break;
            case R.id.nav_tousulist:
                startAct(TousuListActivity.class);
                break;
            case R.id.nav_aboutus:
                startAct(AboutUsActivity.class);
                break;
            case R.id.nav_setting:
                startAct(SettingActivity.class);
                break;
        }
    }



    /**
     * 信用报告
     */
    private void requestBaogaoList() {
        AjaxParams p = new AjaxParams();
        // Asks for page p = 0; the reply is parsed as a list of ReportBean and handled in the
        // REPORTLST case.
        p.put("p",0);
        getClient().post(R.string.REPORTLST,p,ReportBean.class,true);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // An OK return reuses the pull-to-refresh path, so the PIF reply also calls finishRefresh.
        if (requestCode == 999){
            if (resultCode == Activity.RESULT_OK)
                onRefresh(refresh);
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        requestData();
    }
}

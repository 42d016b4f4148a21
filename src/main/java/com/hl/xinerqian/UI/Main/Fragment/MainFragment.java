/*
 * Builds the home screen: a banner carousel, a grid of modules and three fixed image tiles that
 * open loan screens. initView sizes the views from the screen width, draws whatever banners and
 * modules LitePal holds from the last run, and then initData posts INDEXHOME. Each non-null list
 * in the reply replaces its table in the store. The views are redrawn only while refresh is true,
 * which initView sets when any cached list was empty and onRefresh sets before a pull-to-refresh.
 * With a full cache, a fresh reply is stored for the next start without changing what is shown.
 */
package com.hl.xinerqian.UI.Main.Fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hl.xinerqian.Adapter.MainAdapter;
import com.hl.xinerqian.Bean.Main.BannerBean;
import com.hl.xinerqian.Bean.Main.Module1Bean;
import com.hl.xinerqian.Bean.Main.ModuleBean;
import com.hl.xinerqian.Bean.MainBean;
import com.hl.xinerqian.Common.BaseFragment;
import com.hl.xinerqian.R;
import com.hl.xinerqian.UI.Loan.LoanActivity;
import com.hl.xinerqian.UI.Loan.Loan_WillSignActivity;
import com.hl.xinerqian.UI.Web.X5WebActivity;
import com.hl.xinerqian.Util.ComUtil;
import com.hl.xinerqian.Util.UIUtil;
import com.hy.frame.adapter.IAdapterListener;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.view.MyScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class MainFragment extends BaseFragment implements OnRefreshLoadmoreListener, IAdapterListener {
    private MyScrollView my_scroll;
    private MainAdapter adapter;
    private GridView mygrid;
    private SmartRefreshLayout smartRefreshLayout;
    private List<BannerBean> bannerdatas = new ArrayList<>();
    private List<ModuleBean> moudledatas = new ArrayList<>();
    private List<Module1Bean> moudle1datas = new ArrayList<>();
    private ImageView img1, img2, img3;
    private LinearLayout lly;
    private int width;
    /**
     * Nothing here sets this back to false, so after the first pull-to-refresh every later reply
     * redraws the views.
     */
    private boolean refresh;

    @Override
    public void sendMsg(int flag, Object obj) {

    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void initView() {
        hideHeader();
        width = getResources().getDisplayMetrics().widthPixels;
        lly = (LinearLayout) getView(R.id.lly);
        my_scroll = (MyScrollView) getView(R.id.my_scroll);
        my_scroll.getLayoutParams().width = width;
        // The banner is half as tall as it is wide, for example 540 px on a 1080 px screen.
        my_scroll.getLayoutParams().height = width / 2;
        mygrid = (GridView) getView(R.id.grid);

        img1 = (ImageView) getViewAndClick(R.id.img1);
        img2 = (ImageView) getViewAndClick(R.id.img2);
        img3 = (ImageView) getViewAndClick(R.id.img3);
        // Integer division runs first. With a width of 1080, width / 7 is 154, so img1 is 462 px
        // and the right column 616 px wide, each less 5dp for the gap.
        img1.getLayoutParams().width = width / 7 * 3 - UIUtil.dp2px(context, 5);
        lly.getLayoutParams().width = width / 7 * 4 - UIUtil.dp2px(context, 5);
        // img1 is 1.21 times as tall as it is wide. img2 and img3 take the column width divided by
        // 1.25, for example 616 px less 5dp, over 1.25.
        img1.getLayoutParams().height = (int) ((width / 7 * 3 - UIUtil.dp2px(context, 5)) * 1.21);
        img2.getLayoutParams().height = (int) ((width / 7 * 4 - UIUtil.dp2px(context, 5)) / 1.25);
        img3.getLayoutParams().height = (int) ((width / 7 * 4 - UIUtil.dp2px(context, 5)) / 1.25);

        smartRefreshLayout = (SmartRefreshLayout) getView(R.id.refreshLayout);
        smartRefreshLayout.setOnRefreshLoadmoreListener(this);
        smartRefreshLayout.setEnableLoadmore(false);


        // Cached lists are drawn right away, so the screen is filled before the network answers.
        if (DataSupport.findAll(BannerBean.class) != null) {
            bannerdatas = DataSupport.findAll(BannerBean.class);
            if (HyUtil.isNoEmpty(bannerdatas)) {
                updateScroll();
            }
        }
        if (DataSupport.findAll(ModuleBean.class) != null) {
            moudledatas = DataSupport.findAll(ModuleBean.class);
            if (HyUtil.isNoEmpty(moudledatas)) {
                updateGrid();
            }
        }
        if (DataSupport.findAll(Module1Bean.class) != null) {
            moudle1datas = DataSupport.findAll(Module1Bean.class);
            if (HyUtil.isNoEmpty(moudle1datas)) {
                updateMoudle();
            }
        }
        // A single empty table is enough to let the next reply redraw all three areas.
        if (HyUtil.isEmpty(bannerdatas) || HyUtil.isEmpty(moudledatas) || HyUtil.isEmpty(moudle1datas)) {
            refresh = true;
        }
    }

    @Override
    public void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        // The reply is parsed into MainBean, which carries the banner, module0 and module1 lists.
        getClient().post(R.string.INDEXHOME, null, MainBean.class);
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        smartRefreshLayout.finishRefresh();
        switch (result.getRequestCode()) {
            case R.string.INDEXHOME:
                if (result.getObj() != null) {
                    MainBean bean = (MainBean) result.getObj();
                    if (bean.getBanner() != null) {
                        bannerdatas = bean.getBanner();
                        // deleteAll followed by saveAll replaces the cached table instead of
                        // appending to it.
                        DataSupport.deleteAll(BannerBean.class);
                        DataSupport.saveAll(bannerdatas);
                        if (refresh){
                            updateScroll();
                        }
                    }

                    if (bean.getModule0() != null) {
                        DataSupport.deleteAll(ModuleBean.class);
                        DataSupport.saveAll(bean.getModule0());
                        if (refresh) {
                            moudledatas = bean.getModule0();
                            updateGrid();
                        }
                    }

                    if (bean.getModule1() != null) {
                        moudle1datas = bean.getModule1();
                        DataSupport.deleteAll(Module1Bean.class);
                        DataSupport.saveAll(moudle1datas);
                        if (refresh) {
                            updateMoudle();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Reads items 0 to 2 into the three tiles, so a module1 list needs at least three entries.
     */
    private void updateMoudle() {
        ComUtil.displayImage(getContext(), img1, moudle1datas.get(0).getImg());
        ComUtil.displayImage(getContext(), img2, moudle1datas.get(1).getImg());
        ComUtil.displayImage(getContext(), img3, moudle1datas.get(2).getImg());
    }

    private void updateScroll() {
        // Clearing first lets a repeated call rebuild the carousel without duplicate images. Each
        // image path is prefixed with the IMG_HOST resource string.
        my_scroll.clear();
        for (int i = 0; i < bannerdatas.size(); i++) {
            my_scroll.addImage(getString(R.string.IMG_HOST) + bannerdatas.get(i).getImg());
        }
        my_scroll.startAuto();
        my_scroll.show();
    }

    private void updateGrid() {
        if (adapter == null) {
            adapter = new MainAdapter(context, moudledatas);
            adapter.setListener(this);
            mygrid.setAdapter(adapter);
        } else {
            adapter.refresh(moudledatas);
        }
    }

    /**
     * Errors only stop the spinner, and the cached content stays on screen.
     */
    @Override
    public void onRequestError(ResultInfo result) {
        smartRefreshLayout.finishRefresh();
    }


    @Override
    public void updateUI() {

    }

    @Override
    public void onViewClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.img1:
                startAct(Loan_WillSignActivity.class);
                break;
            // img2 and img3 open the same LoanActivity and differ only in the C_FLAG value they
            // pass.
            case R.id.img2:
                bundle.putString("C_FLAG", "JIEKUAN");
                startActForResult(LoanActivity.class, bundle, 999);
                break;
            case R.id.img3:
                bundle.putString("C_FLAG", "CHUEJIE");
                startActForResult(LoanActivity.class, bundle, 999);
                break;
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        refresh = true;
        requestData();
    }

    @Override
    public void onViewClick(int id, Object obj, int position) {
        Bundle bundle = new Bundle();
        switch (id) {
            case R.id.nav:
                // position indexes moudledatas, the list the grid adapter was built from. Type 10
                // opens the sign screen, and type 0 opens its url in the web view when a url is
                // set. Any other type does nothing.
                if (moudledatas.get(position).getType() == 10) {
                    startAct(Loan_WillSignActivity.class);
                } else if (moudledatas.get(position).getType() == 0) {
                    if (HyUtil.isNoEmpty(moudledatas.get(position).getUrl())) {
                        bundle.putString("C_FLAG_TITLE", moudledatas.get(position).getTitle());
                        bundle.putString("C_FLAG", moudledatas.get(position).getUrl());
                        startAct(X5WebActivity.class, bundle);
                    }
                }
                break;
        }
    }
}

/*
 * Lists the user's complaints in two tabs, unfinished and finished, with pull-to-refresh and
 * load-more paging. Each COMPLAINTLST request is built from the selected tab index (position) and
 * PAGE_INDEX. Tab clicks, refresh and the return from a detail screen reset PAGE_INDEX to 0, while
 * load-more increments it. A page-0 response replaces datas, later pages append, and updateUI
 * passes the result to a single TousuListAdapter. Tab clicks are wired by reaching each tab's
 * private view through reflection.
 */
package com.hl.xinerqian.UI.TouSu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.hl.xinerqian.Adapter.TousuListAdapter;
import com.hl.xinerqian.Bean.TousuListBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.R;
import com.hl.xinerqian.View.LoadingView;
import com.hy.frame.adapter.IAdapterListener;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.MyToast;
import com.hy.frame.view.NavView;
import com.hy.http.AjaxParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TousuListActivity extends BaseActivity implements OnRefreshLoadmoreListener, IAdapterListener {
    private TabLayout tabLayout;
    private LoadingView loading;
    private NavView nav_nodata;
    private RecyclerView recyclerView;
    private TousuListAdapter adapter;
    private List<TousuListBean> datas = new ArrayList<>();
    //状态
    private int PAGE_INDEX = 0;
    /**
     * Selected tab index, sent as the type parameter and passed on to the adapter.
     */
    private int position;
    /**
     * Counts first visits to the second tab, so the full-screen loading view appears only the
     * first time.
     */
    private int two_click;
    private String[] title = {"未完成", "已完成"};
    private SmartRefreshLayout refreshLayout;

    @Override
    public int initLayoutId() {
        return R.layout.act_tousu_list;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_tousulist, 0);
        tabLayout = getView(R.id.tabLayout);
        loading = getView(R.id.loading);
        nav_nodata = getView(R.id.nav_nodata);
        recyclerView = getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = getView(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadmoreListener(this);

        for (int i = 0; i < title.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(title[i]));
        }
        setIndicator(this, tabLayout, 15, 15);
        tabclick();
    }


    /**
     * Reads TabLayout's private mTabStrip field by reflection and gives every tab view equal width
     * with side margins; this works only while TabLayout has a field by that name.
     */
    public static void setIndicator(Context context, TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout ll_tab = null;
        try {
            ll_tab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Margins convert from dp to pixels by density: at density 2.0, 15 dp becomes 30 px.
        int left = (int) (getDisplayMetrics(context).density * leftDip);
        int right = (int) (getDisplayMetrics(context).density * rightDip);

        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            View child = ll_tab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip evenly, so two tabs take half each before
            // margins.
            LinearLayout.LayoutParams params = new
                    LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * Casts the context to Activity to reach its window manager, so callers must pass an Activity.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric;
    }

    /**
     * Attaches a click listener to each tab's private mView; the tag carries the tab index into
     * the listener.
     */
    private void tabclick() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                // A missing tab or view ends the whole loop, leaving any later tabs without a
                // listener.
                return;
            }
            Class c = tab.getClass();
            try {
                Field field = c.getDeclaredField("mView");
                field.setAccessible(true);
                final View view = (View) field.get(tab);
                if (view == null) {
                    return;
                }
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        position = (int) view.getTag();
                        PAGE_INDEX = 0;
                        // On the first tap of the second tab, the list hides behind the loading
                        // view until the response arrives.
                        if (position == 1 && two_click == 0) {
                            two_click++;
                            loading.setVisibility(View.VISIBLE);
                            nav_nodata.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        requestData();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        AjaxParams params = new AjaxParams();
        params.put("p", PAGE_INDEX);
        params.put("type", position);
        getClient().post(R.string.COMPLAINTLST, params, TousuListBean.class, true);
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        // Both finish calls run on every response, so whichever gesture started the request has
        // its indicator stopped.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        switch (result.getRequestCode()) {
            case R.string.COMPLAINTLST:
                loading.setVisibility(View.GONE);
                if (result.getObj() != null) {
                    //设置可以上拉加载
                    refreshLayout.setEnableLoadmore(true);
                    // Page 0 swaps in the new list object; later pages append, e.g. 10 new rows
                    // after 10 loaded rows gives 20.
                    List<TousuListBean> tempdatas = (List<TousuListBean>) result.getObj();
                    if (PAGE_INDEX == 0) {
                        datas = tempdatas;
                    } else {
                        datas.addAll(tempdatas);
                    }
                }
                updateUI();
                break;
        }
    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        switch (result.getRequestCode()) {
            case R.string.COMPLAINTLST:
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                loading.setVisibility(View.GONE);
                // On a later page an error counts as the end of the list and the loaded rows stay;
                // on page 0 the list is emptied so that the no-data view shows.
                if (PAGE_INDEX != 0) {
                    MyToast.show(context, "没有更多数据");
                } else {
                    datas = new ArrayList<>();
                }
                updateUI();
                break;
        }
    }

    @Override
    public void updateUI() {
        if (HyUtil.isEmpty(datas)) {
            recyclerView.setVisibility(View.GONE);
            nav_nodata.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            nav_nodata.setVisibility(View.GONE);
        }

        if (adapter == null) {
            adapter = new TousuListAdapter(context, datas);
            // The adapter is built once and refreshed after that; the tab index is passed to it
            // each time.
            adapter.setPostion(position);
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setPostion(position);
            adapter.refresh(datas);
        }
    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        PAGE_INDEX = PAGE_INDEX + 1;
        requestData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        PAGE_INDEX = 0;
        requestData();
    }

    @Override
    public void onViewClick(int id, Object obj, int position) {
        switch (id) {
            case R.id.lly_click://条目点击事件
                Bundle bundle = new Bundle();
                // position here is the clicked row index, which hides the tab field; C_FLAG
                // carries the complaint id that TousuDetailActivity needs.
                bundle.putString("C_FLAG", datas.get(position).getId());
                bundle.putInt("C_FLAG2", position);
                startActForResult(TousuDetailActivity.class, bundle, 999);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This reloads the current tab from its first page.
        if (requestCode == 999 && resultCode == RESULT_OK) {//从投诉详情返回刷新
            PAGE_INDEX = 0;
            requestData();
        }
    }
}

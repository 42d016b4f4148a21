package com.hl.xinerqian.UI.Loan;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.hl.xinerqian.Adapter.DaiqianshuAdapter;
import com.hl.xinerqian.Bean.MainJietiaoBean;
import com.hl.xinerqian.Common.BaseActivity;
import com.hl.xinerqian.R;
import com.hl.xinerqian.View.FullyLinearLayoutManager;
import com.hl.xinerqian.View.LoadingView;
import com.hy.frame.adapter.IAdapterListener;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.view.NavView;
import com.hy.http.AjaxParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Loan_WillSignActivity extends BaseActivity implements OnRefreshLoadmoreListener, IAdapterListener {


    private SmartRefreshLayout refreshLayout;
    private LoadingView loading;
    private RecyclerView recyclerView;
    private DaiqianshuAdapter adapter;
    private NavView nav_nodata;

    private MainJietiaoBean bean;

    private String[] title = {"借款", "出借"};
    private TabLayout tabLayout;

    private String tagetId;

    private int PAGE_INDEX = 0;

    private List<MainJietiaoBean> datas = new ArrayList<>();
    private int type = 0;
    private int two_click;

    @Override
    public int initLayoutId() {
        return R.layout.act_loan_willsign;
    }

    @Override
    public void initView() {
        initHeaderBack(R.string.title_daiqian, 0);

        if (getBundle() != null && getBundle().getString("C_FLAG") != null && getBundle().getString("C_FLAG2") != null) {
            tagetId = getBundle().getString("C_FLAG2");
        }

        refreshLayout = getView(R.id.refreshlayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        refreshLayout.setOnLoadmoreListener(this);

        loading = getView(R.id.loading);
        nav_nodata = getView(R.id.nav_nodata);

        recyclerView = getView(R.id.recyclerview);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {

        tabLayout = getView(R.id.tab);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        for (int i = 0; i < title.length; ++i) {
            tabLayout.addTab(tabLayout.newTab().setText(title[i]));
        }
        setIndicator(tabLayout, 60, 60);

        // Attach click listeners to the tabs' private views via reflection
        for (int i = 0; i < tabLayout.getTabCount(); ++i) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                return;
            }

            Class<?> c = tab.getClass();
            Field field = null;
            try {
                field = c.getDeclaredField("mView");
                field.setAccessible(true);
                final View view = (View) field.get(tab);
                if (view == null) {
                    return;
                }

                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        type = (int) view.getTag();
                        PAGE_INDEX = 0;
                        if (type == 1 && two_click == 0) {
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
        requestData();

    }

    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }


    @Override
    public void requestData() {
        AjaxParams params = new AjaxParams();
        params.put("p", PAGE_INDEX);
        params.put("type", type);
        getClient().post(R.string.LSTNEW, params, MainJietiaoBean.class, true);
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
        switch (result.getRequestCode()) {
            case R.string.LSTNEW:
                loading.setVisibility(View.GONE);
                List<MainJietiaoBean> jietiaotempdatas = new ArrayList<>();
                if (result.getObj() != null) {
                    refreshLayout.setEnableLoadmore(true);
                    jietiaotempdatas = (List<MainJietiaoBean>) result.getObj();
                    if (PAGE_INDEX == 0) {
                        datas = jietiaotempdatas;
                    } else {
                        datas.addAll(jietiaotempdatas);
                    }
                }
                updateUI();
                break;
        }
    }

    @Override
    public void onRequestError(ResultInfo result) {
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();

        super.onRequestError(result);
        switch (result.getRequestCode()) {
            case R.string.LSTNEW:
                loading.setVisibility(View.GONE);
                nav_nodata.getTxtKey().setText(result.getMsg());
                if (PAGE_INDEX == 0) {
                    datas = new ArrayList<>();
                    updateUI();
                }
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
        if (adapter != null) {
            adapter.refresh(datas);
        } else {
            adapter = new DaiqianshuAdapter(context, datas);
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);
        }
    }


    @Override
    public void onViewClick(View v) {

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        PAGE_INDEX++;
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
            case R.id.lly_click:
                Bundle bundle = new Bundle();
                bundle.putString("C_FLAG", datas.get(position).getId());
                bundle.putString("C_FLAG2", "chujie");
                startActForResult(Loan_DetailActivity.class, bundle, 999);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A revoked IOU leaves the list.
        if (requestCode == 999 && resultCode == RESULT_OK) {
            PAGE_INDEX = 0;
            requestData();
        }
    }
}

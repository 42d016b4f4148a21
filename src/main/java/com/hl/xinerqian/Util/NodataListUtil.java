/*
 * Switches an activity between an empty-list view and its RecyclerView according to a data list,
 * and hides a loading view on request. The views are looked up once, in the constructor, by the
 * ids nav_nodata, recycler and loading.
 */
package com.hl.xinerqian.Util;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hl.xinerqian.R;
import com.hl.xinerqian.View.LoadingView;
import com.hy.frame.util.HyUtil;
import com.hy.frame.view.NavView;

import java.util.ArrayList;
import java.util.List;

/**
 * 没数据显示界面
 */
public class NodataListUtil {
    private LoadingView loading;
    private RecyclerView recycler;
    public List data=new ArrayList();
    private NavView navView;
    public Activity contexts;

    /**
     * Replaces only the list reference; call showdata afterwards to update the views.
     */
    public void setData(List data) {
        this.data = data;
    }

    public NodataListUtil(Activity contexts) {
        this.contexts = contexts;
        InitView();
    }

    /**
     * Must run after the activity's layout is set, or the lookups find nothing.
     */
    public void InitView() {
        navView = (NavView) contexts.findViewById(R.id.nav_nodata);
        recycler = (RecyclerView) contexts.findViewById(R.id.recycler);
        loading = (LoadingView) contexts.findViewById(R.id.loading);
    }

    /**
     *设置哪个没数据
     */
    public void showdata() {
        navView.setVisibility(HyUtil.isEmpty(this.data) ? View.VISIBLE : View.GONE);
        recycler.setVisibility(HyUtil.isEmpty(this.data) ? View.GONE : View.VISIBLE);
    }

    public void showmsg(String msg) {
        // A null or empty msg shows a default no-data text.
        navView.getTxtKey().setText(!HyUtil.isNoEmpty(msg) ? "列表没有数据！" : msg);
    }

    public void finishLoading() {
        loading.setVisibility(View.GONE);
    }
}

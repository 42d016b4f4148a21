/*
 * Shows the list of authorization requests from AUTH_LST and lets the user accept or refuse a
 * pending one through AgreeDialog. The first fetch waits until the host reports the page visible,
 * and pull-to-refresh fetches again. Every list response, success or failure, hides the loading
 * view and ends in updateUI. updateUI switches between the empty-state NavView and the
 * RecyclerView and keeps a single adapter. Accepting or refusing posts AUTH_OK, and a successful
 * reply reloads the list.
 */
package com.hl.xinerqian.UI.Msg.Fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hl.xinerqian.Adapter.MsgShouquanAdapter;
import com.hl.xinerqian.Bean.AddFriendBean;
import com.hl.xinerqian.Common.BaseFragment;
import com.hl.xinerqian.Dialog.AgreeDialog;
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

import java.util.ArrayList;
import java.util.List;

public class MsgFiveFragment extends BaseFragment implements IAdapterListener, OnRefreshLoadmoreListener {
    private RecyclerView recyclerView;
    /**
     * Page counter: 0 makes the next list reply replace datas, and any higher value appends to it.
     * requestData here sends no page parameter.
     */
    private int PAGE_INDEX = 0;
    /**
     * Bundle key under which getInstance stores its int; initView reads it back into type.
     */
    private static final String PAGE_NAME_KEY = "PAGE_NAME_KEY";
    private MsgShouquanAdapter adapter;
    private LoadingView loadingView;
    private NavView navView;
    private int type;
    /**
     * Rows currently shown. It is replaced as a whole on page 0 or on failure, so updateUI must
     * hand the current object to the adapter.
     */
    private List<AddFriendBean> datas = new ArrayList<>();
    /**
     * One-shot guard so the list is requested only the first time the page becomes visible.
     */
    private boolean fourload = false;
    private SmartRefreshLayout refreshLayout;
    /**
     * One dialog shared by all rows; its listener is replaced on each tap, so the buttons act on
     * the row tapped last.
     */
    private AgreeDialog dialog;

    /**
     * Passes the value through arguments rather than a constructor, so the fragment can be
     * recreated from its Bundle.
     */
    public static MsgFiveFragment getInstance(int title) {
        Bundle args = new Bundle();
        args.putInt(PAGE_NAME_KEY, title);
        MsgFiveFragment pageFragment = new MsgFiveFragment();
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Later visibility changes do nothing once fourload is true, so switching back to this
        // page does not reload it.
        if (isVisibleToUser && !fourload) {
            fourload = true;
            requestData();
        }
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_msgfive;
    }

    @Override
    public void initView() {

        hideHeader();
        type = getArguments().getInt(PAGE_NAME_KEY);

        recyclerView = (RecyclerView) getView(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshLayout = (SmartRefreshLayout) getView(R.id.refresh);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        // Load-more starts off, and this class only ever sets it to false, so new data comes only
        // through pull-to-refresh.
        refreshLayout.setEnableLoadmore(false);

        dialog = new AgreeDialog(context);

        loadingView = (LoadingView) getView(R.id.loading);
        navView = (NavView) getView(R.id.nav_nodata);

    }

    @Override
    public void initData() {

    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    public void requestData() {

        // The reply is parsed into AddFriendBean objects and comes back through onRequestSuccess
        // or onRequestError, keyed by this same string resource id.
        getClient().post(R.string.AUTH_LST, AddFriendBean.class, true);

    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        // Both finish calls run for every reply, whichever request it answers, so neither the
        // header nor the footer keeps spinning.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();

        switch (result.getRequestCode()) {

            case R.string.AUTH_LST:

                loadingView.setVisibility(View.GONE);

                // A null obj leaves datas as it was and turns load-more off, yet updateUI still
                // runs.
                if (result.getObj() != null) {

                    List<AddFriendBean> tempdatas = (List<AddFriendBean>) result.getObj();

                    // Page 0 adopts the returned list object itself, and later pages add to it in
                    // place.
                    if (PAGE_INDEX == 0) {
                        datas = tempdatas;
                    } else {
                        datas.addAll(tempdatas);
                    }


                } else {
                    refreshLayout.setEnableLoadmore(false);

                }


                updateUI();
                break;

            // After the decision is stored, the list is requested again so the handled row shows
            // its new stat.
            case R.string.AUTH_OK:

                requestData();
                break;

            default:
                break;
        }

    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();

        switch (result.getRequestCode()) {
            case R.string.AUTH_LST:

                loadingView.setVisibility(View.GONE);

                // A failed list fetch empties the rows, so updateUI shows the NavView placeholder.
                datas = new ArrayList<>();
                updateUI();

                break;
            default:
                // Failures of other requests, such as AUTH_OK, only show the server message and
                // leave the list untouched.
                MyToast.show(context, result.getMsg());
                break;
        }

    }

    @Override
    public void updateUI() {

        navView.setVisibility(HyUtil.isEmpty(datas) ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(!HyUtil.isEmpty(datas) ? View.VISIBLE : View.GONE);

        // The adapter is built on the first update and reused afterwards; refresh receives the
        // list again because datas may now be a different object.
        if (adapter == null) {
            adapter = new MsgShouquanAdapter(context, datas);
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.refresh(datas);
        }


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
    public void sendMsg(int flag, Object obj) {

    }



    @Override
    public void onViewClick(int id, Object obj, int position) {
        switch (id) {
            case R.id.lly_click:

                // Only rows whose stat is "0" open the dialog; taps on any other stat do nothing.
                if (datas.get(position).getStat().equals("0")) {
                    dialog.setListener(new AgreeDialog.EnsureListener() {
                        @Override
                        public void ensure() {
                            // position is captured at tap time, but the row id is read when the
                            // button is pressed. ensure sends "0" and refuse sends "1".
                            dealRequest(datas.get(position).getId(), "0");
                        }

                        @Override
                        public void refuse() {
                            dealRequest(datas.get(position).getId(), "1");
                        }
                    });
                    dialog.show();
                }

                break;
            default:
                break;
        }

    }

    /**
     * Posts AUTH_OK with the row id and the decision under "no", and asks for a String reply;
     * success is handled by reloading the list.
     */
    private void dealRequest(String id, String status) {

        AjaxParams params = new AjaxParams();
        params.put("id", id);
        params.put("no", status);
        getClient().post(R.string.AUTH_OK, params, String.class);

    }
}

/*
 * Shows a paged message list from MSGLST with pull-to-refresh and load-more, requesting a fixed
 * type of 0 and the current page. The first request is made the first time the host reports the
 * page visible. Page 0 replies replace the rows and later pages append to them. updateUI toggles
 * between the empty view and the list and reuses one MsgAdapter. Rows have no click handling here.
 */
package com.hl.xinerqian.UI.Msg.Fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hl.xinerqian.Adapter.MsgAdapter;
import com.hl.xinerqian.Bean.MsgBean;
import com.hl.xinerqian.Common.BaseFragment;
import com.hl.xinerqian.R;
import com.hl.xinerqian.View.LoadingView;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.util.HyUtil;
import com.hy.frame.view.NavView;
import com.hy.http.AjaxParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class MsgFourFragment extends BaseFragment implements OnRefreshLoadmoreListener {
    private RecyclerView recyclerView;

    private static final String PAGE_NAME_KEY = "PAGE_NAME_KEY";
    /**
     * Zero-based page sent as "p"; onLoadmore raises it and onRefresh resets it.
     */
    private int PAGE_INDEX = 0;
    private int type;

    public static MsgFourFragment getInstance(int title) {
        Bundle args = new Bundle();
        args.putInt(PAGE_NAME_KEY, title);
        MsgFourFragment pageFragment = new MsgFourFragment();
        pageFragment.setArguments(args);
        return pageFragment;
    }

    private MsgAdapter adapter;
    private List<MsgBean> datas = new ArrayList<>();
    private LoadingView loadingView;
    private NavView navView;
    /**
     * Set on the first visible call so later visibility changes do not request again.
     */
    private boolean fourload = false;
    private SmartRefreshLayout refresh;

    @Override
    public int initLayoutId() {
        return R.layout.fragment_msgfour;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && !fourload) {
            fourload = true;
            requestData();
        }
    }

    @Override
    public void initView() {
        hideHeader();
        type = getArguments().getInt(PAGE_NAME_KEY);
        recyclerView = (RecyclerView) getView(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        loadingView = (LoadingView) getView(R.id.loading);
        navView = (NavView) getView(R.id.nav_nodata);

        refresh = (SmartRefreshLayout) getView(R.id.refresh);
        refresh.setOnRefreshLoadmoreListener(this);


    }

    @Override
    public void initData() {

    }

    @Override
    public void requestData() {

        AjaxParams params = new AjaxParams();
        // type is always 0 here, whatever value the arguments carry; p moves forward with each
        // load-more.
        params.put("type", 0);
        params.put("p", PAGE_INDEX);
        getClient().post(R.string.MSGLST, params, MsgBean.class, true);
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        switch (result.getRequestCode()) {

            case R.string.MSGLST:


                // Finishing happens only for MSGLST replies, the only request this fragment posts.
                refresh.finishRefresh();
                refresh.finishLoadmore();
                // The loading view is hidden only when data arrives; a null result disables
                // load-more and treats the list as complete.
                if (result.getObj() != null) {
                    loadingView.setVisibility(View.GONE);
                    refresh.setEnableLoadmore(true);
                    List<MsgBean> tempdatas = (List<MsgBean>) result.getObj();

                    // Example: refresh sets PAGE_INDEX to 0 and the reply replaces datas; one
                    // load-more then sends p=1 and that reply is appended.
                    if (PAGE_INDEX == 0) {
                        datas = tempdatas;
                    } else {
                        datas.addAll(tempdatas);
                    }


                } else {
                    refresh.setEnableLoadmore(false);

                }


                updateUI();
                break;

            default:
                break;
        }

    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);

        switch (result.getRequestCode()) {
            case R.string.MSGLST:

                loadingView.setVisibility(View.GONE);

                refresh.finishRefresh();
                refresh.finishLoadmore();
                // A first-page failure clears the list and shows the placeholder. A later-page
                // failure keeps the rows already shown and disables load-more. PAGE_INDEX keeps
                // its raised value until the next refresh.
                if (PAGE_INDEX == 0) {
                    datas = new ArrayList<MsgBean>();
                    updateUI();
                } else {
                    refresh.setLoadmoreFinished(false);
                    refresh.setEnableLoadmore(false);

                }


                break;

            default:
                break;
        }

    }

    @Override
    public void updateUI() {

        navView.setVisibility(HyUtil.isEmpty(datas) ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(!HyUtil.isEmpty(datas) ? View.VISIBLE : View.GONE);

        // The adapter is created once, and later updates pass the possibly replaced datas to
        // refresh.
        if (adapter == null) {
            adapter = new MsgAdapter(context, datas);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.refresh(datas);
        }


    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    public void sendMsg(int flag, Object obj) {

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page is raised before the request, so it sends the next page, e.g. 0 becomes 1 and
        // p=1 is posted.
        PAGE_INDEX++;
        requestData();

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resets to the first page so the reply replaces rather than extends the list.
        PAGE_INDEX = 0;
        requestData();

    }
}

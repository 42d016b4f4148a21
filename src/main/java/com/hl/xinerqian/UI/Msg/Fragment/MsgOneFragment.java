/*
 * Shows a paged message list from MSGLST for the type passed to getInstance. Tapping a row marks
 * an unread one read and opens a detail screen chosen by the row's type. The list is requested
 * from initData and also from setUserVisibleHint on its fourth call if that call reports visible.
 * A successful MSGREAD sends a READSTATE broadcast and reloads from page 0. Replies feed updateUI,
 * which switches between the empty view and the list and keeps one adapter.
 */
package com.hl.xinerqian.UI.Msg.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hl.xinerqian.Adapter.MsgJietiaoAdapter;
import com.hl.xinerqian.Bean.MsgBean;
import com.hl.xinerqian.Common.BaseFragment;
import com.hl.xinerqian.R;
import com.hl.xinerqian.UI.JieKuan.Chat.Chat_DebitDetailActivity;
import com.hl.xinerqian.UI.JieKuan.Mine.Debit_DetailActivity;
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

public class MsgOneFragment extends BaseFragment implements OnRefreshLoadmoreListener, IAdapterListener {
    private RecyclerView recyclerView;


    /**
     * Page sent as "p": 0 replaces the rows and higher values append to them.
     */
    private int PAGE_INDEX = 0;


    private static final String PAGE_NAME_KEY = "PAGE_NAME_KEY";
    private List<MsgBean> datas = new ArrayList<>();
    private MsgJietiaoAdapter adapter;
    private LoadingView loadingView;
    private NavView navView;
    private int type;
    /**
     * Looked up with the same id as recyclerView; updateUI sets visibility through this field and
     * the adapter through recyclerView.
     */
    private RecyclerView recycler;
    private SmartRefreshLayout refreshLayout;
    /**
     * Counts every setUserVisibleHint call, visible or not. A request fires only when the count is
     * exactly 4 on a visible call; if the fourth call is a hide, later calls never match again.
     */
    private int flag = 0;

    public static MsgOneFragment getInstance(int title) {
        Bundle args = new Bundle();
        args.putInt(PAGE_NAME_KEY, title);
        MsgOneFragment pageFragment = new MsgOneFragment();
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The counter rises before the test, so the first call makes it 1 and the fourth makes it
        // 4.
        flag++;
        if (isVisibleToUser && flag == 4) {
            requestData();
        }
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_msgone;
    }

    @Override
    public void initView() {

        hideHeader();
        type = getArguments().getInt(PAGE_NAME_KEY);

        recyclerView = (RecyclerView) getView(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshLayout = (SmartRefreshLayout) getView(R.id.refresh);
        refreshLayout.setOnRefreshLoadmoreListener(this);


        loadingView = (LoadingView) getView(R.id.loading);
        navView = (NavView) getView(R.id.nav_nodata);

        recycler = (RecyclerView) getView(R.id.recycler);

    }

    @Override
    public void initData() {
        // Requests the first page as soon as the base class initializes data, whether or not the
        // page is visible.
        requestData();

    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    public void requestData() {

        AjaxParams params = new AjaxParams();
        // Unlike a fixed filter, type comes from the arguments, so each instance lists its own
        // category.
        params.put("type", type);
        params.put("p", PAGE_INDEX);
        getClient().post(R.string.MSGLST, params, MsgBean.class, true);

    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        // Finish calls run for every reply, including MSGREAD, so no spinner is left running.
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();

        switch (result.getRequestCode()) {

            case R.string.MSGLST:

                loadingView.setVisibility(View.GONE);

                // A non-null result turns load-more back on; a null one turns it off and keeps the
                // current rows.
                if (result.getObj() != null) {
                    refreshLayout.setEnableLoadmore(true);
                    List<MsgBean> tempdatas = (List<MsgBean>) result.getObj();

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

            case R.string.MSGREAD:
                // After a read mark succeeds, a "READSTATE" broadcast goes out and the list is
                // requested again from the first page.
                sendBroad();
                PAGE_INDEX = 0;
                requestData();
                break;

            default:
                break;
        }

    }

    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();

        switch (result.getRequestCode()) {
            case R.string.MSGLST:

                loadingView.setVisibility(View.GONE);

                // A first-page failure empties the list. A later-page failure keeps the rows and
                // stops load-more, and PAGE_INDEX stays raised until a refresh.
                if (PAGE_INDEX == 0) {
                    datas = new ArrayList<MsgBean>();
                    updateUI();
                } else {
                    refreshLayout.setLoadmoreFinished(false);
                    refreshLayout.setEnableLoadmore(false);

                }


                break;

            default:
                // Failures of other requests, such as MSGREAD, only show the server message.
                MyToast.show(context, result.getMsg());
                break;
        }

    }

    /**
     * Sends an implicit broadcast through context with action READSTATE and no extras.
     */
    private void sendBroad() {
        Intent intent = new Intent();
        intent.setAction("READSTATE");
        context.sendBroadcast(intent);//发送广播更新消息阅读状态
    }

    @Override
    public void updateUI() {

        navView.setVisibility(HyUtil.isEmpty(datas) ? View.VISIBLE : View.GONE);
        recycler.setVisibility(!HyUtil.isEmpty(datas) ? View.VISIBLE : View.GONE);

        // The adapter is created once, with this fragment as its click listener; later calls pass
        // the current datas to refresh.
        if (adapter == null) {
            adapter = new MsgJietiaoAdapter(context, datas);
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.refresh(datas);
        }


    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Example: from page 0 this sends p=1, and the reply is appended.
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
            case R.id.frame:

                // The read request is posted, but the detail screen opens right away without
                // waiting for its reply; rows with any other stat only open the screen.
                if (datas.get(position).getStat().equals("0")) {
                    ReadRequest(position);
                }
                Bundle bundle = new Bundle();
                // C_FLAG carries the row's tid to either detail screen.
                bundle.putString("C_FLAG", datas.get(position).getTid());
                // An IOU shared with me (type 2) waits for my signature.
                if (datas.get(position).getType().equals("2")) {
                    bundle.putString("C_FLAG2", "chat_notme");
                    // The break stops the Debit_DetailActivity launch below, so exactly one screen
                    // opens; both launches use request code 999.
                    startActForResult(Chat_DebitDetailActivity.class, bundle, 999);
                    break;
                }
                startActForResult(Debit_DetailActivity.class, bundle, 999);

                break;
            default:
                break;
        }

    }

    /**
     * Posts MSGREAD with the row's id and type and asks for a String reply; success triggers the
     * broadcast and a reload from page 0.
     */
    private void ReadRequest(int position) {
        AjaxParams params = new AjaxParams();
        params.put("id", datas.get(position).getId());
        params.put("type", datas.get(position).getType());
        getClient().post(R.string.MSGREAD, params, String.class);
    }

    /**
     * Results for request code 999 get no handling beyond the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}

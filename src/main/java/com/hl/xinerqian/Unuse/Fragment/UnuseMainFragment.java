/*
 * Loads a list of TplBean items from the server, shows it in a vertical RecyclerView, and opens a
 * form activity chosen by the tapped item's title. initData calls requestData, which posts the TPL
 * request. onRequestSuccess stores the returned list in datas and calls updateUI, which sets up a
 * TplAdapter once and refreshes it afterwards. The adapter reports taps back to onViewClick(int,
 * Object, int), which reads datas by position, so taps rely on a list having loaded.
 */
package com.hl.xinerqian.Unuse.Fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hl.xinerqian.Common.BaseFragment;
import com.hl.xinerqian.R;
import com.hl.xinerqian.Unuse.Adapter.TplAdapter;
import com.hl.xinerqian.Unuse.AddHetong.CheweiZulinActivity;
import com.hl.xinerqian.Unuse.AddHetong.ErshouWupinActivity;
import com.hl.xinerqian.Unuse.AddHetong.FangwuZulinActivity;
import com.hl.xinerqian.Unuse.Bean.TplBean;
import com.hy.frame.adapter.IAdapterListener;
import com.hy.frame.bean.ResultInfo;
import com.hy.http.AjaxParams;

import java.util.List;

public class UnuseMainFragment extends BaseFragment implements IAdapterListener {

    private RecyclerView recycle_refresh;
    /**
     * The last list from a TPL response, replaced on each success and read by position in the
     * click handler; it stays null until the first response arrives.
     */
    private List<TplBean> datas;
    private TplAdapter adapter;

    @Override
    public int initLayoutId() {
        return R.layout.unuse_fragment_main;
    }

    @Override
    public void initView() {
        hideHeader();
        recycle_refresh = (RecyclerView) getView(R.id.recycle_refresh);
        recycle_refresh.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        AjaxParams params = new AjaxParams();
        // The response arrives later in onRequestSuccess, matched by the request code
        // R.string.TPL.
        getClient().post(R.string.TPL, params, TplBean.class, true);
    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        switch (result.getRequestCode()) {
            case R.string.TPL:
                // A null object leaves the previous list and adapter as they were.
                if (result.getObj() != null) {
                    datas = (List<TplBean>) result.getObj();
                    updateUI();
                }
                break;

        }
    }


    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
    }

    @Override
    public void updateUI() {
        // The adapter is created and given its listener only once; later responses just pass it
        // the new list.
        if (adapter == null) {
            adapter = new TplAdapter(context, datas);
            adapter.setListener(this);
            recycle_refresh.setAdapter(adapter);
        } else {
            adapter.refresh(datas);
        }
    }

    @Override
    public void sendMsg(int flag, Object obj) {

    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    public void onViewClick(int id, Object obj, int position) {
        switch (id) {
            case R.id.lly_click:
                Bundle bundle = new Bundle();
                // The tapped item's id goes to the opened activity under the key C_FLAG.
                bundle.putString("C_FLAG", datas.get(position).getId());
                // The target activity is picked by an exact match on the title text; a title that
                // equals none of the three strings opens nothing.
                if (datas.get(position).getTitle().equals("房屋租赁")) {
                    startAct(FangwuZulinActivity.class, bundle);
                } else if (datas.get(position).getTitle().equals("车位租赁")) {
                    startAct(CheweiZulinActivity.class, bundle);
                } else if (datas.get(position).getTitle().equals("二手物品交易")) {
                    startAct(ErshouWupinActivity.class, bundle);
                }
                break;
        }
    }
}

/*
 * Shows a vertical list of template items fetched from the TPL request and opens a form screen for
 * the tapped item. initData calls requestData, whose result arrives in onRequestSuccess or
 * onRequestError. Both replace datas and call updateUI, which builds the adapter on its first call
 * and refreshes it after that. Taps come back through onViewClick(flag, obj, position), which
 * picks the target activity by comparing the item's title with three fixed strings and passes the
 * item's id under "C_FLAG".
 */
package com.hl.xinerqian.Unuse;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hl.xinerqian.Adapter.TplModleAdapter;
import com.hl.xinerqian.Bean.HetongBean.ModelBean;
import com.hl.xinerqian.Common.BaseFragment;
import com.hl.xinerqian.R;
import com.hl.xinerqian.Unuse.AddHetong.CheweiZulinActivity;
import com.hl.xinerqian.Unuse.AddHetong.ErshouWupinActivity;
import com.hl.xinerqian.Unuse.AddHetong.FangwuZulinActivity;
import com.hy.frame.adapter.IAdapterListener;
import com.hy.frame.bean.ResultInfo;
import com.hy.frame.view.refresh.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class UnuseFindFragment extends BaseFragment implements IAdapterListener {
    private RecyclerView recyclerView;
    /**
     * Replaced as a whole on each response rather than edited in place. onViewClick indexes into
     * it by adapter position, so it must hold the same list the adapter was last given.
     */
    private List<ModelBean> datas=new ArrayList<>();
    private TplModleAdapter adapter;

    @Override
    public int initLayoutId() {
        return R.layout.unuse_fragment_main;
    }

    @Override
    public void initView() {
        hideHeader();
        recyclerView=(RecyclerView)getView(R.id.rv_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 1 = vertical list divider
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));

    }

    @Override
    public void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        // The response is parsed as ModelBean items, and onRequestSuccess then casts it to a List.
        getClient().post(R.string.TPL, ModelBean.class,true);
    }

    @Override
    public void sendMsg(int flag, Object data) {

    }

    @Override
    public void onRequestSuccess(ResultInfo result) {
        super.onRequestSuccess(result);
        switch (result.getRequestCode()) {
            case R.string.TPL:
                // A null payload leaves the previous list and adapter as they were.
                if (result.getObj() != null) {
                    datas=(List<ModelBean>) result.getObj();
                    updateUI();
                }
                break;
        }
    }
    @Override
    public void onRequestError(ResultInfo result) {
        super.onRequestError(result);
        // A failed request clears the list, so earlier rows do not stay on screen.
        datas=new ArrayList<>();
        updateUI();
    }

    @Override
    public void updateUI() {
        // The adapter is created on the first result and bound to the RecyclerView with this
        // fragment as click listener. Later results only refresh it.
        if(adapter==null){
            adapter=new TplModleAdapter(context,datas);
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);
        }else {
            adapter.refresh(datas);
        }
    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    public void onViewClick(int flag, Object obj, int position) {
        Bundle bundle=new Bundle();
        switch (flag){
            case R.id.lly_click:
                bundle.putString("C_FLAG",datas.get(position).getId());
                // The titles are matched exactly with equals, in this order. An item whose title
                // matches none of the three opens nothing.
                if(datas.get(position).getTitle().equals("房屋租赁")){
                    startAct(FangwuZulinActivity.class,bundle);
                }else if(datas.get(position).getTitle().equals("车位租赁")){
                    startAct(CheweiZulinActivity.class,bundle);
                }else if(datas.get(position).getTitle().equals("二手物品交易")){
                    startAct(ErshouWupinActivity.class,bundle);
                }
                break;
        }
    }
}

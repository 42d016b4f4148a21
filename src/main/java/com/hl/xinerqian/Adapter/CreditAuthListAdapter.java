/*
 * Shows credit-authorization groups, each row with a title, an icon and a nested vertical list of
 * sub-items drawn by CreditAuthListAdapter2. bindViewData creates or refreshes the nested adapter
 * for each group. It wraps the caller's ClickListener so that a tap on a sub-item reports both the
 * group position and the sub-item position. The holder fixes the nested RecyclerView's layout
 * manager and divider once, so rebinding a recycled row only changes its data.
 */
package com.hl.xinerqian.Adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hl.xinerqian.Bean.CreditAuthListBean;
import com.hl.xinerqian.R;
import com.hl.xinerqian.Util.ComUtil;
import com.hy.frame.adapter.BaseRecyclerAdapter;
import com.hy.frame.adapter.IAdapterListener;
import com.hy.frame.util.HyUtil;
import com.hy.frame.view.recycler.BaseHolder;
import com.hy.frame.view.refresh.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CreditAuthListAdapter extends BaseRecyclerAdapter<CreditAuthListBean> {

    /**
     * Receives a sub-item tap as the outer group index plus the index inside that group's nested
     * list.
     */
    public interface ClickListener {
        public void Ensure(int pos,int childpos);
    }
    public ClickListener listener;

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public CreditAuthListAdapter(Context context, List<CreditAuthListBean> datas) {
        super(context, datas);
    }

    @Override
    protected RecyclerView.ViewHolder createView(ViewGroup parent) {
        return new ItemHolder(this.inflate(parent, R.layout.item_creditauthlist));
    }

    @Override
    protected void bindViewData(RecyclerView.ViewHolder holder, final int position) {
        ItemHolder h = (ItemHolder) holder;
        final CreditAuthListBean item = this.getItem(position);
        h.txt_content.setText(HyUtil.isNoEmpty(item.getTitle()) ? item.getTitle() : "");
        ComUtil.displayImage(getContext(),h.img_title,item.getIcon());
        // A non-empty group always gets a fresh child adapter. An empty group reuses the child
        // adapter left in a recycled holder and refreshes it with the empty list, so rows from the
        // previous group disappear. If the holder never had a child adapter, nothing is attached
        // and no click wrapper is installed.
        CreditAuthListAdapter2 adapter2 = null;
        //显示列表
        List<CreditAuthListBean.LstBean> datas  = new ArrayList<>();
        if(item.getLst()!=null){
            datas = item.getLst();
        }
        if(HyUtil.isNoEmpty(datas)){
            adapter2 = new CreditAuthListAdapter2(getContext(),datas);
            h.recycle_refresh.setAdapter(adapter2);
        }else if (h.recycle_refresh.getAdapter() instanceof CreditAuthListAdapter2) {
            adapter2 = (CreditAuthListAdapter2) h.recycle_refresh.getAdapter();
            adapter2.refresh(datas);
        }
        if (adapter2 != null) {
            // position is the outer row captured at bind time and positions is the nested row. For
            // example, tapping the third sub-item of the second group calls Ensure(1, 2).
            adapter2.setListener(new IAdapterListener() {
                @Override
                public void onViewClick(int id, Object obj, int positions) {
                    listener.Ensure(position,positions);
                }
            });
        }

    }

    /**
     * 定义ViewHolder
     */
    class ItemHolder extends BaseHolder implements View.OnClickListener {
        private RecyclerView recycle_refresh;
        private TextView txt_content;
        private ImageView img_title;
        public ItemHolder(View v) {
            super(v);
            img_title = (ImageView) getView(v, R.id.img_title);
            txt_content = (TextView) getView(v, R.id.txt_content);
            recycle_refresh = (RecyclerView) getView(v, R.id.recycle_refresh);
            // This is done in the holder rather than in bindViewData because addItemDecoration
            // adds another divider on each call. Doing it per bind would stack dividers on
            // recycled rows.
            recycle_refresh.setLayoutManager(new LinearLayoutManager(getContext()));

            recycle_refresh.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        }

        @Override
        public void onClick(View v) {
            if (getListener() != null) {
                getListener().onViewClick(v.getId(), getItem(getAdapterPosition()), getAdapterPosition());
            }
        }
    }



}

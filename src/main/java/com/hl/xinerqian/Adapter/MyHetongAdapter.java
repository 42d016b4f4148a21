/*
 * Lists HetongListBean contracts in item_hetongbean rows. Each row shows the title of the
 * contract's nested type object and the creation time formatted as "yyyy-MM-dd HH:mm:ss".
 * createView builds ItemHolder, and bindViewData fills its two text views for each position.
 */
package com.hl.xinerqian.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hl.xinerqian.Bean.HetongListBean;
import com.hl.xinerqian.R;
import com.hy.frame.adapter.BaseRecyclerAdapter;
import com.hy.frame.util.HyUtil;
import com.hy.frame.util.utils.time.TimeUtil;
import com.hy.frame.view.recycler.BaseHolder;

import java.util.List;

public class MyHetongAdapter extends BaseRecyclerAdapter<HetongListBean> {

    public MyHetongAdapter(Context mcontext, List<HetongListBean> datas) {
        super(mcontext, datas);
    }

    @Override
    protected RecyclerView.ViewHolder createView(ViewGroup parent) {
        return new ItemHolder(inflate(parent, R.layout.item_hetongbean));
    }

    @Override
    protected void bindViewData(RecyclerView.ViewHolder holder, int position) {
        ItemHolder h = (ItemHolder) holder;

        HetongListBean bean = getItem(position);
        // If the nested type object is null, the title is not set and a reused row keeps its
        // previous title. An empty title shows "--".
        if (bean.getType() != null) {
            h.txt_title.setText(HyUtil.isNoEmpty(bean.getType().getTitle()) ? bean.getType().getTitle() : "--");
        }

        // create_time must be a decimal string of epoch milliseconds. A null or non-numeric value
        // makes Long.parseLong throw NumberFormatException during binding.
        h.txt_time.setText(TimeUtil.millis2String(Long.parseLong(bean.getCreate_time()), "yyyy-MM-dd HH:mm:ss"));


    }

    /**
     * Caches the title and time views. onClick passes the view id, the item and the current
     * adapter position to the base adapter's listener when one is set.
     */
    class ItemHolder extends BaseHolder implements View.OnClickListener {
        private TextView txt_title;
        private TextView txt_time;

        public ItemHolder(View v) {
            super(v);
            txt_title = getView(v, R.id.txt_title);
            txt_time = getView(v, R.id.txt_time);

        }

        @Override
        public void onClick(View v) {
            if (getListener() != null) {
                getListener().onViewClick(v.getId(), getItem(getAdapterPosition()), getAdapterPosition());
            }
        }
    }
}

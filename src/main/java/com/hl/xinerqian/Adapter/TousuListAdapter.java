/*
 * Binds TousuListBean records into RecyclerView rows of key/value fields: number, the IifBean
 * number, the Rif1Bean and Rif0Bean names, and a formatted create time. Every row shares one
 * status label chosen by the postionS value set through setPostion, not by any field of the
 * record. ItemHolder finds the views once in its constructor and sends clicks on the row container
 * to the base adapter's listener together with the item and its adapter position.
 */
package com.hl.xinerqian.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hl.xinerqian.Bean.TousuListBean;
import com.hl.xinerqian.R;
import com.hl.xinerqian.Util.DateUtil;
import com.hy.frame.adapter.BaseRecyclerAdapter;
import com.hy.frame.util.HyUtil;
import com.hy.frame.view.KeyValueView;
import com.hy.frame.view.recycler.BaseHolder;

import java.util.List;

public class TousuListAdapter extends BaseRecyclerAdapter<TousuListBean> {

    /**
     * Adapter-wide value that selects the status text for all rows; it starts at 0.
     */
    private int postionS;

    /**
     * Only stores the value; rows show the new label the next time they are bound.
     */
    public void setPostion(int postion) {
        postionS = postion;
    }

    public TousuListAdapter(Context context, List<TousuListBean> datas) {
        super(context, datas);
    }

    @Override
    protected RecyclerView.ViewHolder createView(ViewGroup parent) {
        return new ItemHolder(inflate(parent, R.layout.item_tousulist));
    }

    @Override
    protected void bindViewData(RecyclerView.ViewHolder holder, int position) {
        ItemHolder mHolder = (ItemHolder) holder;

        final TousuListBean model = getItem(position);

        // An empty number shows "--", while the other fields below fall back to an empty string.
        mHolder.kv_num.getTxtValue().setText(HyUtil.isNoEmpty(model.getNo()) ? model.getNo() : "--");

        // Each optional nested bean is null-checked, and the else branches clear the field so a
        // recycled holder does not keep the previous record's text.
        if (model.getIif() != null) {
            TousuListBean.IifBean iifBean = model.getIif();
            mHolder.kv_hetongnum.getTxtValue().setText(HyUtil.isNoEmpty(iifBean.getNo()) ? iifBean.getNo() : "");
        } else
            mHolder.kv_hetongnum.getTxtValue().setText("");

        if (model.getRif1() != null) {
            TousuListBean.Rif1Bean rif1Bean = model.getRif1();
            mHolder.kv_tousuduixiang.getTxtValue().setText(HyUtil.isNoEmpty(rif1Bean.getName()) ? rif1Bean.getName() : "");
        } else
            mHolder.kv_tousuduixiang.getTxtValue().setText("");

        if (model.getRif0() != null) {
            TousuListBean.Rif0Bean rif0Bean = model.getRif0();
            mHolder.kv_beitousuduixiang.getTxtValue().setText(HyUtil.isNoEmpty(rif0Bean.getName()) ? rif0Bean.getName() : "");
        } else
            mHolder.kv_beitousuduixiang.getTxtValue().setText("");

        // The time is passed through DateUtil only when non-empty; otherwise the field is cleared.
        mHolder.kv_time.getTxtValue().setText(HyUtil.isNoEmpty(model.getCreate_time()) ? DateUtil.getDateToStringNoNOS(model.getCreate_time()) : "");

        // A postionS of 0 gives every row the in-progress label "处理中"; any other value gives
        // "已完成".
        if (postionS == 0) {
            mHolder.txt_status.setText("处理中");
        } else {
            mHolder.txt_status.setText("已完成");
        }

    }

    class ItemHolder extends BaseHolder implements View.OnClickListener {


        private LinearLayout lly_click;

        private KeyValueView kv_num, kv_hetongnum, kv_tousuduixiang, kv_beitousuduixiang, kv_time;

        private TextView txt_status;

        public ItemHolder(View v) {
            super(v);

            this.kv_num = (KeyValueView) getView(v, R.id.kv_num);
            this.kv_hetongnum = (KeyValueView) getView(v, R.id.kv_hetongnum);
            this.kv_tousuduixiang = (KeyValueView) getView(v, R.id.kv_tousuduixiang);
            this.kv_beitousuduixiang = (KeyValueView) getView(v, R.id.kv_beitousuduixiang);
            this.kv_time = (KeyValueView) getView(v, R.id.kv_time);
            this.txt_status = (TextView) getView(v, R.id.txt_status);
            this.lly_click = (LinearLayout) getView(v, R.id.lly_click);


            // Only the row container forwards clicks, so the id passed to the listener is that
            // container's id.
            this.lly_click.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a registered listener the click is ignored; the item is looked up by
            // getAdapterPosition at click time, so it matches the row's current place in the list.
            if (getListener() != null)
                getListener().onViewClick(v.getId(), getItem(getAdapterPosition()), getAdapterPosition());
        }
    }
}

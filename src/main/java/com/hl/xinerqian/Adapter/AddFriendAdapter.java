/*
 * Binds AddFriendBean records to RecyclerView rows, each showing a head image, a name and phone
 * pair, and a status label chosen from the record's stat code. The base adapter calls createView
 * to inflate item_add_friend into an ItemHolder, and then calls bindViewData to fill that holder
 * for each position. A tap on the row's lly_click area goes to the adapter's listener with the
 * view id, the item and its adapter position.
 */
package com.hl.xinerqian.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hl.xinerqian.Bean.AddFriendBean;
import com.hl.xinerqian.R;
import com.hl.xinerqian.Util.ComUtil;
import com.hy.frame.adapter.BaseRecyclerAdapter;
import com.hy.frame.util.HyUtil;
import com.hy.frame.view.KeyValueView;
import com.hy.frame.view.recycler.BaseHolder;

import java.util.List;

public class AddFriendAdapter extends BaseRecyclerAdapter<AddFriendBean> {

    public AddFriendAdapter(Context context, List<AddFriendBean> datas) {
        super(context, datas);
    }

    @Override
    protected RecyclerView.ViewHolder createView(ViewGroup parent) {
        return new ItemHolder(inflate(parent, R.layout.item_add_friend));
    }

    @Override
    protected void bindViewData(RecyclerView.ViewHolder holder, int position) {
        ItemHolder h = (ItemHolder) holder;
        AddFriendBean item = getItem(position);

        // When uif is null, the head image and both name texts are left as they were for this row.
        if (item.getUif() != null) {
            AddFriendBean.UifBean bean = item.getUif();
            ComUtil.displayHead(getContext(), h.img_head, bean.getFace());
            // An empty name falls back to the phone number; the value slot shows the phone, or
            // 电话号码未知 when the phone is empty.
            h.kv_name.getTxtKey().setText(HyUtil.isNoEmpty(bean.getName()) ? bean.getName() : bean.getMpno());
            h.kv_name.getTxtValue().setText(HyUtil.isNoEmpty(bean.getMpno()) ? bean.getMpno() : "电话号码未知");
        }
        // Only the stat codes "0", "1" and "2" set a label; any other code leaves kv_status's key
        // text unchanged.
        if (item.getStat().equals("0")){
            h.kv_status.getTxtKey().setText("点击处理");
        }else if (item.getStat().equals("1")){
            h.kv_status.getTxtKey().setText("已同意");
        }else if (item.getStat().equals("2")){
            h.kv_status.getTxtKey().setText("已拒绝");
        }
    }

    class ItemHolder extends BaseHolder implements View.OnClickListener {

        private ImageView img_head;
        private KeyValueView kv_name;
        private KeyValueView kv_status;
        private LinearLayout lly_click;

        public ItemHolder(View v) {
            super(v);
            img_head = getView(v, R.id.img_head);
            kv_name = getView(v, R.id.kv_name);
            kv_status = getView(v, R.id.kv_status);
            lly_click = getView(v, R.id.lly_click);

            lly_click.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // With no listener registered, taps are ignored.
            if (getListener() != null) {
                getListener().onViewClick(v.getId(), getItem(getAdapterPosition()), getAdapterPosition());
            }
        }
    }
}

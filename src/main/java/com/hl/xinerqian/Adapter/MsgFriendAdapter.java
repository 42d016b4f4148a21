/*
 * Shows AddFriendBean friend requests in item_msgfriend rows. Each row has the requester's avatar,
 * name and phone taken from the nested uif record, and a status label taken from the request's
 * stat code. createView builds ItemHolder, and bindViewData fills it for each position. The whole
 * lly_click area sends taps through ItemHolder.onClick to the base adapter's listener.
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

public class MsgFriendAdapter extends BaseRecyclerAdapter<AddFriendBean> {

    public MsgFriendAdapter(Context mcontext, List<AddFriendBean> datas) {
        super(mcontext, datas);
    }

    @Override
    protected RecyclerView.ViewHolder createView(ViewGroup parent) {
        return new ItemHolder(inflate(parent, R.layout.item_msgfriend));
    }

    @Override
    protected void bindViewData(RecyclerView.ViewHolder holder, int position) {
        ItemHolder h = (ItemHolder) holder;
        AddFriendBean bean = getItem(position);
        // When uif is null, the avatar, name and phone are not set, so a reused row keeps the
        // values of its previous item.
        if (bean.getUif() != null) {
            AddFriendBean.UifBean uif = bean.getUif();
            //头像
            ComUtil.displayHead(getContext(), h.img_head, uif.getFace());
            // An empty name falls back to a "not yet real-name verified" label, and an empty phone
            // to "phone number unknown".
            h.kv_name.getTxtKey().setText(HyUtil.isNoEmpty(uif.getName()) ? uif.getName() : "暂未实名");
            h.kv_name.getTxtValue().setText(HyUtil.isNoEmpty(uif.getMpno()) ? uif.getMpno() : "电话号码未知");
        }
        // A stat other than 0, 1 or 2 leaves the status text unchanged. A null stat throws
        // NullPointerException.
        if (bean.getStat().equals("0")) {  //0：待处理
            h.kv_status.getTxtKey().setText("点击处理");
        } else if (bean.getStat().equals("1")) {     //1：同意
            h.kv_status.getTxtKey().setText("已同意");
        } else if (bean.getStat().equals("2")) {   //2：拒绝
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
            // Because the listener sits on lly_click, the id reported to the listener is
            // R.id.lly_click, which lets it tell this tap apart from others.
            lly_click.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (getListener() != null) {
                // The adapter position is read at click time, so the item handed on matches the
                // row's current place.
                getListener().onViewClick(v.getId(), getItem(getAdapterPosition()), getAdapterPosition());
            }
        }
    }
}

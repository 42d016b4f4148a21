/*
 * Lists loan-note MsgBean messages in item_msgjietiao rows. Type codes 2 to 10 map to a header
 * label, stat "0" shows an unread dot, and each row also shows the message icon, its content text
 * and a formatted creation time. createView builds ItemHolder, bindViewData fills it for each
 * position, and taps on the frame view go through ItemHolder.onClick to the base adapter's
 * listener with the item and its position.
 */
package com.hl.xinerqian.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hl.xinerqian.Bean.MsgBean;
import com.hl.xinerqian.R;
import com.hl.xinerqian.Util.ComUtil;
import com.hl.xinerqian.Util.DateUtil;
import com.hy.frame.adapter.BaseRecyclerAdapter;
import com.hy.frame.util.HyUtil;
import com.hy.frame.view.KeyValueView;
import com.hy.frame.view.recycler.BaseHolder;

import java.util.List;

public class MsgJietiaoAdapter extends BaseRecyclerAdapter<MsgBean> {

    public MsgJietiaoAdapter(Context mcontext, List<MsgBean> datas) {
        super(mcontext, datas);
    }

    @Override
    protected RecyclerView.ViewHolder createView(ViewGroup parent) {
        return new ItemHolder(inflate(parent, R.layout.item_msgjietiao));
    }

    @Override
    protected void bindViewData(RecyclerView.ViewHolder holder, int position) {
        ItemHolder h = (ItemHolder) holder;
        // Codes are matched as whole strings, so "10" is its own case and not "1" followed by "0".
        // Codes 0 and 1 have no branch here and leave the label as the reused row had it.
        MsgBean bean = getItem(position);
        if (bean.getType().equals("2")) {   //2：分享成功
            h.kv_name.getTxtKey().setText("分享成功");
        } else if (bean.getType().equals("3")) {   //3：签署成功
            h.kv_name.getTxtKey().setText("签署成功");
        } else if (bean.getType().equals("4")) {   //4：展期成功
            h.kv_name.getTxtKey().setText("展期成功");
        } else if (bean.getType().equals("5")) {   //5：销账成功
            h.kv_name.getTxtKey().setText("销账成功");
        } else if (bean.getType().equals("6")) {   //6：还款信息
            h.kv_name.getTxtKey().setText("还款提醒");
        } else if (bean.getType().equals("7")) {   //7：逾期信息
            h.kv_name.getTxtKey().setText("逾期提醒");
        } else if (bean.getType().equals("8")) {   //8：销账申请
            h.kv_name.getTxtKey().setText("销账申请");
        } else if (bean.getType().equals("9")) {   //9：投诉借条
            h.kv_name.getTxtKey().setText("投诉借条");
        } else if (bean.getType().equals("10")) {   //10：投诉已撤销
            h.kv_name.getTxtKey().setText("投诉已撤销");
        }

        // Both branches set the visibility, so a reused holder never keeps the dot from an earlier
        // item. Any stat other than "0" counts as read.
        if (bean.getStat().equals("0")) {     //0:未读
            h.view_point.setVisibility(View.VISIBLE);
        } else {    //1:已读
            h.view_point.setVisibility(View.GONE);
        }
        //头像
        ComUtil.displayImage(getContext(), h.img_head, bean.getIcon());

        // An empty or missing content string shows "--".
        h.txt_content.setText(HyUtil.isNoEmpty(bean.getCtt()) ? bean.getCtt() : "--");

        // An empty create_time skips DateUtil and shows "--". The time is written into kv_time's
        // key slot, not its value slot.
        h.kv_time.getTxtKey().setText(HyUtil.isNoEmpty(bean.getCreate_time()) ? DateUtil.getDateToStringNo1000(bean.getCreate_time()) : "--");
    }

    class ItemHolder extends BaseHolder implements View.OnClickListener {
        private KeyValueView kv_name;
        private KeyValueView kv_time;
        private ImageView img_head;
        private View view_point;
        private TextView txt_content;
        private FrameLayout frame;

        public ItemHolder(View v) {
            super(v);
            kv_name = getView(v, R.id.kv_name);
            kv_time = getView(v, R.id.kv_time);
            img_head = getView(v, R.id.img_head);
            view_point = getView(v, R.id.view_point);
            txt_content = getView(v, R.id.txt_content);
            frame = getView(v, R.id.frame);
            // The frame is the only click target wired here, so R.id.frame is the id reported to
            // the listener.
            frame.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (getListener() != null) {
                // The position is read when the click happens, so after the list changes the item
                // still matches the tapped row.
                getListener().onViewClick(v.getId(), getItem(getAdapterPosition()), getAdapterPosition());
            }
        }
    }
}

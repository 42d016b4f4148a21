/*
 * Binds MsgBean messages into item_msg rows of a RecyclerView. Each row gets a header label chosen
 * from the message type code, the formatted creation time, an unread dot, an icon, the content
 * text and a detail line that depends on the type. The base adapter calls createView to inflate a
 * row and wrap it in ItemHolder, then calls bindViewData for each position. ItemHolder looks up
 * the row's views once, so binding only sets text, images and visibility.
 */
package com.hl.xinerqian.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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

public class MsgAdapter extends BaseRecyclerAdapter<MsgBean> {

    public MsgAdapter(Context mcontext, List<MsgBean> datas) {
        super(mcontext, datas);
    }

    @Override
    protected RecyclerView.ViewHolder createView(ViewGroup parent) {
        return new ItemHolder(inflate(parent, R.layout.item_msg));
    }

    @Override
    protected void bindViewData(RecyclerView.ViewHolder holder, int position) {
        ItemHolder h = (ItemHolder) holder;
        // getType and getStat are compared by calling equals on the value itself, so a null type
        // or stat throws NullPointerException while binding.
        MsgBean bean = getItem(position);
        // A type code outside 0 to 7 matches no branch, so the header key keeps whatever text the
        // reused row showed last.
        if (bean.getType().equals("0")) {   //0：系统消息
            h.kv_name.getTxtKey().setText("系统消息");
        } else if (bean.getType().equals("1")) {    //1：好友请求
            h.kv_name.getTxtKey().setText("好友请求");
        } else if (bean.getType().equals("2")) {    //2：分享成功
            h.kv_name.getTxtKey().setText("分享借条");
        } else if (bean.getType().equals("3")) {    //3：签署成功
            h.kv_name.getTxtKey().setText("签署借条");
        } else if (bean.getType().equals("4")) {    //4：展期成功
            h.kv_name.getTxtKey().setText("展期借条");
        } else if (bean.getType().equals("5")) {    //5：销账成功
            h.kv_name.getTxtKey().setText("销账借条");
        } else if (bean.getType().equals("6")) {    //6：还款信息
            h.kv_name.getTxtKey().setText("还款提醒");
        } else if (bean.getType().equals("7")) {    //7：逾期信息
            h.kv_name.getTxtKey().setText("逾期提醒");
        }

        // Both branches set the visibility because holders are reused. GONE, unlike INVISIBLE,
        // also removes the dot's space from the layout.
        if (bean.getStat().equals("0")) {     //0:未读
            h.view_point.setVisibility(View.VISIBLE);
        } else {      //1:已读
            h.view_point.setVisibility(View.GONE);
        }
        // create_time is passed to DateUtil without an emptiness check, unlike the content and
        // source fields below.
        h.kv_name.getTxtValue().setText(DateUtil.getDateToStringNOS(bean.getCreate_time()));

        ComUtil.displayImage(getContext(), h.img_back, bean.getIcon());
        // An empty or missing content string shows the placeholder "--" rather than a blank line.
        h.txt_name.setText(HyUtil.isNoEmpty(bean.getCtt()) ? bean.getCtt() : "--");

        // For types 2 to 7 the source is shown as a contract number, for type 1 a fixed "agreed"
        // text is shown, and for type 0 or any other code the raw source is shown with a "--"
        // fallback.
        if (bean.getType().equals("2") || bean.getType().equals("3") || bean.getType().equals("4") ||
                bean.getType().equals("5") || bean.getType().equals("6") || bean.getType().equals("7")) {
            h.txt_content.setText(String.format("合同编号:%s", HyUtil.isNoEmpty(bean.getSource()) ? bean.getSource() : "--"));
        } else if (bean.getType().equals("1")) {
            h.txt_content.setText("已同意");
        } else {
            h.txt_content.setText(HyUtil.isNoEmpty(bean.getSource()) ? bean.getSource() : "--");
        }

    }

    /**
     * Holds the row's views, looked up once in the constructor. onClick passes the clicked view's
     * id, the item and its position to the base adapter's listener, if one is set.
     */
    class ItemHolder extends BaseHolder implements View.OnClickListener {
        private KeyValueView kv_name;
        private ImageView img_back;
        private View view_point;
        private TextView txt_name;
        private TextView txt_content;

        public ItemHolder(View v) {
            super(v);
            kv_name = getView(v, R.id.kv_name);
            img_back = getView(v, R.id.img_back);
            view_point = getView(v, R.id.view_point);
            txt_name = getView(v, R.id.txt_name);
            txt_content = getView(v, R.id.txt_content);

        }

        @Override
        public void onClick(View v) {
            if (getListener() != null) {
                // The position is read when the click happens, so the item matches where the row
                // sits now, even after inserts or removals.
                getListener().onViewClick(v.getId(), getItem(getAdapterPosition()), getAdapterPosition());
            }
        }
    }
}

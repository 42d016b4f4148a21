/*
 * Shows friends in a RecyclerView grouped by phonebook label, each row with an avatar, a name and
 * an index header holding the upper-cased label. The header shows on the first row and on any row
 * whose label differs from the previous friend's. It is hidden when the label repeats, giving one
 * header per letter group. The comparison reads the list passed to setDatas, which is kept apart
 * from the constructor's list and must be in the same order.
 */
package com.hl.xinerqian.Adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hl.xinerqian.Bean.FriendBean;
import com.hl.xinerqian.Bean.UifBean;
import com.hl.xinerqian.R;
import com.hl.xinerqian.Util.ComUtil;
import com.hy.frame.adapter.BaseRecyclerAdapter;
import com.hy.frame.util.HyUtil;
import com.hy.frame.view.recycler.BaseHolder;

import java.util.List;

public class LinksAdapter extends BaseRecyclerAdapter<FriendBean> {
    /**
     * This list is separate from the one the base adapter binds from. When it is null or empty,
     * rows after the first keep whatever header visibility the recycled view last had.
     */
    private List<FriendBean> datas;

    public void setDatas(List<FriendBean> datas) {
        this.datas = datas;
    }

    public LinksAdapter(Context context, List<FriendBean> datas) {
        super(context, datas);
    }

    @Override
    protected RecyclerView.ViewHolder createView(ViewGroup parent) {
        return new ItemHolder(this.inflate(parent, R.layout.item_friend));
    }

    @Override
    protected void bindViewData(RecyclerView.ViewHolder holder, int position) {
        ItemHolder h = (ItemHolder) holder;
        final FriendBean item = this.getItem(position);
        // A friend without uif leaves the row's views as their previous binding left them.
        if(item.getUif()!=null){
            UifBean bean = item.getUif();
            ComUtil.displayHead(getContext(),h.img_head,bean.getFace());
            h.tv_contact_name.setText(HyUtil.isNoEmpty(bean.getName())?bean.getName():"--");
            h.tv_index.setText(bean.getPhonebookLabel().toUpperCase());
            if (position == 0) {
                h.tv_index.setVisibility(View.VISIBLE);
            }else {
                if(HyUtil.isNoEmpty(datas)){
                    // A previous friend without uif gives a null preWord, so equals fails and the
                    // header shows. For example, labels A, A, B show headers on rows 0 and 2 only.
                    UifBean preUif = datas.get(position-1).getUif();
                    String preWord = preUif != null ? preUif.getPhonebookLabel() : null;
                    if(bean.getPhonebookLabel().equals(preWord)){
                        h.tv_index.setVisibility(View.GONE);
                    }else {
                        h.tv_index.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }


    /**
     * 定义ViewHolder
     */
    class ItemHolder extends BaseHolder implements View.OnClickListener {
        private  TextView tv_index,tv_contact_name;
        private ImageView img_head;
        private ConstraintLayout lly_click;
        public ItemHolder(View v) {
            super(v);
            tv_index = (TextView) getView(v, R.id.tv_index);
            tv_contact_name = (TextView) getView(v, R.id.tv_contact_name);
            img_head = (ImageView) getView(v, R.id.img_head);
            lly_click = (ConstraintLayout) getView(v, R.id.lly_click);
            lly_click.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (getListener() != null) {
                getListener().onViewClick(v.getId(), getItem(getAdapterPosition()), getAdapterPosition());
            }
        }
    }


}

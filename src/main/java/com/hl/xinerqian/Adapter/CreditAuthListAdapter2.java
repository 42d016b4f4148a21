/*
 * Renders one credit-authorization sub-item: a title, an icon and a certified or uncertified
 * label. The stat field picks the state, and the state picks which of the two icon entries is
 * shown and whether the text is gray or theme-colored. Taps on the row's clickable area go to the
 * listener with the view id, the item and its adapter position. CreditAuthListAdapter sets a
 * listener on this adapter that turns that position into a group and child index.
 */
package com.hl.xinerqian.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hl.xinerqian.Bean.CreditAuthListBean;
import com.hl.xinerqian.R;
import com.hl.xinerqian.Util.ComUtil;
import com.hy.frame.adapter.BaseRecyclerAdapter;
import com.hy.frame.util.HyUtil;
import com.hy.frame.view.recycler.BaseHolder;

import java.util.List;

public class CreditAuthListAdapter2 extends BaseRecyclerAdapter<CreditAuthListBean.LstBean> {

    public CreditAuthListAdapter2(Context context, List<CreditAuthListBean.LstBean> datas) {
        super(context, datas);
    }

    @Override
    protected RecyclerView.ViewHolder createView(ViewGroup parent) {
        return new ItemHolder(this.inflate(parent, R.layout.item_creditauthlist2));
    }

    @Override
    protected void bindViewData(RecyclerView.ViewHolder holder, int position) {
        ItemHolder h = (ItemHolder) holder;
        final CreditAuthListBean.LstBean item = this.getItem(position);
        h.txt_content.setText(HyUtil.isNoEmpty(item.getTitle()) ? item.getTitle() : "");
        // Only the exact string "0" counts as uncertified. Any other value, such as "1", takes the
        // certified branch.
        if (item.getStat().equals("0")) {
            //未实名
            if (item.getIcon() != null && item.getIcon().get(0) != null) {
                ComUtil.displayImage(getContext(), h.img_title, item.getIcon().get(0));
            }
            h.txt_content.setTextColor(getContext().getResources().getColor(R.color.txt_gray));
            h.txt_shiming.setText("未认证");
            h.txt_shiming.setTextColor(getContext().getResources().getColor(R.color.txt_gray));
        } else {
            //已实名
            if (item.getIcon() != null && item.getIcon().get(1) != null) {
                ComUtil.displayImage(getContext(), h.img_title, item.getIcon().get(1));
            }
            h.txt_content.setTextColor(getContext().getResources().getColor(R.color.txt_theme));
            h.txt_shiming.setText("已认证");
            h.txt_shiming.setTextColor(getContext().getResources().getColor(R.color.txt_theme));
        }
    }


    /**
     * 定义ViewHolder
     */
    class ItemHolder extends BaseHolder implements View.OnClickListener {
        private ImageView img_title;
        private TextView txt_content, txt_shiming;
        private LinearLayout lly_click;

        public ItemHolder(View v) {
            super(v);
            img_title = (ImageView) getView(v, R.id.img_title);
            txt_shiming = (TextView) getView(v, R.id.txt_shiming);
            txt_content = (TextView) getView(v, R.id.txt_content);
            lly_click = (LinearLayout) getView(v, R.id.lly_click);
            // Only lly_click forwards taps; the rest of the row reports no clicks.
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

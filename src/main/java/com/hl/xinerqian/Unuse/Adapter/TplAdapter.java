/*
 * Shows a list of TplBean items as RecyclerView rows, each inflated from unuse_item_tplmodel. On
 * bind, each row loads the item's icon through the shared ImageLoader and fills in its title and
 * description. A tap on the row's lly_click container goes to the adapter's listener, along with
 * the item and its current adapter position.
 */
package com.hl.xinerqian.Unuse.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hl.xinerqian.R;
import com.hl.xinerqian.Unuse.Bean.TplBean;
import com.hy.frame.adapter.BaseRecyclerAdapter;
import com.hy.frame.util.HyUtil;
import com.hy.frame.view.recycler.BaseHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TplAdapter extends BaseRecyclerAdapter<TplBean> {

    public TplAdapter(Context context, List<TplBean> datas) {
        super(context, datas);
    }

    @Override
    protected RecyclerView.ViewHolder createView(ViewGroup parent) {
        return new ItemHolder(inflate(parent, R.layout.unuse_item_tplmodel));
    }

    @Override
    protected void bindViewData(RecyclerView.ViewHolder holder, int position) {
        ItemHolder h= (ItemHolder) holder;
        TplBean item=getItem(position);
        // The image URL is the IMG_HOST string resource with the item's icon path appended, so the
        // icon is expected to be a path relative to that host.
        ImageLoader.getInstance().displayImage(getContext().getString(R.string.IMG_HOST)+item.getIcon(),h.img_back);
        // An empty title, as judged by HyUtil.isNoEmpty, shows "--"; the description below uses
        // the same fallback.
        h.txt_title.setText(HyUtil.isNoEmpty(item.getTitle())?item.getTitle():"--");
        h.txt_content.setText(HyUtil.isNoEmpty(item.getDescription())?item.getDescription():"--");
    }

    /**
     * The holder registers itself as the click listener on lly_click only, so taps elsewhere in
     * the row are not reported.
     */
    class ItemHolder extends BaseHolder implements View.OnClickListener{
        private ImageView img_back;
        private TextView txt_title,txt_content;
        private LinearLayout lly_click;
        public ItemHolder(View v) {
            super(v);
            img_back=(ImageView) getView(v,R.id.img_back);
            txt_title=(TextView) getView(v,R.id.txt_title);
            txt_content=(TextView) getView(v,R.id.txt_content);
            lly_click=(LinearLayout) getView(v,R.id.lly_click);
            lly_click.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            if (getListener() != null) {
                // The position is read when the click happens, not when the row was bound, so the
                // item passed to the listener is the one now at that position.
                getListener().onViewClick(v.getId(), getItem(getAdapterPosition()), getAdapterPosition());
            }
        }
    }
}

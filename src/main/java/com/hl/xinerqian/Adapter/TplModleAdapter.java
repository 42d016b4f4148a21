/*
 * Binds ModelBean entries into RecyclerView rows with a title, a description and an icon image.
 * createView inflates the row layout into an ItemHolder. bindViewData fills the text fields and
 * loads the icon through ComUtil.displayImage. Clicks on the row container are passed to the base
 * adapter's listener with the item and its adapter position.
 */
package com.hl.xinerqian.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hl.xinerqian.Bean.HetongBean.ModelBean;
import com.hl.xinerqian.R;
import com.hl.xinerqian.Util.ComUtil;
import com.hy.frame.adapter.BaseRecyclerAdapter;
import com.hy.frame.util.HyUtil;
import com.hy.frame.view.recycler.BaseHolder;

import java.util.List;

public class TplModleAdapter extends BaseRecyclerAdapter<ModelBean> {

    public TplModleAdapter(Context context, List<ModelBean> datas) {
        super(context, datas);
    }

    @Override
    protected RecyclerView.ViewHolder createView(ViewGroup parent) {
        return new ItemHolder(inflate(parent, R.layout.unuse_item_tplmodel));
    }

    @Override
    protected void bindViewData(RecyclerView.ViewHolder holder, int position) {
        ItemHolder mHolder = (ItemHolder) holder;

        ModelBean model = getItem(position);


        // An empty title or description shows "--", so every bind overwrites the text left by a
        // recycled holder.
        mHolder.txt_title.setText(HyUtil.isNoEmpty(model.getTitle()) ? model.getTitle() : "--");
        mHolder.txt_content.setText(HyUtil.isNoEmpty(model.getDescription()) ? model.getDescription() : "--");

        // The icon value from the model is handed to ComUtil along with the context, which loads
        // it into img_back.
        ComUtil.displayImage(getContext(), mHolder.img_back, model.getIcon());
    }

    class ItemHolder extends BaseHolder implements View.OnClickListener {

        private TextView txt_title, txt_content;

        private ImageView img_back;

        private LinearLayout lly_click;

        /**
         * Views are looked up once per holder. Only lly_click gets a click listener, so taps
         * elsewhere in the row are not reported.
         */
        public ItemHolder(View v) {
            super(v);

            this.txt_title = (TextView) getView(v, R.id.txt_title);
            this.txt_content = (TextView) getView(v, R.id.txt_content);

            this.img_back = (ImageView) getView(v, R.id.img_back);

            this.lly_click = (LinearLayout) getView(v, R.id.lly_click);

            this.lly_click.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Nothing happens when no listener is set. The item is looked up at click time by
            // getAdapterPosition, so it matches the row's current place in the list.
            if (getListener() != null)
                getListener().onViewClick(v.getId(), getItem(getAdapterPosition()), getAdapterPosition());
        }
    }

}

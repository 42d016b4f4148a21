/*
 * Draws the rows of a vertical, timeline-like list of strings in a RecyclerView. bindViewData
 * switches the view1 and view3 parts of each row on or off by position. The first row hides view1,
 * the last row hides view3, and rows in between show both. The list given to the constructor is
 * kept as datas so its size can be read to find the last position.
 */
package com.hl.xinerqian.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hl.xinerqian.R;
import com.hy.frame.adapter.BaseRecyclerAdapter;
import com.hy.frame.view.recycler.BaseHolder;

import java.util.List;

public class TousuRizhiAdapter extends BaseRecyclerAdapter<String> {

    /**
     * The same list that is passed to the base adapter, so its size follows changes made to that
     * list.
     */
    private List<String> datas;

    public TousuRizhiAdapter(Context context, List<String> datas) {
        super(context, datas);

        this.datas = datas;
    }

    @Override
    protected RecyclerView.ViewHolder createView(ViewGroup parent) {
        return new ItemHolder(inflate(parent, R.layout.item_tousurizhi));
    }

    @Override
    protected void bindViewData(RecyclerView.ViewHolder holder, int position) {
        ItemHolder mHolder = (ItemHolder) holder;

        String model = getItem(position);

        // The branches are tested in order. With one item, position 0 is also the last position,
        // but the first branch wins, so view1 is hidden and view3 stays visible.
        if (position == 0) {
            mHolder.view1.setVisibility(View.INVISIBLE);
            mHolder.view3.setVisibility(View.VISIBLE);
        } else if (position == datas.size() - 1) {
            mHolder.view3.setVisibility(View.INVISIBLE);
            mHolder.view1.setVisibility(View.VISIBLE);
        } else {
            mHolder.view1.setVisibility(View.VISIBLE);
            mHolder.view3.setVisibility(View.VISIBLE);
        }

    }

    class ItemHolder extends BaseHolder implements View.OnClickListener {

        private TextView txt_content, txt_time;

        private View view1, view2, view3;

        public ItemHolder(View v) {
            super(v);

            this.txt_content = (TextView) getView(v, R.id.txt_content);
            this.txt_time = (TextView) getView(v, R.id.txt_time);

            this.view1 = (View) getView(v, R.id.view1);
            this.view2 = (View) getView(v, R.id.view2);
            this.view3 = (View) getView(v, R.id.view3);
        }

        @Override
        public void onClick(View v) {
            if (getListener() != null)
                getListener().onViewClick(v.getId(), getItem(getAdapterPosition()), getAdapterPosition());
        }
    }
}

/*
 * Shows FriendBean search results in item_searchfriend rows, using MyBaseAdapter. Only the first
 * three positions display content, and later rows have their clickable area set to GONE. ViewCache
 * stores itself as the row's tag when the row is first inflated, and getView reads it back on each
 * call to avoid looking up the views again.
 */
package com.hl.xinerqian.Adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hl.xinerqian.Bean.FriendBean;
import com.hl.xinerqian.Bean.UifBean;
import com.hl.xinerqian.R;
import com.hl.xinerqian.Util.ComUtil;
import com.hy.frame.adapter.MyBaseAdapter;
import com.hy.frame.util.HyUtil;

import java.util.List;

public class SearchLinksAdapter extends MyBaseAdapter<FriendBean> {

    public SearchLinksAdapter(Context context, List<FriendBean> datas) {
        super(context, datas);
    }

    /**
     * The annotation only informs lint tooling. It adds no check at run time.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View v, ViewGroup group) {
        if (v == null) {
            v = inflate(R.layout.item_searchfriend);
            // The result is not kept in a variable because the constructor stores the cache as the
            // view's tag, and it is read back just below.
            new ViewCache(v);
        }
        ViewCache h = (ViewCache) v.getTag();

        FriendBean bean = getItem(position);

        // Positions 0, 1 and 2 are shown. From index 3 on, lly_click is hidden, but those
        // positions are still counted by the adapter.
        if (position < 3) {
            h.lly_click.setVisibility(View.VISIBLE);
            // A null uif leaves the avatar and name from the row's earlier use. An empty name
            // shows "--".
            if (bean.getUif() != null) {
                UifBean uif = bean.getUif();
                ComUtil.displayHead(getContext(), h.img_head, uif.getFace());
                h.tv_contact_name.setText(HyUtil.isNoEmpty(uif.getName()) ? uif.getName() : "--");
            }
            // The listener is bound again on every call because a reused row may now stand for a
            // different position.
            setOnClickListener(h.lly_click, position);
        } else {
            h.lly_click.setVisibility(View.GONE);
        }


        return v;
    }

    /**
     * Holds the row's three views, looked up once. Setting itself as the tag lets getView skip the
     * lookups for recycled rows.
     */
    class ViewCache {
        private TextView tv_contact_name;
        private ImageView img_head;
        private LinearLayout lly_click;

        public ViewCache(View v) {
            v.setTag(this);
            tv_contact_name = getView(v, R.id.tv_contact_name);
            img_head = getView(v, R.id.img_head);
            lly_click = getView(v, R.id.lly_click);
        }
    }


}

/*
 * Shows a list of FriendBean entries as rows with an avatar and a contact name, using the base
 * adapter's item and inflate helpers. Each row's views are looked up once into a ViewCache stored
 * as the row's tag, and getView reads that cache back on every call. Clicks on the row container
 * go through the base adapter's setOnClickListener with the row position.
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

public class SearchMoreLinksAdapter extends MyBaseAdapter<FriendBean> {

    public SearchMoreLinksAdapter(Context context, List<FriendBean> datas) {
        super(context, datas);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public View getView(int position, View v, ViewGroup group) {
        // c is always read back from the tag, so a newly inflated row and a recycled row take the
        // same path; this works only because the ViewCache constructor stores itself as the tag.
        ViewCache c = null;
        if (v == null) {
            v = inflate(R.layout.item_searchfriend);
            c = new ViewCache(v);
        }
        c = (ViewCache) v.getTag();

        FriendBean model = getItem(position);
        // Avatar and name are filled only when the friend carries a UifBean; an empty name shows
        // "--".
        if (model.getUif() != null) {
            UifBean uifBean = model.getUif();
            ComUtil.displayHead(getContext(), c.img_head, uifBean.getFace());
            c.tv_contact_name.setText(HyUtil.isNoEmpty(uifBean.getName()) ? uifBean.getName() : "--");
        }

        // Registered on every bind, so a recycled row reports its current position.
        setOnClickListener(c.lly_click, position);

        return v;
    }

    class ViewCache {

        private TextView tv_contact_name;
        private ImageView img_head;
        private LinearLayout lly_click;

        /**
         * Attaching itself as the tag first is what lets getView find the cache on later calls.
         */
        public ViewCache(View v) {
            v.setTag(this);

            this.tv_contact_name = (TextView) getView(v, R.id.tv_contact_name);
            this.img_head = (ImageView) getView(v, R.id.img_head);
            this.lly_click = (LinearLayout) getView(v, R.id.lly_click);
        }
    }

}

package com.hl.xinerqian.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.hl.xinerqian.Bean.ContactBean;
import com.hl.xinerqian.R;
import com.hy.frame.util.HyUtil;

import java.util.List;

/**
 * Phone contacts to invite, grouped by letter: the badge txt_xing shows the first character of
 * the name, tv_contact_name the name (or the number when there is none), txt_phone the number.
 */
public class AddContactAdapter extends ArrayAdapter<ContactBean> {
    private int resource;

    public AddContactAdapter(Context context, int resource, List<ContactBean> objects, SectionIndexer indexer) {
        super(context, resource, objects);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        ContactBean person = getItem(position);
        ContactAdapter.showIndex(this, position, (TextView) convertView.findViewById(R.id.tv_index));
        ((TextView) convertView.findViewById(R.id.txt_xing)).setText(person.getFirstName());
        ((TextView) convertView.findViewById(R.id.tv_contact_name)).setText(HyUtil.isNoEmpty(person.getName()) ? person.getName() : person.getPhone());
        ((TextView) convertView.findViewById(R.id.txt_phone)).setText(person.getPhone());
        return convertView;
    }
}

package com.hl.xinerqian.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.hl.xinerqian.Bean.ContactBean;
import com.hl.xinerqian.R;

import java.util.List;

/**
 * Phone contacts grouped by letter: the rows of SearchContactAdapter, plus the letter header
 * tv_index on the first row of each phonebookLabel. The list comes sorted by label, and the
 * index bar positions it through the activity's own indexer.
 */
public class ContactAdapter extends SearchContactAdapter {

    public ContactAdapter(Context context, int resource, List<ContactBean> objects, SectionIndexer indexer) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        showIndex(this, position, (TextView) view.findViewById(R.id.tv_index));
        return view;
    }

    /**
     * Shows the label above a row whose label differs from the row before it.
     */
    static void showIndex(ArrayAdapter<ContactBean> adapter, int position, TextView tv_index) {
        String label = adapter.getItem(position).getPhonebookLabel();
        boolean first = position == 0 || label == null || !label.equals(adapter.getItem(position - 1).getPhonebookLabel());
        tv_index.setText(label);
        tv_index.setVisibility(first ? View.VISIBLE : View.GONE);
    }
}

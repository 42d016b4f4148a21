/*
 * An ArrayAdapter over ContactBean that builds contact search rows from the layout resource passed
 * in. Each row shows the name, or the phone when the name is empty, and the phone in kv_name.
 * txt_xing shows a one-character badge taken from the name. Views are reused through convertView,
 * but their children are looked up again on every call.
 */
package com.hl.xinerqian.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.hl.xinerqian.Bean.ContactBean;
import com.hl.xinerqian.R;
import com.hy.frame.util.HyUtil;
import com.hy.frame.view.KeyValueView;

import java.util.List;

public class SearchContactAdapter extends ArrayAdapter<ContactBean> {

    /**
     * Stored because getView inflates the layout itself instead of relying on ArrayAdapter's
     * default view creation.
     */
    private int resource;

    public SearchContactAdapter(Context context, int resource, List<ContactBean> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactBean person = getItem(position);

        if (convertView == null) {
            // Inflating with a null parent ignores the root's layout_* attributes. A recycled
            // convertView is used as it is.
            convertView = LayoutInflater.from(getContext()).inflate(resource, null);
        }

        KeyValueView kv_name = (KeyValueView) convertView.findViewById(R.id.kv_name);
        TextView txt_xing = (TextView) convertView.findViewById(R.id.txt_xing);

        // With no name, the phone stands in as the key text. The value slot then repeats the
        // phone, or is blank when it is empty too.
        kv_name.getTxtKey().setText(HyUtil.isNoEmpty(person.getName()) ? person.getName() : person.getPhone());
        kv_name.getTxtValue().setText(HyUtil.isNoEmpty(person.getPhone()) ? person.getPhone() : "");

        // The badge is the last character of the name, unless HyUtil.isNumber accepts it, in which
        // case the first character is used. For example, "Tom2" ends in "2", so the badge shows
        // "T". An empty or null name leaves the badge as the reused row had it.
        if (person.getName() != null && person.getName().length() > 0) {
            String last = person.getName().substring(person.getName().length() - 1, person.getName().length());
            if (HyUtil.isNumber(last)) {
                txt_xing.setText(person.getName().substring(0, 1));
            } else {
                txt_xing.setText(HyUtil.isNoEmpty(last) ? last : "");
            }
        }


        return convertView;
    }
}

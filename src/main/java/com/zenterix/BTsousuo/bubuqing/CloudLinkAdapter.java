/*
 * Uses the platform two-line row. super.getView inflates or reuses it and fills text1 from the
 * item's toString. That text is then overwritten with the link, and the password goes into text2.
 */
package com.zenterix.BTsousuo.bubuqing;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** Cloud-drive link rows: the link over its password. */
public class CloudLinkAdapter extends ArrayAdapter<BuBuQing_JuJi.CloudLink> {
    public CloudLinkAdapter(Context context, ArrayList<BuBuQing_JuJi.CloudLink> links) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, links);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).url);
        ((TextView) row.findViewById(android.R.id.text2)).setText("密码：" + getItem(position).password);
        return row;
    }
}

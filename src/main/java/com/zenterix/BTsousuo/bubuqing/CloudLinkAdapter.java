package com.zenterix.BTsousuo.bubuqing;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/** Cloud-drive link rows, for now one plain text row each; #8 completes it. */
public class CloudLinkAdapter extends ArrayAdapter<BuBuQing_JuJi.CloudLink> {
    public CloudLinkAdapter(Context context, ArrayList<BuBuQing_JuJi.CloudLink> links) {
        super(context, android.R.layout.simple_list_item_1, links);
    }
}

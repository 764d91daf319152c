/*
 * Wraps the text in a ScrollView so a long notice can scroll. The padding is 20 raw pixels on each
 * side, not dp.
 */
package com.zenterix.BTsousuo.bubuqing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

/** The resource detail's notice page: BuBuQing_JianJie_FragmentActivity.notice as it is when the view is built. */
public class bubuqing_JieShao extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getActivity());
        text.setPadding(20, 20, 20, 20);
        text.setText(BuBuQing_JianJie_FragmentActivity.notice);
        ScrollView page = new ScrollView(getActivity());
        page.addView(text);
        return page;
    }
}

/*
 * Builds the description page in code, a padded TextView inside a ScrollView. It shows
 * Yun_JianJie.desc as it stands when the view is created, so a later change to desc does not reach
 * a view already built.
 */
package com.zenterix.BTsousuo.yunbo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

public class Yun_JieShao extends Fragment {
    private ScrollView scrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        scrollView = new ScrollView(getActivity());
        TextView textView = new TextView(getActivity());
        textView.setText(Yun_JianJie.desc);
        textView.setPadding(10, 10, 10, 10);
        scrollView.addView(textView);
        return scrollView;
    }
}
